package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player: where the engine would call the game's method, it logs
 * "gameObject.methodName message" under the tag UnitySendMessage.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("UnitySendMessage", gameObject + "." + methodName + " " + message);
    }
}
