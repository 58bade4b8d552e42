/* Stand-in for Firebase Authentication's Google provider: makes a credential of the ID token. */
package com.google.firebase.auth;

public class GoogleAuthProvider
{
    public static AuthCredential getCredential(String idToken, String accessToken)
    {
        return new AuthCredential("google.com", idToken);
    }
}
