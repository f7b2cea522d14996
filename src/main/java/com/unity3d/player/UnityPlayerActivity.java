/*
 * Hosts the Unity player view and relays Android lifecycle, input, intent, activity-result and
 * permission callbacks to the player, to HNCUnionSDK and to six HNAd instances. onCreate builds
 * the player, stores itself in the static mGameMainActivity, requests channel custom data, creates
 * the ads through initAd and starts login, in that order. The static load, show and visibility
 * methods reach the ads through mGameMainActivity, so they work only once onCreate has set it. Ad
 * listeners log each event and pass it to AdConstant.SendVideoEvent (the banner listener only
 * logs), and the interstitial and video ads reload after being dismissed. Banner and feed keep a
 * wanted-visibility flag that their onAdReady reapplies, and the back key opens the SDK quit
 * dialog, which ends the process when confirmed.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.model.UserInfo;

public class UnityPlayerActivity extends Activity
    implements IUnityPlayerLifecycleEvents
{

    private static final String TAG = UnityPlayerActivity.class.getSimpleName();
    // 游戏运行的Activity(uniyt工程中的)
    public static UnityPlayerActivity mGameMainActivity;
    // banner广告
    private HNAd bannerAd;
    // feed广告
    private HNAd feedAd;
    // 插屏1
    private HNAd interstitialAd1;
    // 插屏2
    private HNAd interstitialAd2;
    // 激励视频
    private HNAd rewardVideoAd;
    // 全屏视频
    private HNAd fullVideoAd;
    /**
     * Wanted banner visibility as last requested through setBannerShow; onAdReady reapplies it and
     * onAdDismissed clears it, so a show request made before the banner was ready still takes
     * effect.
     */
    private boolean mBannerIsShow;
    /**
     * Wanted feed visibility, kept the same way as mBannerIsShow: set by setFeedShow, reapplied in
     * the feed onAdReady and cleared on dismissal.
     */
    private boolean mFeedIsShow;
    // 用于记录上一次加载全屏视频广告的时间
    private static long mFullVideoTime = 0;
    // 用于记录上一次加载激励视频广告的时间
    private static long mRewardVideoTime = 0;

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Whatever updateUnityCommandLineArguments returns replaces the "unity" extra before
        // UnityPlayer is constructed, so an override can change the arguments the player starts
        // with.
        getIntent().putExtra("unity", updateUnityCommandLineArguments(getIntent().getStringExtra("unity")));
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        /** ************************************************ 游戏初始化 **************************************************/

        // 初始化SDK方法，注意在MainActivity的onCreate方法中调用
        mGameMainActivity = this;
        // mGameMainActivity is assigned just above because initAd calls loadRewardVideoAd, and
        // that static method reads the ad field through mGameMainActivity; a different order would
        // fail on a null reference.
        HNCUnionSDK.onMainActivityCreate(this);

        // 获取渠道包自定义参数
        requestCustomData(this, new IHNCustomListener() {
            @Override
            public void onSuccess(String str) {
                Log.i(TAG, "custom data str : " + str);
                // The custom data string, or the error message on failure, is handed to
                // SDKListener.CallUnityMethod under a separate method id for each outcome, so the
                // game side can tell success from failure.
                SDKListener.CallUnityMethod(SDKListener.UnityMethod.OnRequestCustomDataSucceed, str);
            }

            @Override
            public void onFail(String errMsg) {
                Log.i(TAG, errMsg);
                SDKListener.CallUnityMethod(SDKListener.UnityMethod.OnRequestCustomDataFailed, errMsg);
            }
        });

        // initAd creates each ad only while its field is null, so calling it again after onCreate
        // does not replace ads that already exist.
        initAd();
        // 登录方法
        login();
        /** ************************************************ 游戏初始化 **************************************************/
    }

    @Override
    public void onUnityPlayerUnloaded()
    {
        // When the Unity player unloads, the task is moved to the back instead of finishing the
        // activity, so the process stays alive.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted()
    {}

    @Override protected void onNewIntent(Intent intent)
    {
        // Replace the activity's intent with the newest one and pass it on.
        setIntent(intent);
        // Each receiver gets the same new intent; the null checks let this run even if initAd has
        // not created a given ad.
        mUnityPlayer.newIntent(intent);
        HNCUnionSDK.onNewIntent(this, intent);
        if(bannerAd != null)
            bannerAd.onNewIntent(intent);
        if(interstitialAd1 != null)
            interstitialAd1.onNewIntent(intent);
        if(interstitialAd2 != null)
            interstitialAd2.onNewIntent(intent);
        if(rewardVideoAd != null)
            rewardVideoAd.onNewIntent(intent);
        if(fullVideoAd != null)
            fullVideoAd.onNewIntent(intent);
        if(feedAd != null)
            feedAd.onNewIntent(intent);
    }

    /*
      可以在此方法中保存一些信息，比如activity销毁前的状态到bundle中。在onCreate()中
      通过bundle来恢复activity的状态
    */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The base state is saved first, and then each existing ad may add its own entries to the
        // same bundle.
        super.onSaveInstanceState(outState);
        if(bannerAd != null)
            bannerAd.onSaveInstanceState(outState);
        if(interstitialAd1 != null)
            interstitialAd1.onSaveInstanceState(outState);
        if(interstitialAd2 != null)
            interstitialAd2.onSaveInstanceState(outState);
        if(rewardVideoAd != null)
            rewardVideoAd.onSaveInstanceState(outState);
        if(fullVideoAd != null)
            fullVideoAd.onSaveInstanceState(outState);
        if(feedAd != null)
            feedAd.onSaveInstanceState(outState);
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // The player and SDK are torn down before the ads, and super.onDestroy runs last, after
        // every ad has released its resources.
        mUnityPlayer.destroy();
        HNCUnionSDK.onDestroy(this);
        if(bannerAd != null)
            bannerAd.onDestroy();
        if(interstitialAd1 != null)
            interstitialAd1.onDestroy();
        if(interstitialAd2 != null)
            interstitialAd2.onDestroy();
        if(rewardVideoAd != null)
            rewardVideoAd.onDestroy();
        if(fullVideoAd != null)
            fullVideoAd.onDestroy();
        if(feedAd != null)
            feedAd.onDestroy();
        // Calling the superclass last keeps the activity valid while the player, SDK and ads
        // release their resources.
        super.onDestroy();
    }

    // Pause only when resizable windows are allowed
    @Override protected void onStop()
    {
        super.onStop();
        // In resizable-window mode the player stays running while paused but visible, so pausing
        // happens here in onStop; otherwise onPause does it and this returns early without
        // touching the player, SDK or ads.
        if (!MultiWindowSupport.getAllowResizableWindow(this)) return;
        mUnityPlayer.pause();
        HNCUnionSDK.onStop(this);
        if(bannerAd != null)
            bannerAd.onStop();
        if(interstitialAd1 != null)
            interstitialAd1.onStop();
        if(interstitialAd2 != null)
            interstitialAd2.onStop();
        if(rewardVideoAd != null)
            rewardVideoAd.onStop();
        if(fullVideoAd != null)
            fullVideoAd.onStop();
        if(feedAd != null)
            feedAd.onStop();
    }

    @Override protected void onStart()
    {
        super.onStart();
        // Mirrors onStop: resume happens here only when resizable windows are allowed, otherwise
        // onResume handles it.
        if (!MultiWindowSupport.getAllowResizableWindow(this)) return;
        mUnityPlayer.resume();
        HNCUnionSDK.onStart(this);
        if(bannerAd != null)
            bannerAd.onStart();
        if(interstitialAd1 != null)
            interstitialAd1.onStart();
        if(interstitialAd2 != null)
            interstitialAd2.onStart();
        if(rewardVideoAd != null)
            rewardVideoAd.onStart();
        if(fullVideoAd != null)
            fullVideoAd.onStart();
        if(feedAd != null)
            feedAd.onStart();
    }

    /**
     * 注意在MainActivity的OnRestart中调用
     */
    protected void onRestart() {
        // Unlike onStart and onStop, this forwards to the SDK and ads without checking the
        // multi-window setting.
        super.onRestart();
        HNCUnionSDK.onRestart(this);
        if(bannerAd != null)
            bannerAd.onRestart();
        if(interstitialAd1 != null)
            interstitialAd1.onRestart();
        if(interstitialAd2 != null)
            interstitialAd2.onRestart();
        if(rewardVideoAd != null)
            rewardVideoAd.onRestart();
        if(fullVideoAd != null)
            fullVideoAd.onRestart();
        if(feedAd != null)
            feedAd.onRestart();
    }

    // Pause here only when resizable windows are not allowed
    @Override protected void onPause()
    {
        super.onPause();

        // The current multi-window mode is recorded on every pause, before the early return, so
        // onResume can later ask isMultiWindowModeChangedToTrue.
        MultiWindowSupport.saveMultiWindowMode(this);

        // When resizable windows are allowed, pausing is left to onStop, so this returns before
        // pausing the player, SDK or ads.
        if (MultiWindowSupport.getAllowResizableWindow(this)) return;
        mUnityPlayer.pause();
        HNCUnionSDK.onPause(this);
        if(bannerAd != null)
            bannerAd.onPause();
        if(interstitialAd1 != null)
            interstitialAd1.onPause();
        if(interstitialAd2 != null)
            interstitialAd2.onPause();
        if(rewardVideoAd != null)
            rewardVideoAd.onPause();
        if(fullVideoAd != null)
            fullVideoAd.onPause();
        if(feedAd != null)
            feedAd.onPause();
    }

    @Override protected void onResume()
    {
        super.onResume();

        // Resume runs here when resizable windows are not allowed, or when they are but the window
        // has just switched into multi-window mode; in the remaining case onStart does it.
        if (MultiWindowSupport.getAllowResizableWindow(this) && !MultiWindowSupport.isMultiWindowModeChangedToTrue(this)) return;
        mUnityPlayer.resume();
        HNCUnionSDK.onResume(this);
        if(bannerAd != null)
            bannerAd.onResume();
        if(interstitialAd1 != null)
            interstitialAd1.onResume();
        if(interstitialAd2 != null)
            interstitialAd2.onResume();
        if(rewardVideoAd != null)
            rewardVideoAd.onResume();
        if(fullVideoAd != null)
            fullVideoAd.onResume();
        if(feedAd != null)
            feedAd.onResume();
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }
    
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Of all trim levels, only TRIM_MEMORY_RUNNING_CRITICAL is passed on to the player as a
        // low-memory signal; every other level is ignored here.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Every receiver gets the same Configuration object, with the player first, then the SDK,
        // then each ad that exists.
        mUnityPlayer.configurationChanged(newConfig);
        HNCUnionSDK.onConfigurationChanged(this,newConfig);
        if(bannerAd != null)
            bannerAd.onConfigurationChanged(newConfig);
        if(interstitialAd1 != null)
            interstitialAd1.onConfigurationChanged(newConfig);
        if(interstitialAd2 != null)
            interstitialAd2.onConfigurationChanged(newConfig);
        if(rewardVideoAd != null)
            rewardVideoAd.onConfigurationChanged(newConfig);
        if(fullVideoAd != null)
            fullVideoAd.onConfigurationChanged(newConfig);
        if(feedAd != null)
            feedAd.onConfigurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);

    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only the ACTION_DOWN of the back key opens the quit dialog and is consumed; the matching
        // ACTION_UP falls through to super.dispatchKeyEvent and from there reaches onKeyUp and the
        // player.
        if((event.getKeyCode() == KeyEvent.KEYCODE_BACK)&& event.getAction() == KeyEvent.ACTION_DOWN){
            // 进行自定义显示Dialog
            Log.i(TAG,"调用退出接口---->" );
            HNCUnionSDK.quit(this, new IHNQuitResultListener() {
                @Override
                public void onQuit() {
                    // 渠道退出对话框框返回,可退出
                    finish();
                    // After finish, the process is killed and System.exit runs, so nothing after
                    // onQuit can be relied upon to execute.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }

                @Override
                public void onCancel() {
                    // 渠道退出对话框框返回,不可退出
                }
            });
            // Returning true stops the back press from reaching the player or the default
            // handling, which would close the activity; onCancel therefore leaves the game running
            // as it was.
            return true;
        }
        // ACTION_MULTIPLE events go to Unity directly
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Key and touch events that reach these handlers go straight to the player, and its
     * injectEvent result decides whether the event counts as handled.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)  { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)  { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)        { return mUnityPlayer.injectEvent(event); }
    /*API12*/ public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }

    /**
     * Hook for subclasses: the value returned here replaces the "unity" intent extra in onCreate
     * before the player is built, and this base version returns the argument unchanged, including
     * null.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    /**
     * Created in onCreate and used without null checks by every lifecycle and input method, so
     * those methods assume onCreate has already run.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the SDK after the base class has handled them, with the same
        // request and result codes.
        HNCUnionSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HNCUnionSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 初始化广告，在OnCreate中调用
     */
    public void initAd(){
        // Each ad is built with a listener and a type; the banner is not loaded here and is only
        // requested when setBannerShow or showBanner asks for it.
        if(bannerAd == null) {
            bannerAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");

                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "banner onAdFailed: " + hnAdError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                    // Reapplies the wanted visibility: if the game asked to show the banner before
                    // it was ready, setBannerShow now finds it ready and makes it visible.
                    setBannerShow(mBannerIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");

                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                    // Clearing the flag means a later onAdReady keeps the banner hidden until
                    // setBannerShow(true) is called again.
                    mBannerIsShow = false;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, HNAdType.BANNER);
        }
        if(interstitialAd1 == null) {
            interstitialAd1 = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial1 onAdShow");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.Insert1, AdConstant.ADStateCode.onAdShow);
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "interstitial1 onAdFailed: " + hnAdError.toString());
                    AdConstant.SendVideoEvent(AdConstant.VideoType.Insert1, AdConstant.ADStateCode.onAdFailed);
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial1 onAdReady");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.Insert1, AdConstant.ADStateCode.onAdReady);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial1 onAdClick");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.Insert1, AdConstant.ADStateCode.onAdClick);
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial1 onAdDismissed");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.Insert1, AdConstant.ADStateCode.onAdDismissed);
                    // Loading again right after dismissal means the next showInterstitialAd1 call
                    // finds a fresh ad; the null check guards against the field having been
                    // cleared.
                    if(interstitialAd1 != null) {
                        Log.i(TAG, "interstitial1 Load");
                        interstitialAd1.loadAd("1000006374");
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial1 onAdReward");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.Insert1, AdConstant.ADStateCode.onAdReward);
                }
            }, HNAdType.INTERSTITIAL);

            // The first load is started as soon as the ad object exists, with the same id that the
            // dismissal reload and showInterstitialAd1 use.
            interstitialAd1.loadAd("1000006374");
        }

        if(interstitialAd2 == null) {
            interstitialAd2 = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial2 onAdShow");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.Insert2, AdConstant.ADStateCode.onAdShow);
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "interstitial2 onAdFailed: " + hnAdError.toString());
                    AdConstant.SendVideoEvent(AdConstant.VideoType.Insert2, AdConstant.ADStateCode.onAdFailed);
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial2 onAdReady");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.Insert2, AdConstant.ADStateCode.onAdReady);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial2 onAdClick");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.Insert2, AdConstant.ADStateCode.onAdClick);
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial2 onAdDismissed");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.Insert2, AdConstant.ADStateCode.onAdDismissed);
                    if(interstitialAd2 != null) {
                        Log.i(TAG, "interstitial2 Load");
                        interstitialAd2.loadAd("1000006392");
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial2 onAdReward");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.Insert2, AdConstant.ADStateCode.onAdReward);
                }
            }, HNAdType.INTERSTITIAL);
            interstitialAd2.loadAd("1000006392");
        }

        if(rewardVideoAd == null) {
            rewardVideoAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo onAdShow");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.Reward, AdConstant.ADStateCode.onAdShow);
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "rewardVideo onAdFailed: " + hnAdError.toString());
                    AdConstant.SendVideoEvent(AdConstant.VideoType.Reward, AdConstant.ADStateCode.onAdFailed);
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo onAdReady");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.Reward, AdConstant.ADStateCode.onAdReady);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo onAdClick");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.Reward, AdConstant.ADStateCode.onAdClick);
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo onAdDismissed");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.Reward, AdConstant.ADStateCode.onAdDismissed);
                    if(rewardVideoAd != null) {
                        Log.i(TAG, "rewardVideo load");
                        rewardVideoAd.loadAd("1000006373");
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.Reward, AdConstant.ADStateCode.onAdReward);
                }
            }, HNAdType.REWARDVIDEO);
            // Goes through loadRewardVideoAd, which reads rewardVideoAd via mGameMainActivity;
            // this works only because onCreate set that static field before calling initAd.
            loadRewardVideoAd();
        }

        if(fullVideoAd == null) {
            fullVideoAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "fullVideo onAdShow");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.FullScreen, AdConstant.ADStateCode.onAdShow);
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "fullVideo onAdFailed: " + hnAdError.toString());
                    AdConstant.SendVideoEvent(AdConstant.VideoType.FullScreen, AdConstant.ADStateCode.onAdFailed);
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "fullVideo onAdReady");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.FullScreen, AdConstant.ADStateCode.onAdReady);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "fullVideo onAdClick");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.FullScreen, AdConstant.ADStateCode.onAdClick);
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "fullVideo onAdDismissed");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.FullScreen, AdConstant.ADStateCode.onAdDismissed);
                    if(fullVideoAd != null) {
                        Log.i(TAG, "fullVideo load");
                        fullVideoAd.loadAd("1000006368");
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.FullScreen, AdConstant.ADStateCode.onAdReward);
                }
            }, HNAdType.FULLVIDEO);

            // Initial load for the full-screen video, with the same id that loadFullVideoAd and
            // the dismissal reload pass.
            fullVideoAd.loadAd("1000006368");
        }

        // The feed ad is created without an initial load; it is fetched through showAd when
        // loadFeedAd or showFeedAd runs.
        if(feedAd == null) {
            feedAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed onAdShow");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.MessageFlow, AdConstant.ADStateCode.onAdShow);

                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "feed onAdFailed: " + hnAdError.toString());
                    AdConstant.SendVideoEvent(AdConstant.VideoType.MessageFlow, AdConstant.ADStateCode.onAdFailed);
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed onAdReady");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.MessageFlow, AdConstant.ADStateCode.onAdReady);
                    // As with the banner, a show request made before the feed was ready takes
                    // effect here once it is ready.
                    setFeedShow(mFeedIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed onAdClick");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.MessageFlow, AdConstant.ADStateCode.onAdClick);
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed onAdDismissed");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.MessageFlow, AdConstant.ADStateCode.onAdDismissed);
                    // Clearing the flag keeps the next onAdReady from showing the feed again until
                    // setFeedShow(true) is called.
                    mFeedIsShow = false;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed onAdReward");
                    AdConstant.SendVideoEvent(AdConstant.VideoType.MessageFlow, AdConstant.ADStateCode.onAdReward);
                }
            }, HNAdType.FEED);
        }
    }

    /**
     * 渠道打开feed FEED广告展示状态接口
     */
    public static void setFeedShow(boolean isShow) {
        // 记录feed广告是否应展示，广告关闭时置为false
        mGameMainActivity.mFeedIsShow = isShow;
        // The flag is stored before the null check, so a request made while feedAd is null is
        // still applied by the next onAdReady. Showing a ready feed only sets it visible; showing
        // one that is not ready calls loadFeedAd, and hiding never triggers a load.
        if (mGameMainActivity.feedAd != null) {
            Log.i(TAG, "设置feed广告Visibility：" + isShow);

            if (isShow) {
                if (mGameMainActivity.feedAd.isReady()) {
                    mGameMainActivity.feedAd.setVisibility(true);
                }else{
                    // 广告没有准备好，这时应该调用下加载方法
                    loadFeedAd();
                }

            } else {
                mGameMainActivity.feedAd.setVisibility(false);
            }
        }
    }

    /**
     * 渠道打开feed广告接口
     */
    public static void loadFeedAd() {
        Log.i(TAG, "加载feed广告---->");
        // Loading is done with showAd, not loadAd, so this makes the same call as showFeedAd and
        // differs from it only in what it logs.
        if (mGameMainActivity.feedAd != null) {
            mGameMainActivity.feedAd.showAd("1000006369");
        }
    }

    /**
     * 渠道打开banner广告展示状态接口
     */
    public static void setBannerShow(boolean isShow) {
        // Same flow as setFeedShow: store the wanted state, make the banner visible if it is
        // ready, otherwise request it through loadBanner; hiding only changes visibility.
        mGameMainActivity.mBannerIsShow = isShow;
        if (mGameMainActivity.bannerAd != null) {
            Log.i(TAG, "设置banner广告Visibility：" + isShow);
            if (isShow) {
                if (mGameMainActivity.bannerAd.isReady()) {
                    mGameMainActivity.bannerAd.setVisibility(true);
                }else{
                    // 广告没有准备好，这时应该调用下加载方法
                    loadBanner();
                }


            } else {
                mGameMainActivity.bannerAd.setVisibility(false);
            }
        }
    }

    /**
     * 渠道打开banner广告接口
     */
    public static void loadBanner() {
        // Makes the same showAd call as showBanner; the two differ only in where they are called
        // from.
        if (mGameMainActivity.bannerAd != null) {

            Log.i(TAG, "展示banner---->");
            mGameMainActivity.bannerAd.showAd("");
        }
    }

    /**
     * 渠道打开激励视频广告接口
     */
    public static void loadRewardVideoAd() {
        // Starts a fetch without showing anything; readiness is reported later through the reward
        // listener's onAdReady.
        if (mGameMainActivity.rewardVideoAd != null) {
            Log.i(TAG, "加载激励视频广告---->");
            mGameMainActivity.rewardVideoAd.loadAd("1000006373");
        }
    }

    /**
     * 渠道打开feed广告接口
     */
    public static void showFeedAd() {
        // Same call as loadFeedAd; the null check makes it a no-op before initAd has created the
        // feed.
        Log.i(TAG, "展示feed广告---->");
        if (mGameMainActivity.feedAd != null) {
            mGameMainActivity.feedAd.showAd("1000006369");
        }
    }

    /**
     * 渠道打开全屏广告接口
     */
    public static void loadFullVideoAd() {
        if (mGameMainActivity.fullVideoAd != null) {
            Log.i(TAG, "加载全屏视频广告---->");
            mGameMainActivity.fullVideoAd.loadAd("1000006368");
        }
    }

    /**
     * 渠道打开全屏广告展示接口
     */
    public static void showFullVideoAd() {
        // A ready ad is shown at once; otherwise a load is requested, at most once per 3000 ms,
        // and the ad is not shown automatically once it loads, so the caller must call again.
        if (mGameMainActivity.fullVideoAd != null) {
            if (mGameMainActivity.fullVideoAd.isReady()) {
                Log.i(TAG, "展示全屏视频广告...");
                mGameMainActivity.fullVideoAd.showAd("1000006368");
            } else {
                Log.i(TAG, "full video ad is not ready");

                long nowTime = System.currentTimeMillis();
                boolean canLoad = true;
                // Throttles loads: a zero mFullVideoTime means no load yet. Example: a load at
                // 10000 ms stores 10000; a call at 12000 gives a gap of 2000, which is at most
                // 3000, so it is skipped; a call at 13500 gives 3500 and loads again.
                if (0 != mFullVideoTime && (nowTime - mFullVideoTime) <= 3000) {
                    canLoad = false;
                }
                if (canLoad) {
                    // The time is recorded only when a load really starts, so skipped calls do not
                    // push the next allowed load later.
                    mFullVideoTime = nowTime;
                    loadFullVideoAd();
                }
            }
        }
    }

    /**
     * 渠道打开激励视频广告展示接口
     */
    public static void showRewardVideoAd() {
        // Same ready-or-throttled-load logic as showFullVideoAd, with its own static timestamp, so
        // the two ad types are throttled independently.
        if (mGameMainActivity.rewardVideoAd != null) {
            if (mGameMainActivity.rewardVideoAd.isReady()) {
                Log.i(TAG, "展示激励视频广告...");
                mGameMainActivity.rewardVideoAd.showAd("1000006373");
            } else {
                Log.i(TAG, "reward video ad is not ready");
                long nowTime = System.currentTimeMillis();
                boolean canLoad = true;
                // A zero timestamp means no throttled load has run yet; otherwise any call within
                // 3000 ms of the last load, boundary included, is skipped.
                if (0 != mRewardVideoTime && (nowTime - mRewardVideoTime) <= 3000) {
                    canLoad = false;
                }
                if (canLoad) {
                    mRewardVideoTime = nowTime;
                    loadRewardVideoAd();
                }
            }
        }
    }
    /**
     * 插屏1展示接口
     */
    public static void showInterstitialAd1() {
        // Shows without checking isReady, so whether anything appears depends on the load that
        // initAd or the last dismissal started.
        if (mGameMainActivity.interstitialAd1 != null) {
            Log.i(TAG, "展示插屏1---->");
            mGameMainActivity.interstitialAd1.showAd("1000006374");
        }
    }

    /**
     * 插屏2展示接口
     */
    public static void showInterstitialAd2() {
        // Same as showInterstitialAd1, but for the second interstitial and its own id.
        if (mGameMainActivity.interstitialAd2 != null) {
            Log.i(TAG, "展示插屏2---->");
            mGameMainActivity.interstitialAd2.showAd("1000006392");
        }
    }

    /**
     * 渠道打开banner展示接口
     */
    public static void showBanner() {
        // Identical call to loadBanner, and it does not update mBannerIsShow, so a later onAdReady
        // still applies the last setBannerShow value.
        if (mGameMainActivity.bannerAd != null) {
            Log.i(TAG, "展示banner---->");
            mGameMainActivity.bannerAd.showAd("");
        }
    }

    /**
     * 渠道登录方法
     */
    public static void login() {
        // Uses the static activity reference, so login must not run before onCreate has set
        // mGameMainActivity; on success the user info is logged and, when non-null, its fields are
        // read into locals only.
        HNCUnionSDK.login(mGameMainActivity, new IHNELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG,"login onSuccess " );
                // A null userInfo still counts as success here; it is only logged as such, and the
                // fields are read only when it is present.
                if(userInfo != null) {
                    Log.i(TAG, userInfo.toString());
                    if(!TextUtils.isEmpty(userInfo.getUserId())) {
                        String token = userInfo.getUserId();
                    }

                    if(!TextUtils.isEmpty(userInfo.getUserId())) {
                        String username = userInfo.getUserName();
                    }
                }

                //可用于绑定第三方平台的账号
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG,"login onFailure errMsg="+errMsg);
            }
        });
    }

    /**
     * 获取渠道包自定义参数
     */
    public static void requestCustomData(Activity activity, IHNCustomListener listener) {
        // Thin wrapper, static so it can be called without an instance; the listener's onSuccess
        // or onFail receives the channel's custom data string or an error message.
        HNCUnionSDK.requestCustomData(activity, listener);
    }
}
