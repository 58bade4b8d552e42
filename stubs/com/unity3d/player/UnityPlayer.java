/*
 * Stand-in for Unity's UnityPlayer, the host that loads this plug-in: it holds the activity Unity
 * runs in and prints each message sent to Unity on a line of its own.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        System.out.println("UNITY " + gameObject + " / " + method + " : " + message);
    }
}
