/*
 * Static entry points that Unity calls; each one logs and forwards to MTMFireBaseAuthManager or
 * starts a sign-in activity from Unity's current activity. Results never come back as return
 * values but arrive later as messages sent to Unity.
 */
package com.obrebex.tennismanagercore;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

//Call From Unity :
public class MTMFirebaseAction
{
    public static void EnableLog()
    {
        // The flag is set before logging so this call's own message is printed.
        MTMFireBaseAuthManager.EnableLog = true;
        MTMFireBaseAuthManager.Log("UNITY ACTION : EnableLog");
    }

    public static void GetFirebaseUser()
    {
        MTMFireBaseAuthManager.Log("UNITY ACTION : GetFirebaseUser");
        MTMFireBaseAuthManager.getInstance().GetCurrentUser();
    }

    public static void GetFirebaseFBUser(String key)
    {
        MTMFireBaseAuthManager.Log("UNITY ACTION : GetFirebaseFBUser");
        MTMFireBaseAuthManager.getInstance().GetFBUser(key,false);
    }

    public static void GoogleLogin()
    {
        MTMFireBaseAuthManager.Log("UNITY ACTION : GoogleLogin");
        Activity activity = UnityPlayer.currentActivity;
        Intent intent = new Intent(activity, MTMFirebaseGoogleConnect.class);
        activity.startActivity(intent);
    }

    public static void SignOut()
    {
        MTMFireBaseAuthManager.Log("UNITY ACTION : SignOut");
        MTMFireBaseAuthManager.getInstance().signOut();
    }

    public static void Login(String goToScene)
    {
        SignOut();
        MTMFireBaseAuthManager.Log("UNITY ACTION : ShowLogin");
        // have a reference to the current Activity available..
        Activity activity = UnityPlayer.currentActivity;
        Intent intent = new Intent(activity, MTMFireBaseUI.class);
        // Must be set before startActivity, because MTMFireBaseUI reads it in onCreate to choose
        // its providers.
        MTMFireBaseUI.SceneLogin = goToScene;
        activity.startActivity(intent);
    }
}
