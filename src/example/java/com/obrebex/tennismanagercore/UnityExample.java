/*
 * Plays Unity's part for this plug-in under Robolectric, the host of its Android code: it calls
 * MTMFirebaseAction's methods in the order given by the system property "calls", starts the
 * activity that a call asks for from the started Intent, and answers the screen that activity opens
 * as the user would. What Unity receives is printed by the UnityPlayer stand-in. Surefire's default
 * patterns leave this class out of the tests; it runs only when named:
 *   mvn -q test -Dtest=UnityExample -Dcalls="EnableLog;GetFirebaseUser;Login:Login;anonymous"
 * A call's one string argument follows a colon. After Login or GoogleLogin the next item is what
 * the user does on the screen: cancel, anonymous (FirebaseUI's screen only) or google:<ID token>.
 */
package com.obrebex.tennismanagercore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class UnityExample
{
    @Test
    public void run() throws Exception
    {
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        Iterator<String> items = Arrays.asList(System.getProperty("calls", "").split(";")).iterator();
        while (items.hasNext())
        {
            String[] call = items.next().split(":", 2);
            String argument = call.length > 1 ? call[1] : "";
            switch (call[0])
            {
                case "EnableLog": MTMFirebaseAction.EnableLog(); break;
                case "GetFirebaseUser": MTMFirebaseAction.GetFirebaseUser(); break;
                case "GetFirebaseFBUser": MTMFirebaseAction.GetFirebaseFBUser(argument); break;
                case "SignOut": MTMFirebaseAction.SignOut(); break;
                case "Login": MTMFirebaseAction.Login(argument); break;
                case "GoogleLogin": MTMFirebaseAction.GoogleLogin(); break;
                default: System.out.println("Unknown call: " + String.join(":", call)); continue;
            }
            if (call[0].endsWith("Login"))
            {
                Activity activity = startedActivity();
                IntentForResult screen = shadowOf(activity).peekNextStartedActivityForResult();
                if (activity instanceof MTMFireBaseUI)
                    System.out.println("FirebaseUI offers: " + screen.intent.getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS));
                String answer = items.hasNext() ? items.next() : "";
                if (!answer(activity, answer))
                    System.out.println("Unknown answer: " + answer);
            }
            idle();
        }
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that the last call started from Unity's activity, from the started Intent. */
    static Activity startedActivity() throws ClassNotFoundException
    {
        Intent started = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
    }

    /** Answers the screen that the activity opened as the user would; false for an unknown answer. */
    static boolean answer(Activity activity, String answer)
    {
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        Intent result = new Intent();
        if (answer.equals("cancel"))
        {
            shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
            return true;
        }
        if (answer.equals("anonymous") && activity instanceof MTMFireBaseUI)
            FirebaseAuth.getInstance().signInAnonymously();
        else if (answer.startsWith("google:") && activity instanceof MTMFirebaseGoogleConnect)
            result.putExtra(GoogleSignIn.EXTRA_ID, "id-" + answer.substring(7)).putExtra(GoogleSignIn.EXTRA_ID_TOKEN, answer.substring(7));
        else
            return false;
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, result);
        return true;
    }
}
