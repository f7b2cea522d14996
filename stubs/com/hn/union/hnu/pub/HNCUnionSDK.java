// Stand-in for the HN channel SDK: no channel server is reached. It logs (tag "HNCUnionSDK") the
// calls that it receives and answers from Java system properties: hn.userId and hn.userName sign a
// user in, hn.customData is the channel's custom data.
package com.hn.union.hnu.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.model.UserInfo;

import java.util.Arrays;

public class HNCUnionSDK
{
    private static final String TAG = "HNCUnionSDK";

    public static void onMainActivityCreate(Activity activity) { Log.i(TAG, "onMainActivityCreate"); }
    public static void onNewIntent(Activity activity, Intent intent) { Log.i(TAG, "onNewIntent " + intent); }
    public static void onStart(Activity activity) { Log.i(TAG, "onStart"); }
    public static void onRestart(Activity activity) { Log.i(TAG, "onRestart"); }
    public static void onResume(Activity activity) { Log.i(TAG, "onResume"); }
    public static void onPause(Activity activity) { Log.i(TAG, "onPause"); }
    public static void onStop(Activity activity) { Log.i(TAG, "onStop"); }
    public static void onDestroy(Activity activity) { Log.i(TAG, "onDestroy"); }
    public static void onConfigurationChanged(Activity activity, Configuration newConfig) { Log.i(TAG, "onConfigurationChanged " + newConfig); }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults)
    {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public static void login(Activity activity, IHNELoginResultListener listener)
    {
        String userId = System.getProperty("hn.userId");
        Log.i(TAG, "login " + userId);
        if (userId == null) {
            listener.onFailure("no user signed in (set hn.userId)");
        } else {
            listener.onSuccess(new UserInfo(userId, System.getProperty("hn.userName")));
        }
    }

    public static void requestCustomData(Activity activity, IHNCustomListener listener)
    {
        String data = System.getProperty("hn.customData");
        Log.i(TAG, "requestCustomData " + data);
        if (data == null) {
            listener.onFail("no custom data (set hn.customData)");
        } else {
            listener.onSuccess(data);
        }
    }

    public static void quit(Activity activity, IHNQuitResultListener listener)
    {
        Log.i(TAG, "quit");
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setPositiveButton("Quit", (dialog, which) -> {
                    Log.i(TAG, "quit: onQuit");
                    listener.onQuit();
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    Log.i(TAG, "quit: onCancel");
                    listener.onCancel();
                })
                .show();
    }
}
