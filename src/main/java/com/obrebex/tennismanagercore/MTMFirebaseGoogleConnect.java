/*
 * Runs Google Sign-In in its own activity and passes the resulting ID token to
 * MTMFireBaseAuthManager.LinkGoogle, which links it to the Firebase user already signed in.
 * onCreate builds the client and, unless the activity is recreated, launches the account picker at
 * once, and onActivityResult closes the activity whatever the outcome.
 */
package com.obrebex.tennismanagercore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class MTMFirebaseGoogleConnect extends Activity
{
    private static final int RC_SIGN_IN = 9001;
    private GoogleSignInClient mGoogleSignInClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MTMFireBaseAuthManager.Log("Google connect : onCreate");
        super.onCreate(savedInstanceState);

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        // The options ask for an ID token, which LinkGoogle needs to build the Firebase
        // credential, plus the account email; the client is kept in the field because signIn reads
        // it to make its intent.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // A recreated activity still awaits the picker it opened.
        if (savedInstanceState == null) {
            signIn();
        }
    }

    private void signIn() {
        MTMFireBaseAuthManager.Log("Google connect : signIn");
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MTMFireBaseAuthManager.Log("Google connect : onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // getResult rethrows a failed or cancelled sign-in as ApiException, so the catch
            // handles every unsuccessful attempt.
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                MTMFireBaseAuthManager.Log("Google connect : firebaseAuthWithGoogle : " + account.getId());
                // LinkGoogle runs asynchronously, so the activity finishes right away and Unity
                // learns the result from the manager's later message.
                MTMFireBaseAuthManager.getInstance().LinkGoogle(account.getIdToken());
                finishAndRemoveTask();
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                MTMFireBaseAuthManager.Log("Google connect : Google sign in failed : " + e.getMessage());
                // A failed Google sign-in sends nothing to Unity from here; the activity just
                // closes.
                finishAndRemoveTask();
            }
        }
    }

}
