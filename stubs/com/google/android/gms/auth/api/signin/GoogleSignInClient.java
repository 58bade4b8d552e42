/* Stand-in for Google Sign-In's client: its sign-in Intent opens Google's account picker. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient
{
    public Intent getSignInIntent()
    {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
