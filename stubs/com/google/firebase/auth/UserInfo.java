/*
 * Stand-in for Firebase Authentication's profile of one linked provider: the provider id and the
 * token as uid; the FirebaseAuth stand-in keeps no display name, email or photo.
 */
package com.google.firebase.auth;

import android.net.Uri;

public class UserInfo
{
    private final String providerId;
    private final String uid;

    UserInfo(String providerId, String uid)
    {
        this.providerId = providerId;
        this.uid = uid;
    }

    public String getProviderId()
    {
        return providerId;
    }

    public String getUid()
    {
        return uid;
    }

    public String getDisplayName()
    {
        return null;
    }

    public String getEmail()
    {
        return null;
    }

    public Uri getPhotoUrl()
    {
        return null;
    }
}
