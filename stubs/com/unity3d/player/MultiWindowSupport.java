// Stand-in for the Unity engine's multi-window helper: it reads the activity's manifest entry and
// its multi-window mode from Android.
package com.unity3d.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public class MultiWindowSupport
{
    private static boolean sSavedMultiWindowMode;

    // True when the activity's manifest entry lets its window be resized.
    public static boolean getAllowResizableWindow(Activity activity)
    {
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            return info.resizeMode != ActivityInfo.RESIZE_MODE_UNRESIZEABLE;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void saveMultiWindowMode(Activity activity)
    {
        sSavedMultiWindowMode = activity.isInMultiWindowMode();
    }

    public static boolean isMultiWindowModeChangedToTrue(Activity activity)
    {
        return !sSavedMultiWindowMode && activity.isInMultiWindowMode();
    }
}
