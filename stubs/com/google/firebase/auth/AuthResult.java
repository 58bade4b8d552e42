/* Stand-in for Firebase Authentication's result of a sign-in or link; nothing here reads it. */
package com.google.firebase.auth;

public class AuthResult
{
}
