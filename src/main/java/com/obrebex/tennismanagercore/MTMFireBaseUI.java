/*
 * Shows the FirebaseUI sign-in screen as its own activity and reports the outcome to Unity. On
 * first creation it signs out, then offers a provider list chosen by the static SceneLogin, which
 * MTMFirebaseAction.Login sets before starting it. The result returns in onActivityResult, which
 * either has MTMFireBaseAuthManager send the new user's providers or sends "No User", and then
 * closes the activity.
 */
package com.obrebex.tennismanagercore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;

public class MTMFireBaseUI extends Activity
{
    public static String SceneLogin = "Login";
    /**
     * Ties the sign-in intent to its result; onActivityResult ignores any other request code.
     */
    private static final int RC_SIGN_IN = 123;

    private void ShowProviders()
    {
        MTMFireBaseAuthManager.Log("UI : ShowProviders");
        List<AuthUI.IdpConfig> providers;
        // Only the "Login" scene offers anonymous sign-in; any other value gets the same list
        // without it.
        if(SceneLogin.equals("Login"))
        {
            providers = Arrays.asList(
                    new AuthUI.IdpConfig.GoogleBuilder().build(),
                    new AuthUI.IdpConfig.AppleBuilder().build(),
                    new AuthUI.IdpConfig.EmailBuilder().build(),
                    new AuthUI.IdpConfig.TwitterBuilder().build(),
                    new AuthUI.IdpConfig.AnonymousBuilder().build()
            );
            MTMFireBaseAuthManager.getInstance().sendEventLoginStep("Show Login providers",MTMFireBaseUI.this);
        }
        else
        {
            providers = Arrays.asList(
                    new AuthUI.IdpConfig.GoogleBuilder().build(),
                    new AuthUI.IdpConfig.AppleBuilder().build(),
                    new AuthUI.IdpConfig.EmailBuilder().build(),
                    new AuthUI.IdpConfig.TwitterBuilder().build()
            );
            MTMFireBaseAuthManager.getInstance().sendEventLoginStep("Show Settings providers",MTMFireBaseUI.this);
        }


        // Create and launch sign-in intent
        startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setIsSmartLockEnabled(false)
                        .setAvailableProviders(providers)
                        .build(),
                RC_SIGN_IN);
    }

    private void SignOut()
    {
        MTMFireBaseAuthManager.Log("UI : SignOut");
        AuthUI.getInstance()
                .signOut(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MTMFireBaseAuthManager.Log("UI : onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            IdpResponse.fromResultIntent(data);
            if (resultCode == RESULT_OK) {
                MTMFireBaseAuthManager.getInstance().sendEventLoginStep("onActivityResult success",MTMFireBaseUI.this);
                MTMFireBaseAuthManager.getInstance().UpdateCurrentUser();
                // Closes this activity and its task so control returns to the Unity activity.
                finishAndRemoveTask();
                // Successfully signed in
            } else {
                // Any non-OK result, including the user backing out, reports "No User" and signs
                // out of Firebase.
                MTMFireBaseAuthManager.getInstance().sendEventLoginStep("onActivityResult fail",MTMFireBaseUI.this);
                UnityPlayer.UnitySendMessage( "FirebaseUI Message", "JavaMessage", "No User" );
                MTMFireBaseAuthManager.getInstance().signOut();
                finishAndRemoveTask();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Signing out before the picker means the flow always starts with no signed-in user. A
        // recreated activity still awaits the picker it opened, so it neither signs out nor opens
        // another.
        if (savedInstanceState == null) {
            SignOut();
            ShowProviders();
        }
    }
}
