/*
 * Keeps the app's Firebase user in step with the Unity side: every path ends by sending one string
 * to the Unity object "FirebaseUI Message" through its "JavaMessage" method. That string is either
 * "No User" or a JSON list of the user's sign-in providers, which GetProviderDatas builds from
 * m_currentUser, the one piece of state the methods share. Sign-in and linking run asynchronously,
 * so results reach Unity from Firebase task listeners through UpdateCurrentUser rather than as
 * return values. One shared instance is handed out by getInstance.
 */
package com.obrebex.tennismanagercore;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.unity3d.player.UnityPlayer;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Singleton
public class MTMFireBaseAuthManager
{
    /**
     * Off by default; MTMFirebaseAction.EnableLog turns it on, after which Log writes to standard
     * output with a fixed prefix.
     */
    public static boolean EnableLog = false;
    public static void Log(String data)
    {
        if(EnableLog == true)
        System.out.println("JAVA LOG : " + data);
    }

    //create the singleton
    private static MTMFireBaseAuthManager mInstance;
    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static MTMFireBaseAuthManager getInstance() {
        if(mInstance == null) {
            mInstance = new MTMFireBaseAuthManager();
        }
        return mInstance;
    }
    //private constructor
    private MTMFireBaseAuthManager() {

    }
    //user
    private FirebaseUser m_currentUser;

    /**
     * Reads the user Firebase already holds, without signing in, and reports it to Unity as
     * provider JSON or as "No User".
     */
    public void GetCurrentUser()
    {
        Log("MANAGER : GetCurrentUser");

        m_currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if(m_currentUser != null)
        {
            GetProviderDatas(true);
        }
        else
        {
            UnityPlayer.UnitySendMessage( "FirebaseUI Message", "JavaMessage", "No User" );
        }
    }

    /**
     * Links a Facebook access-token credential to the current user unless forceSignIn is true or
     * nobody is signed in, in which case it signs in with the credential instead. A failed link
     * calls this method again with forceSignIn true, so the retry always takes the sign-in branch
     * and the recursion stops after one step.
     */
    public void GetFBUser(String fbAccessToken,Boolean forceSignIn)
    {
        Log("MANAGER : GetFBUser");
        AuthCredential credential = FacebookAuthProvider.getCredential(fbAccessToken);
        if(forceSignIn == false && FirebaseAuth.getInstance().getCurrentUser() != null)
        {
            Log("MANAGER : GetFBUser with linkWithCredential");
            FirebaseAuth.getInstance().getCurrentUser().linkWithCredential(credential)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            if(task.isSuccessful())
                            {
                                Log("MANAGER : GetFBUser with linkWithCredential : SUCCESS");
                                // After a successful link Firebase's current user carries the new
                                // provider, so UpdateCurrentUser refreshes m_currentUser and sends
                                // it.
                                UpdateCurrentUser();
                            }
                            else
                            {
                                Log("MANAGER : GetFBUser with linkWithCredential : FAIL");
                                GetFBUser(fbAccessToken,true);
                            }
                        }
                    });
        }
        else
        {
            Log("MANAGER : GetFBUser with signInWithCredential");
            FirebaseAuth.getInstance().signInWithCredential(credential)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {

                            if(task.isSuccessful())
                            {
                                Log("MANAGER : GetFBUser with signInWithCredential : SUCCESS");
                                UpdateCurrentUser();
                            }
                            else
                            {
                                Log("MANAGER : GetFBUser with signInWithCredential : FAIL");
                                UnityPlayer.UnitySendMessage( "FirebaseUI Message", "JavaMessage", "No User" );
                            }
                        }
                    });
        }
    }

    /**
     * Builds {"Method":"GetUser","Providers":[...]} with one entry per provider holding
     * ProviderId, FirebaseId, DisplayName, Email and Photo, writing null profile fields as empty
     * strings. When sendToUnity is false the JSON is only logged. If m_currentUser is null nothing
     * is sent, so callers check for null first and send "No User" themselves.
     */
    public void GetProviderDatas(boolean sendToUnity)
    {
        Log("MANAGER : GetProviderDatas");
        if(m_currentUser != null)
        {
            JSONObject UserObject = new JSONObject();
            try {
                UserObject.put("Method","GetUser");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray array = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            for (UserInfo profile : m_currentUser.getProviderData()) {

                // A fresh object each pass; reusing one would leave the array holding several
                // references to the same entry.
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("ProviderId",profile.getProviderId());
                    jsonObject.put("FirebaseId",profile.getUid());
                    jsonObject.put("DisplayName", profile.getDisplayName() != null ? profile.getDisplayName() : "");
                    jsonObject.put("Email", profile.getEmail() != null ? profile.getEmail() : "");
                    jsonObject.put("Photo", profile.getPhotoUrl() != null ? profile.getPhotoUrl().toString() : "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(jsonObject);
                Log(jsonObject.toString());

            }
            // Anonymous users get an extra entry with ProviderId "guest" and empty fields, so
            // Unity can tell a guest apart.
            if(m_currentUser.isAnonymous())
            {
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("ProviderId","guest");
                    jsonObject.put("FirebaseId","");
                    jsonObject.put("DisplayName","");
                    jsonObject.put("Email","");
                    jsonObject.put("Photo","");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log(jsonObject.toString());
                array.put(jsonObject);
            }
            try {
                UserObject.put("Providers",array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(sendToUnity)
                UnityPlayer.UnitySendMessage( "FirebaseUI Message", "JavaMessage", UserObject.toString() );
            else
                Log("MANAGER : " + UserObject.toString());
        }
    }

    /**
     * Must be called while a Firebase user is signed in, since it calls linkWithCredential on
     * getCurrentUser() directly; only the Google ID token is passed, with a null access token.
     */
    public void LinkGoogle(String key)
    {
        Log("MANAGER : LinkGoogle");
        AuthCredential credential = GoogleAuthProvider.getCredential(key, null);
        FirebaseAuth.getInstance().getCurrentUser().linkWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // Both outcomes call UpdateCurrentUser, so Unity always receives the
                        // current provider list whether the link took or not.
                        if (task.isSuccessful()) {
                            Log("MANAGER : LinkGoogle:success");
                            UpdateCurrentUser();
                        } else {
                            Log("MANAGER : LinkGoogle:failure : " + Objects.requireNonNull(task.getException()).getMessage());
                            UpdateCurrentUser();
                        }
                    }
                });
    }

    /**
     * Makes Firebase's current user the shared m_currentUser before sending its providers.
     */
    public void UpdateCurrentUser()
    {
        Log("MANAGER : UpdateCurrentUser");
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if(user != null)
        {
            m_currentUser = user;
            GetProviderDatas(true);
        }
        else
        {
            UnityPlayer.UnitySendMessage( "FirebaseUI Message", "JavaMessage", "No User" );
        }
    }

    public void sendEventLoginStep(String info, Context context)
    {
        Log("MANAGER : sendEventLoginStep : " + info);
    }

    /**
     * Only signs out of Firebase; nothing is sent to Unity and m_currentUser keeps its old value
     * until the next read.
     */
    public void signOut()
    {
        Log("MANAGER : signOut");
        FirebaseAuth.getInstance().signOut();
    }
}
