/*
 * Runs the game's activity end to end under Robolectric as a smoke run with no assertions, so it
 * fails only if something throws. The activity is fully set up before any static ad call. The
 * dialog lookup after the back press relies on that press having opened the quit dialog; otherwise
 * getLatestAlertDialog gives null and the click throws.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: `mvn -q test -Dtest=Launch`, with the stand-ins' settings as -D (hn.userId,
 * hn.userName, hn.customData, hn.adFill). Android launches the game from its manifest, the game's
 * scripts call each static ad method once, back is pressed and the quit dialog cancelled, and the
 * activity ends. Every line of the log goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    @Test public void run()
    {
        // Set first, so the log written during setup is printed too.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();

        UnityPlayerActivity.setBannerShow(true);
        UnityPlayerActivity.setBannerShow(false);
        UnityPlayerActivity.loadBanner();
        UnityPlayerActivity.showBanner();
        UnityPlayerActivity.setFeedShow(true);
        UnityPlayerActivity.loadFeedAd();
        UnityPlayerActivity.showFeedAd();
        UnityPlayerActivity.showInterstitialAd1();
        UnityPlayerActivity.showInterstitialAd2();
        UnityPlayerActivity.loadRewardVideoAd();
        UnityPlayerActivity.showRewardVideoAd();
        UnityPlayerActivity.loadFullVideoAd();
        UnityPlayerActivity.showFullVideoAd();

        game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog delivers the button click through a message on the main looper, so the looper
        // is idled before teardown.
        ShadowLooper.idleMainLooper();

        // Takes the activity through the rest of its lifecycle, so destroy reaches the player, the
        // SDK and the ads.
        game.pause().stop().destroy();
    }
}
