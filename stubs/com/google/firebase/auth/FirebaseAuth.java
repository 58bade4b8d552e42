/*
 * Stand-in for Firebase Authentication, a sign-in service: one shared instance keeps in memory the
 * accounts made so far and the current user. One token stands for one account at its provider.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth
{
    private static final FirebaseAuth instance = new FirebaseAuth();
    private final List<FirebaseUser> accounts = new ArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance()
    {
        return instance;
    }

    public FirebaseUser getCurrentUser()
    {
        return currentUser;
    }

    public void signOut()
    {
        currentUser = null;
    }

    public Task<AuthResult> signInAnonymously()
    {
        return signIn(new FirebaseUser());
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential)
    {
        if (credential.isEmpty())
            return Tasks.forException(new Exception("The supplied auth credential is empty."));
        FirebaseUser user = accountWith(credential);
        if (user == null)
        {
            user = new FirebaseUser();
            user.credentials.add(credential);
        }
        return signIn(user);
    }

    /** The account that holds this provider's token, or null. */
    FirebaseUser accountWith(AuthCredential credential)
    {
        for (FirebaseUser user : accounts)
            for (AuthCredential held : user.credentials)
                if (held.provider.equals(credential.provider) && held.token.equals(credential.token))
                    return user;
        return null;
    }

    private Task<AuthResult> signIn(FirebaseUser user)
    {
        if (!accounts.contains(user))
            accounts.add(user);
        currentUser = user;
        return Tasks.forResult(new AuthResult());
    }
}
