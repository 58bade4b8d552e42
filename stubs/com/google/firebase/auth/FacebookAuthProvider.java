/* Stand-in for Firebase Authentication's Facebook provider: makes a credential of an access token. */
package com.google.firebase.auth;

public class FacebookAuthProvider
{
    public static AuthCredential getCredential(String accessToken)
    {
        return new AuthCredential("facebook.com", accessToken);
    }
}
