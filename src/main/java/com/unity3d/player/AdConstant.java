/*
 * Gives the ad slots and ad events fixed names, and forwards one slot and event pair to Unity
 * through SDKListener.CallUnityMethod.
 */
package com.unity3d.player;

/**
 * The ads and their events as the game knows them. An event reaches Unity as
 * OnVideoEvent("<VideoType>,<ADStateCode>"), for example "Reward,onAdReward".
 */
public class AdConstant
{
    public enum VideoType
    {
        Insert1,
        Insert2,
        Reward,
        FullScreen,
        MessageFlow
    }

    public enum ADStateCode
    {
        onAdShow,
        onAdFailed,
        onAdReady,
        onAdClick,
        onAdDismissed,
        onAdReward
    }

    public static void SendVideoEvent(VideoType videoType, ADStateCode stateCode)
    {
        // String concatenation uses each constant's name, so renaming a constant changes the text
        // the game receives.
        SDKListener.CallUnityMethod(SDKListener.UnityMethod.OnVideoEvent, videoType + "," + stateCode);
    }
}
