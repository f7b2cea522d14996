/*
 * Forwards a method name and a message string to one Unity game object through
 * UnityPlayer.UnitySendMessage; AdConstant uses it for every ad event.
 */
package com.unity3d.player;

/**
 * Sends the channel SDK's and the ads' answers to the game, as Unity messages to its
 * "SDKListener" object.
 */
public class SDKListener
{
    // The Unity game object that receives every call below.
    private static final String GAME_OBJECT = "SDKListener";

    public enum UnityMethod
    {
        OnRequestCustomDataSucceed,
        OnRequestCustomDataFailed,
        OnVideoEvent
    }

    public static void CallUnityMethod(UnityMethod method, String message)
    {
        // method.name() is what Unity looks up, so each constant must match a method name on that
        // object exactly.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method.name(), message);
    }
}
