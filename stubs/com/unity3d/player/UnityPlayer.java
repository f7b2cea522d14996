// Stand-in for the Unity engine's player view: no engine runs here. It logs (tag "UnityPlayer")
// what the activity hands it, so that a run shows what the game would receive.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents)
    {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The engine takes its command line from the activity's "unity" extra.
        Log.i(TAG, "command line: " + ((Activity) context).getIntent().getStringExtra("unity"));
    }

    public void newIntent(Intent intent) { Log.i(TAG, "newIntent " + intent); }
    public void destroy() { Log.i(TAG, "destroy"); }
    public void pause() { Log.i(TAG, "pause"); }
    public void resume() { Log.i(TAG, "resume"); }
    public void lowMemory() { Log.i(TAG, "lowMemory"); }
    public void configurationChanged(Configuration newConfig) { Log.i(TAG, "configurationChanged " + newConfig); }
    public void windowFocusChanged(boolean hasFocus) { Log.i(TAG, "windowFocusChanged " + hasFocus); }

    public boolean injectEvent(InputEvent event)
    {
        Log.i(TAG, "injectEvent " + event);
        return true;
    }

    /**
     * This stub only logs, whereas Unity's UnitySendMessage delivers the message string to the
     * named method on the named game object in the running scene.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message)
    {
        Log.i(TAG, "UnitySendMessage " + gameObject + " " + methodName + " " + message);
    }
}
