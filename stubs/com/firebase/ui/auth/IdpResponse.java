/* Stand-in for FirebaseUI Auth's sign-in response; the project reads nothing of it. */
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse
{
    public static IdpResponse fromResultIntent(Intent data)
    {
        return data == null ? null : new IdpResponse();
    }
}
