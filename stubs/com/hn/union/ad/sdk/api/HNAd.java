// Stand-in for the HN ad SDK's ad: no ad network is reached and nothing is drawn. It logs (tag
// "HNAd") what it receives and answers at once: a load makes the ad ready, or fails when the Java
// system property hn.adFill is false.
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

public class HNAd
{
    private static final String TAG = "HNAd";

    private final IHNAdListener listener;
    private final HNAdType type;
    private boolean ready;
    private boolean shown;

    public HNAd(Activity activity, IHNAdListener listener, HNAdType type)
    {
        this.listener = listener;
        this.type = type;
        log("created");
    }

    public void loadAd(String id)
    {
        log("loadAd " + id);
        if (!Boolean.parseBoolean(System.getProperty("hn.adFill", "true"))) {
            listener.onAdFailed(new HNAdError(1, "no fill"));
            return;
        }
        ready = true;
        listener.onAdReady();
    }

    // A banner or feed loads first when it is not ready, then stays shown; any other ad is
    // played once, used up and dismissed.
    public void showAd(String id)
    {
        log("showAd " + id);
        if (type == HNAdType.BANNER || type == HNAdType.FEED) {
            if (!ready)
                loadAd(id);
            setVisibility(true);
        } else if (!ready) {
            listener.onAdFailed(new HNAdError(2, "ad not ready"));
        } else {
            ready = false;
            listener.onAdShow();
            if (type == HNAdType.REWARDVIDEO)
                listener.onAdReward();
            listener.onAdDismissed();
        }
    }

    public void setVisibility(boolean visible)
    {
        log("setVisibility " + visible);
        if (!visible) {
            shown = false;
        } else if (ready && !shown) {
            shown = true;
            log("shown");
            listener.onAdShow();
        }
    }

    public boolean isReady() { return ready; }

    public void onNewIntent(Intent intent) { log("onNewIntent " + intent); }
    public void onSaveInstanceState(Bundle outState) { log("onSaveInstanceState"); }
    public void onStart() { log("onStart"); }
    public void onRestart() { log("onRestart"); }
    public void onResume() { log("onResume"); }
    public void onPause() { log("onPause"); }
    public void onStop() { log("onStop"); }
    public void onDestroy() { log("onDestroy"); }
    public void onConfigurationChanged(Configuration newConfig) { log("onConfigurationChanged " + newConfig); }

    private void log(String message)
    {
        Log.i(TAG, type + " " + message);
    }
}
