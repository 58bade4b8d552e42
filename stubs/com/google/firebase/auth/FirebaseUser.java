/*
 * Stand-in for Firebase Authentication's user, an account of the FirebaseAuth stand-in: it holds
 * one credential per linked provider, and none while it is anonymous.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser
{
    final List<AuthCredential> credentials = new ArrayList<>();

    public boolean isAnonymous()
    {
        return credentials.isEmpty();
    }

    /**
     * Lists only linked providers; Firebase's list also has an entry for the firebase provider
     * itself.
     */
    public List<UserInfo> getProviderData()
    {
        List<UserInfo> data = new ArrayList<>();
        for (AuthCredential credential : credentials)
            data.add(new UserInfo(credential.provider, credential.token));
        return data;
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential)
    {
        if (credential.isEmpty())
            return Tasks.forException(new Exception("The supplied auth credential is empty."));
        for (AuthCredential held : credentials)
            if (held.provider.equals(credential.provider))
                return Tasks.forException(new Exception("User has already been linked to " + credential.provider + "."));
        if (FirebaseAuth.getInstance().accountWith(credential) != null)
            return Tasks.forException(new Exception("This credential is already associated with a different user account."));
        credentials.add(credential);
        return Tasks.forResult(new AuthResult());
    }
}
