/*
 * Checks UnityPlayerActivity under Robolectric. Each test launches the activity from the package's
 * launch intent, sets the SDK's answers through JVM system properties, and then asserts on what
 * was logged under the tags UnityPlayer, HNCUnionSDK, HNAd and UnityPlayerActivity. Helpers turn
 * that log into counts and into the list of messages sent to Unity, and give reflective access to
 * private fields that no public call reaches. Properties must be set before launch, because launch
 * already logs in, requests custom data and loads ads. Tests that look at a later step call
 * ShadowLog.clear() first, since the log keeps everything since launch.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.platform.IHNCustomListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Each job of the game's activity, run from its start: Android launches the activity from the
 * manifest, the game's scripts call its static methods, and the stand-ins' log shows what the
 * player, the SDK, the ads and Unity received.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
    /**
     * Kept from the last launch so that a test can drive the rest of the lifecycle (pause,
     * restart, newIntent, destroy) on the same activity.
     */
    private ActivityController<UnityPlayerActivity> game;

    /**
     * System properties are JVM-wide and the SDK classes read them at each call, so without
     * clearing them a value set by one test would change what a later test's launch logs in with
     * or loads.
     */
    @After public void clearSettings()
    {
        for (String key : new String[] {"hn.userId", "hn.userName", "hn.customData", "hn.adFill"})
            System.clearProperty(key);
    }

    /**
     * Uses the manifest's launcher intent, so the activity starts as Android would start it. A
     * non-null commandLine becomes the "unity" extra that the player logs; null leaves the extra
     * out, so the player logs "command line: null".
     */
    private UnityPlayerActivity launch(String commandLine)
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (commandLine != null)
            intent.putExtra("unity", commandLine);
        game = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        return game.get();
    }

    private static List<String> log(String tag)
    {
        // Messages in the order they were logged, covering the whole test unless ShadowLog.clear()
        // was called.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static long count(String tag, String message)
    {
        // Only exact matches count, so "lowMemory" counts no longer message that merely contains
        // it.
        return log(tag).stream().filter(message::equals).count();
    }

    // How many of the six ads logged this call, e.g. "onStart".
    private static long ads(String call)
    {
        // The leading space anchors the match to a whole word after the ad type: "BANNER shown"
        // counts for "shown", but "BANNER setVisibility true" does not.
        return log("HNAd").stream().filter(m -> m.endsWith(" " + call)).count();
    }

    // What the game's "SDKListener" object received, as "Method message".
    private static List<String> unity()
    {
        String prefix = "UnitySendMessage SDKListener ";
        // Lines sent to other objects are dropped, so "UnitySendMessage SDKListener OnVideoEvent
        // Reward,onAdShow" becomes "OnVideoEvent Reward,onAdShow".
        return log("UnityPlayer").stream().filter(m -> m.startsWith(prefix))
                .map(m -> m.substring(prefix.length())).collect(Collectors.toList());
    }

    private static List<String> videoEvents(String... events)
    {
        // Builds the same "OnVideoEvent <type>,<state>" form that unity() returns, so whole lists
        // can be compared in order.
        List<String> messages = new ArrayList<>();
        for (String event : events)
            messages.add("OnVideoEvent " + event);
        return messages;
    }

    private static Object field(Object owner, String name) throws Exception
    {
        // getDeclaredField searches only the runtime class itself, so owner must be an instance of
        // the class that declares the field, not of a subclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void setVideoTime(String name, long time) throws Exception
    {
        Field field = UnityPlayerActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        // A null owner works only for a static field; callers set a time in milliseconds relative
        // to System.currentTimeMillis().
        field.setLong(null, time);
    }

    private static void allowResizableWindows() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager packageManager = context.getPackageManager();
        // Robolectric's package manager answers from the manifest, where the activity is not
        // resizable. Rewriting the entry makes MultiWindowSupport.getAllowResizableWindow return
        // true, and the caller does this before launch so that every callback of that run sees the
        // new entry.
        ActivityInfo info = packageManager.getActivityInfo(new ComponentName(context, UnityPlayerActivity.class), 0);
        info.resizeMode = ActivityInfo.RESIZE_MODE_RESIZEABLE;
        shadowOf(packageManager).addOrUpdateActivity(info);
    }

    // Job 1
    @Test public void launchHostsThePlayerCreatesTheAdsAndLogsIn()
    {
        // Any value signs a user in; the launch itself then logs "login 7".
        System.setProperty("hn.userId", "7");
        UnityPlayerActivity activity = launch("-force-gles");

        assertEquals(1, count("UnityPlayer", "command line: -force-gles"));
        // The player is installed as the first child of the content view and takes focus.
        assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(activity.mUnityPlayer.hasFocus());
        assertEquals(1, count("HNCUnionSDK", "onMainActivityCreate"));
        // Six ads are created but only four load at launch, because banner and feed load when
        // shown. The list below also fixes the load order and each slot's ID.
        assertEquals(6, ads("created"));
        assertEquals(List.of("INTERSTITIAL loadAd 1000006374", "INTERSTITIAL loadAd 1000006392",
                        "REWARDVIDEO loadAd 1000006373", "FULLVIDEO loadAd 1000006368"),
                log("HNAd").stream().filter(m -> m.contains("loadAd")).collect(Collectors.toList()));
        assertEquals(1, count("HNCUnionSDK", "login 7"));
    }

    public static class WindowedActivity extends UnityPlayerActivity
    {
        @Override protected String updateUnityCommandLineArguments(String cmdLine)
        {
            return cmdLine + " -window";
        }
    }

    @Test public void commandLineGoesThroughTheSubclassHookAndMayBeAbsent()
    {
        launch(null);
        assertEquals(1, count("UnityPlayer", "command line: null"));

        // Built from a bare intent, since WindowedActivity is named directly. The player logs the
        // hook's output, so the activity must write the result back into the "unity" extra before
        // creating the player.
        Robolectric.buildActivity(WindowedActivity.class, new Intent().putExtra("unity", "-batchmode")).setup();
        assertEquals(1, count("UnityPlayer", "command line: -batchmode -window"));
    }

    // Job 2
    @Test public void customDataReachesUnity()
    {
        System.setProperty("hn.customData", "abc");
        UnityPlayerActivity activity = launch(null);
        // get(0) also checks that this answer is the first message Unity receives, ahead of the
        // ready events from the ads loaded at launch.
        assertEquals("OnRequestCustomDataSucceed abc", unity().get(0));

        List<String> answers = new ArrayList<>();
        // The SDK answers before returning, so answers is already filled when the assert runs.
        UnityPlayerActivity.requestCustomData(activity, new IHNCustomListener() {
            @Override public void onSuccess(String str) { answers.add(str); }
            @Override public void onFail(String errMsg) { answers.add("failed: " + errMsg); }
        });
        assertEquals(List.of("abc"), answers);
    }

    // Job 3
    @Test public void loginLogsTheSignedInUser()
    {
        System.setProperty("hn.userId", "7");
        System.setProperty("hn.userName", "neo");
        launch(null);
        // Drops the launch's own login from the log, so only the explicit call below is counted.
        ShadowLog.clear();

        UnityPlayerActivity.login();
        // On success the activity logs the UserInfo's toString under its own tag.
        assertEquals(1, count("UnityPlayerActivity", "UserInfo{userId=7, userName=neo}"));
    }

    @Test public void absentSettingsReportFailures()
    {
        launch(null);

        // With no properties set, the SDK's failure texts reach Unity and the activity's log
        // unchanged.
        assertEquals("OnRequestCustomDataFailed no custom data (set hn.customData)", unity().get(0));
        assertEquals(1, count("UnityPlayerActivity", "login onFailure errMsg=no user signed in (set hn.userId)"));
    }

    // Job 4, with resizable windows not allowed, as the manifest says
    @Test public void lifecycleReachesThePlayerTheSdkAndTheAds()
    {
        // Without resizable windows, the SDK and the ads are told on resume and pause, and never
        // on start or stop.
        UnityPlayerActivity activity = launch(null);
        assertEquals(1, count("UnityPlayer", "resume"));
        assertEquals(1, count("HNCUnionSDK", "onResume"));
        assertEquals(6, ads("onResume"));
        ShadowLog.clear();

        game.pause().stop();
        // Only pause is logged, because stop reaches nobody in this mode.
        assertEquals(List.of("pause"), log("UnityPlayer"));
        assertEquals(List.of("onPause"), log("HNCUnionSDK"));
        assertEquals(6, ads("onPause"));
        assertEquals(0, ads("onStop"));
        game.restart();
        // The log was not cleared after pause, so it still starts with onPause; restart adds
        // onRestart but no onStart.
        assertEquals(List.of("onPause", "onRestart"), log("HNCUnionSDK"));
        assertEquals(6, ads("onRestart"));
        assertEquals(0, ads("onStart"));

        Intent intent = new Intent("next");
        game.newIntent(intent);
        // The activity stores the new intent, so later getIntent() calls return it.
        assertSame(intent, activity.getIntent());
        assertEquals(1, count("UnityPlayer", "newIntent " + intent));
        assertEquals(1, count("HNCUnionSDK", "onNewIntent " + intent));
        assertEquals(6, ads("onNewIntent " + intent));

        game.saveInstanceState(new Bundle());
        assertEquals(6, ads("onSaveInstanceState"));

        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        game.configurationChange(config);
        assertEquals(1, log("UnityPlayer").stream().filter(m -> m.startsWith("configurationChanged")).count());
        assertEquals(1, log("HNCUnionSDK").stream().filter(m -> m.startsWith("onConfigurationChanged")).count());
        assertEquals(6, log("HNAd").stream().filter(m -> m.contains("onConfigurationChanged")).count());

        game.windowFocusChanged(false);
        assertEquals(1, count("UnityPlayer", "windowFocusChanged false"));
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // Both onLowMemory and a critical trim reach the player, which gives two lowMemory lines.
        assertEquals(2, count("UnityPlayer", "lowMemory"));

        game.destroy();
        assertEquals(1, count("UnityPlayer", "destroy"));
        assertEquals(1, count("HNCUnionSDK", "onDestroy"));
        assertEquals(6, ads("onDestroy"));
    }

    @Test public void resizableWindowsMoveTheRelayToStartAndStop() throws Exception
    {
        allowResizableWindows();
        UnityPlayerActivity activity = launch(null);
        // With resizable windows, the SDK and the ads are told on start instead of on resume.
        assertEquals(1, count("HNCUnionSDK", "onStart"));
        assertEquals(0, count("HNCUnionSDK", "onResume"));
        assertEquals(6, ads("onStart"));
        assertEquals(0, ads("onResume"));
        ShadowLog.clear();

        game.pause();
        // Pause alone reaches neither the player nor the ads; the player is paused only at stop.
        assertEquals(0, count("UnityPlayer", "pause"));
        assertEquals(0, ads("onPause"));
        game.stop();
        assertEquals(List.of("pause"), log("UnityPlayer"));
        assertEquals(List.of("onStop"), log("HNCUnionSDK"));
        assertEquals(6, ads("onStop"));

        // A switch into multi-window mode between pause and resume resumes on resume too.
        game.start();
        game.pause();
        // The mode is changed while paused, so it was false at pause and is true now.
        shadowOf(activity).setInMultiWindowMode(true);
        ShadowLog.clear();
        game.resume();
        assertEquals(List.of("resume"), log("UnityPlayer"));
        assertEquals(List.of("onResume"), log("HNCUnionSDK"));
        assertEquals(6, ads("onResume"));
    }

    @Test public void trimLevelsBelowCriticalDoNotReachThePlayer()
    {
        UnityPlayerActivity activity = launch(null);
        // TRIM_MEMORY_RUNNING_LOW is a lower level than TRIM_MEMORY_RUNNING_CRITICAL, so it is not
        // passed on.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(0, count("UnityPlayer", "lowMemory"));
    }

    // Job 5
    @Test public void backOpensTheQuitDialogAndCancelKeepsTheGame()
    {
        UnityPlayerActivity activity = launch(null);
        ShadowLog.clear();

        // true means the activity consumed the back key; the empty player log below shows the key
        // was not injected.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(List.of(), log("UnityPlayer"));

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After the looper runs the cancel listener, the SDK has logged both the quit call and the
        // cancel.
        assertEquals(List.of("quit", "quit: onCancel"), log("HNCUnionSDK"));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    // Job 6
    @Test public void inputGoesIntoThePlayer()
    {
        UnityPlayerActivity activity = launch(null);
        ShadowLog.clear();

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // A KeyEvent built from a string is an ACTION_MULTIPLE event carrying those characters.
        activity.dispatchKeyEvent(new KeyEvent(0, "abc", 0, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        MotionEvent scroll = MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, 1, 0);
        scroll.setSource(InputDevice.SOURCE_MOUSE);
        activity.dispatchGenericMotionEvent(scroll);

        List<String> injected = log("UnityPlayer");
        // Every event, including the key release and the scroll, is injected into the player in
        // order, one log line each.
        assertEquals(5, injected.size());
        assertTrue(injected.get(0).contains("ACTION_DOWN") && injected.get(1).contains("ACTION_UP"));
        assertTrue(injected.get(2).contains("ACTION_MULTIPLE"));
        assertTrue(injected.get(3).contains("ACTION_DOWN") && injected.get(4).contains("ACTION_SCROLL"));
    }

    // Job 7
    @Test public void resultsReachTheSdk()
    {
        UnityPlayerActivity activity = launch(null);
        Intent request = new Intent("pick");
        activity.startActivityForResult(request, 3);
        // RESULT_OK is -1 and no data comes back, which gives the expected "onActivityResult 3 -1
        // null".
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        // Arrays.toString prints the arrays the SDK receives, as "[android.permission.CAMERA]
        // [0]".
        activity.onRequestPermissionsResult(4, new String[] {"android.permission.CAMERA"}, new int[] {0});

        assertEquals(1, count("HNCUnionSDK", "onActivityResult 3 -1 null"));
        assertEquals(1, count("HNCUnionSDK", "onRequestPermissionsResult 4 [android.permission.CAMERA] [0]"));
    }

    // Job 8
    @Test public void unloadedPlayerMovesTheTaskToTheBack()
    {
        UnityPlayerActivity activity = launch(null);
        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    /**
     * Each "TYPE shown" line marks a change from hidden to shown. The count goes to 1 after
     * setShow(true), to 2 when load runs after a hide, and to 3 when show runs after another hide,
     * so load and show must each bring a hidden ad back.
     */
    private static void checkShownHiddenShown(String type, java.util.function.Consumer<Boolean> setShow, Runnable load, Runnable show)
    {
        setShow.accept(true);
        assertEquals(1, count("HNAd", type + " shown"));
        setShow.accept(false);
        load.run();
        assertEquals(2, count("HNAd", type + " shown"));
        setShow.accept(false);
        show.run();
        assertEquals(3, count("HNAd", type + " shown"));
    }

    // Job 9
    @Test public void bannerShowsAndHides()
    {
        launch(null);
        checkShownHiddenShown("BANNER", UnityPlayerActivity::setBannerShow, UnityPlayerActivity::loadBanner, UnityPlayerActivity::showBanner);
    }

    // Job 10
    @Test public void feedShowsAndHidesAndTellsUnity()
    {
        launch(null);
        ShadowLog.clear();
        checkShownHiddenShown("FEED", UnityPlayerActivity::setFeedShow, UnityPlayerActivity::loadFeedAd, UnityPlayerActivity::showFeedAd);
        // Unity gets one MessageFlow,onAdReady from the first load and one onAdShow for each time
        // the ad is shown; the later load and show send no second ready event.
        assertEquals(videoEvents("MessageFlow,onAdReady", "MessageFlow,onAdShow", "MessageFlow,onAdShow", "MessageFlow,onAdShow"), unity());
    }

    @Test public void showRequestsWaitForReadyUntilDismissed() throws Exception
    {
        // Without fill, the show requests below find no ready ad, so nothing is shown yet.
        System.setProperty("hn.adFill", "false");
        UnityPlayerActivity activity = launch(null);
        UnityPlayerActivity.setBannerShow(true);
        UnityPlayerActivity.setFeedShow(true);
        assertEquals(0, ads("shown"));

        System.setProperty("hn.adFill", "true");
        for (String name : new String[] {"bannerAd", "feedAd"}) {
            HNAd ad = (HNAd) field(activity, name);
            ShadowLog.clear();
            // With fill back on, the load is made directly on the ad, and the pending show request
            // is met once the ad is ready.
            ad.loadAd("");
            assertEquals(1, ads("shown"));

            ((IHNAdListener) field(ad, "listener")).onAdDismissed();
            ShadowLog.clear();
            ad.loadAd("");
            assertEquals(0, ads("setVisibility true"));
            assertEquals(1, ads("setVisibility false"));
        }
    }

    // Job 11
    @Test public void interstitialsShowAndReload()
    {
        launch(null);
        ShadowLog.clear();
        UnityPlayerActivity.showInterstitialAd1();
        UnityPlayerActivity.showInterstitialAd2();
        // Each show plays through to its dismiss, and an immediate reload follows, hence onAdReady
        // after each dismiss.
        assertEquals(videoEvents("Insert1,onAdShow", "Insert1,onAdDismissed", "Insert1,onAdReady",
                "Insert2,onAdShow", "Insert2,onAdDismissed", "Insert2,onAdReady"), unity());
    }

    @Test public void unfilledAdsReportFailuresToUnity()
    {
        System.setProperty("hn.adFill", "false");
        launch(null);
        // Each of the four slots loaded at launch reports a failure.
        assertTrue(unity().containsAll(videoEvents("Insert1,onAdFailed", "Insert2,onAdFailed", "Reward,onAdFailed", "FullScreen,onAdFailed")));
        ShadowLog.clear();

        UnityPlayerActivity.showInterstitialAd1();
        UnityPlayerActivity.showInterstitialAd2();
        // Showing an ad that is not ready gives exactly one failure per show, with no second
        // failure from a reload.
        assertEquals(videoEvents("Insert1,onAdFailed", "Insert2,onAdFailed"), unity());
    }

    // Job 12
    @Test public void rewardVideoShowsRewardsAndReloads()
    {
        launch(null);
        ShadowLog.clear();
        UnityPlayerActivity.showRewardVideoAd();
        // The reward comes between show and dismiss, and the slot is then reloaded.
        assertEquals(videoEvents("Reward,onAdShow", "Reward,onAdReward", "Reward,onAdDismissed", "Reward,onAdReady"), unity());

        ShadowLog.clear();
        UnityPlayerActivity.loadRewardVideoAd();
        // An explicit load reports ready again even though the slot is already loaded.
        assertEquals(videoEvents("Reward,onAdReady"), unity());
    }

    // Job 13
    @Test public void fullVideoShowsAndReloads()
    {
        launch(null);
        ShadowLog.clear();
        UnityPlayerActivity.showFullVideoAd();
        assertEquals(videoEvents("FullScreen,onAdShow", "FullScreen,onAdDismissed", "FullScreen,onAdReady"), unity());

        ShadowLog.clear();
        UnityPlayerActivity.loadFullVideoAd();
        assertEquals(videoEvents("FullScreen,onAdReady"), unity());
    }

    @Test public void videosNotReadyLoadAtMostOnceIn3000Ms() throws Exception
    {
        System.setProperty("hn.adFill", "false");
        launch(null);
        // Each row pairs the activity's static time field with the exact load message that video
        // logs.
        String[][] videos = {{"mRewardVideoTime", "REWARDVIDEO loadAd 1000006373"}, {"mFullVideoTime", "FULLVIDEO loadAd 1000006368"}};
        Runnable[] shows = {UnityPlayerActivity::showRewardVideoAd, UnityPlayerActivity::showFullVideoAd};
        for (int i = 0; i < 2; i++) {
            // 0 puts the last load far in the past, so the first show may load.
            setVideoTime(videos[i][0], 0);
            ShadowLog.clear();
            shows[i].run();
            shows[i].run();
            // There are two shows back to back, but the second falls within 3000 ms of the first
            // load and does not load again.
            assertEquals(1, count("HNAd", videos[i][1]));
            // 3001 ms ago is just past the 3000 ms window, so the next show loads again and the
            // count reaches 2.
            setVideoTime(videos[i][0], System.currentTimeMillis() - 3001);
            shows[i].run();
            assertEquals(2, count("HNAd", videos[i][1]));
        }
    }
}
