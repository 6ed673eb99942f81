/*
 * Drives the ad module through the app's lifecycle using static state shared by every method.
 * statusStartApp stores the Application and AppParam and starts network control and display
 * monitoring. statusInitSdk then starts analytics, risk tasks and the ad SDK, and
 * statusLoadingProgressCheck gates and runs the splash ad. On the home screen, statusEnterHome
 * chains the home ads into the privacy dialog, while statusStopHome and statusOnIntentHome use
 * isFromInit so an interstitial appears only when the user returns to home. Privacy-page scroll
 * progress is persisted so each milestone triggers a risk query at most once.
 */
package com.meldelor.admodule.outstatus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meldelor.admodule.GmAdManager;
import com.meldelor.admodule.IAdListener;
import com.meldelor.admodule.IAdSparkResult;
import com.meldelor.admodule.IEnterHomeCallback;
import com.meldelor.admodule.IPolicyDialogCallback;
import com.meldelor.admodule.IShowListener;
import com.meldelor.admodule.apiprocessor.OutCommProcessor;
import com.meldelor.admodule.apiprocessor.OutIntAdApi;
import com.meldelor.admodule.apiprocessor.OutRewardAdApi;
import com.meldelor.admodule.apiprocessor.OutSplashAdApi;
import com.meldelor.admodule.apiprocessor.listener.IOutRewardCallback;
import com.meldelor.admodule.apiprocessor.listener.IStartProgress;
import com.meldelor.admodule.control.AppInfoManager;
import com.meldelor.admodule.control.event.SzTrackEvents;
import com.meldelor.admodule.control.manager.ControlManager;
import com.meldelor.admodule.control.manager.UMengManager;
import com.meldelor.admodule.control.utils.UserDeviceUtils;
import com.meldelor.admodule.handler.FullIntlHandler;
import com.meldelor.admodule.myutils.PolicyDialogHelper;
import com.meldelor.admodule.someutils.SPUtils;
import com.meldelor.admodule.someutils.ThreadUtils;

/**
 * Describe: 页面生命周期控制模块
 *
 */
public class AppStatusProcessor {

    /**
     * Set only from outside through setTopActivity; canPopTimerAd treats null or a destroyed
     * activity as unable to show.
     */
    private static Activity topActivity;
    private static Application sApp;
    private static AppParam appParam;
    /**
     * True while the policy dialog from statusHomePrivacy is open, so a second call does not stack
     * another dialog.
     */
    private static boolean isShowPrivacy;
    /**
     * Starts true and is set back to true by statusEnterHome; only statusStopHome clears it, which
     * lets statusOnIntentHome show its interstitial.
     */
    private static boolean isFromInit = true;
    /**
     * Starts true, so canPopTimerAd returns false until some caller reports the app is in the
     * foreground via setBackground(false).
     */
    private static boolean background = true;
    /**
     * The in-memory flags below are written on each set, but the getters read the persisted values
     * stored under keyPrivacyScroll and keyPrivacyBottom.
     */
    private static boolean privacyScroll = false;
    private static boolean privacyScrollBottom = false;
    private static String keyPrivacyScroll = "keyPrivacyScroll";
    private static String keyPrivacyBottom = "keyPrivacyBottom";

    public static boolean isBackground() {
        return background;
    }

    /**
     * Requires both the foreground state and a live top activity.
     */
    public static boolean canPopTimerAd() {
        if (isBackground()) {
            return false;
        }
        return topActivity != null && !topActivity.isDestroyed();
    }

    public static void setBackground(boolean isBackground) {
        background = isBackground;
    }

    public static void setTopActivity(Activity activity) {
        topActivity = activity;
    }

    public static Activity getTopActivity() {
        return topActivity;
    }

    /**
     * The persisted flag is checked before it is written, so only the first true call ever stores
     * it and runs the risk query. Later calls, calls with false, and calls on later launches do
     * nothing beyond updating the field. The query also requires the home activity to exist.
     */
    public static void setPrivacyScroll(boolean scroll) {
        privacyScroll = scroll;
        if (!isPrivacyScroll() && scroll) {
            SPUtils.getInstance().put(keyPrivacyScroll, true);
            if (AppInfoManager.isHomeActivityExist()) {
                //隐私政策滑动了，发送一次
                ControlManager.justQuerySingleRisk();
            }
        }
    }

    /**
     * GMore devices never need the wake splash; otherwise the ad manager's experiment switch
     * decides.
     */
    public static boolean isNeedAwakeSplash() {
        if(UserDeviceUtils.isGMore()) {
            return false;
        }
        return GmAdManager.isUseAdExp();
    }

    public static boolean isPrivacyScroll() {
        return SPUtils.getInstance().getBoolean(keyPrivacyScroll, false);
    }

    /**
     * Same once-only rule as setPrivacyScroll, but for reaching the bottom of the policy page.
     */
    public static void setPrivacyScrollBottom(boolean scrollBottom) {
        privacyScrollBottom = scrollBottom;
        if (!isPrivacyScrollBottom() && scrollBottom) {
            SPUtils.getInstance().put(keyPrivacyBottom, true);
            if (AppInfoManager.isHomeActivityExist()) {
                //隐私政策滑动到最下了，发送一次
                ControlManager.justQuerySingleRisk();
            }
        }
    }

    public static boolean isPrivacyScrollBottom() {
        return SPUtils.getInstance().getBoolean(keyPrivacyBottom, false);
    }

    /**
     * Before statusStartApp stores a parameter, debug reads as false and the channel as "baidu".
     */
    public static boolean isDebug() {
        if (appParam == null) {
            return false;
        }
        return appParam.debug;
    }

    public static String getChannel() {
        if (appParam == null) {
            return "baidu";
        }
        return appParam.channel;
    }

    public static Application getApp() {
        return sApp;
    }

    public static AppParam getAppParam() {
        return appParam;
    }

    /**
     * Must run before anything that reads getApp or getAppParam. A null app returns before either
     * is stored, and a null param is stored as is, leaving isDebug and getChannel on their
     * fallbacks.
     */
    public static void statusStartApp(Application app, AppParam param) {
        if (app == null) {
            return;
        }
        sApp = app;
        appParam = param;
        //初始化配置网络控制
        ControlManager.init(app);
        // Logs the Bluetooth state once per start.
        ControlManager.reportAppLog(ControlManager.isBluetoothEnabled() ? SzTrackEvents.user_bluetooth_open : SzTrackEvents.user_bluetooth_close);
        //屏幕录制开启和关闭回调监听
        DisplayManager displayManager = (DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE);
        // Any display being added or removed is treated as screen recording starting or stopping;
        // the state is persisted under "isRecord" and ads are force-closed either way. A null
        // handler makes callbacks arrive on the calling thread's looper.
        displayManager.registerDisplayListener(new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {
                //屏幕录制开启
                ControlManager.reportAppLog(SzTrackEvents.user_start_record);
                GmAdManager.forceCloseAd();
                SPUtils.getInstance().put("isRecord", true);
            }

            @Override
            public void onDisplayRemoved(int displayId) {
                //关闭屏幕录制
                ControlManager.reportAppLog(SzTrackEvents.user_stop_record);
                SPUtils.getInstance().put("isRecord", false);
                GmAdManager.forceCloseAd();
            }

            @Override
            public void onDisplayChanged(int displayId) {
            }
        }, null);
        // A recording flag still set from an earlier run closes ads at start, even though no
        // display event has arrived yet.
        boolean screenRecord = SPUtils.getInstance().getBoolean("isRecord", false);
        if (screenRecord) {
            GmAdManager.forceCloseAd();
        }
    }

    public static boolean isGetAppServerConfig() {
        return ControlManager.isGetPreConfig();
    }

    /**
     * Entering the page counts as a scroll at once; the listener then checks each scroll for
     * reaching the bottom.
     */
    public static void statusEnterPrivacyWebPage(final WebView webView) {
        setPrivacyScroll(true);
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Remaining distance is the scaled content height minus the bottom edge of the
                // viewport. For example, content 2000 at scale 1.5 gives 3000; with view height
                // 1200 and scrollY 1760 the gap is 3000 - 2960 = 40, which is under 50, so it
                // counts as the bottom.
                if (Math.round(webView.getContentHeight() * webView.getScale()) - (webView.getHeight() + webView.getScrollY()) < 50) {
                    //隐私政策滑动到底部了
                    setPrivacyScrollBottom(true);
                }
            }
        });
    }

    /**
     * Ignored for a null or destroyed activity; analytics is initialised before the risk task and
     * ad SDK.
     */
    public static void statusInitSdk(Activity activity) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        //优先初始化友盟数据统计
        UMengManager.init();
        //初始化各种SDK
        ControlManager.startRiskTask();
        GmAdManager.initAdSpark(activity, getChannel(), new IAdSparkResult() {
            @Override
            public void onDidResult(String deviceId) {
                // The device id from the ad SDK is persisted under "did".
                SPUtils.getInstance().put("did", deviceId);
            }

            @Override
            public void onOaidResult(String oaid) {
                // An empty oaid is dropped, so the risk task is not restarted with it.
                if (!TextUtils.isEmpty(oaid)) {
                    ControlManager.setOaidAndStartRiskTask(oaid, 3);
                }
            }
        });
        // Clears per-launch interstitial and splash state so a new start begins fresh.
        OutIntAdApi.clearFlag();
        OutSplashAdApi.getInstance().resetAdFlag();
    }

    /**
     * 开屏广告是否已加载结束
     */
    public static boolean isSplashEnd() {
        return OutSplashAdApi.getInstance().isLoadEnd();
    }

    /**
     * 标记开屏广告加载结束
     */
    public static void setSplashEnd() {
        OutSplashAdApi.getInstance().setLoadEnd();
    }

    /**
     * checkHitApp runs before the switch is read. When the final switch is closed, non-GMore
     * devices stop here with no splash and no listener call, while GMore devices continue.
     */
    public static void statusLoadingProgressCheck(Activity activity, ViewGroup adContainer, IStartProgress listener) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        ControlManager.checkHitApp();
        if (!ControlManager.getFinalSetOpen()) {
            if (!UserDeviceUtils.isGMore()) {
                return;
            }
        }
        GmAdManager.checkInit(new IAdListener() {
            @Override
            public void initComplete(boolean alreadyReady, boolean isSupportDisplay) {
                // The success event is logged only on a fresh initialisation that supports
                // display, not when the SDK was already ready.
                if (!alreadyReady) {
                    if (isSupportDisplay) {
                        //初始化GM成功，并且后台开关打开了，即可拉取配置广告和开屏广告
                        ControlManager.reportAppLog(SzTrackEvents.gm_init_success);
                    }
                }
            }
        });
        OutSplashAdApi.getInstance().checkSplashAd(activity, adContainer, listener);
    }

    public static void statusHomeShowAd(final Activity activity, final IShowListener showListener) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // With no interstitials and no rewards configured, the listener ends immediately with
        // false. If the listener is null this shortcut is skipped, and the count-zero branch below
        // runs the reward ad.
        if (ControlManager.getHomeIntsCount() == 0 &&
                ControlManager.getHomeRewardCount() == 0 && showListener != null) {
            showListener.onFinalEnd(false);
            return;
        }
        // A count of 0 shows only the reward ad and reports false. A count of 1 shows one
        // interstitial and then the reward ad. Any other count, including a negative one, shows
        // two interstitials and then the reward ad. In the last two cases the interstitial's
        // isShow is passed on to the final listener.
        int intCount = ControlManager.getHomeIntsCount();
        if (intCount == 0) {
            //首页加载获取服务器的配置，直接显示激励视频进行拉取广告
            OutRewardAdApi.showHomeRewardAd(activity, "home_page", new IOutRewardCallback() {
                @Override
                public void onRewardEnd() {
                    if (showListener != null) {
                        showListener.onFinalEnd(false);
                    }
                }
            });
        } else if (intCount == 1) {
            //首页首先显示插屏广告获取获取配置广告，然后再显示激励视频拉取配置广告
            OutIntAdApi.showSingleIntAd(activity, "home_page", new IShowListener() {
                @Override
                public void onFinalEnd(final boolean isShow) {
                    OutRewardAdApi.showHomeRewardAd(activity, "home_page", new IOutRewardCallback() {
                        @Override
                        public void onRewardEnd() {
                            if (showListener != null) {
                                showListener.onFinalEnd(isShow);
                            }
                        }
                    });
                }
            });
        } else {
            //首页首先显示插屏广告获取获取配置广告，然后再显示激励视频拉取配置广告
            OutIntAdApi.showTwoIntAd(activity, "home_page", new IShowListener() {
                @Override
                public void onFinalEnd(final boolean isShow) {
                    OutRewardAdApi.showHomeRewardAd(activity, "home_page", new IOutRewardCallback() {
                        @Override
                        public void onRewardEnd() {
                            if (showListener != null) {
                                showListener.onFinalEnd(isShow);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Ignored for a null or destroyed activity. The dialog shows only when the user has not agreed
     * and no dialog is already open; otherwise the caller receives onSure at once, even while an
     * earlier dialog is still showing.
     */
    public static void statusHomePrivacy(final Activity activity, final IPolicyDialogCallback dialogCallback) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (!AppInfoManager.isUserAgree() && !isShowPrivacy) {
            isShowPrivacy = true;
            PolicyDialogHelper.showPolicyDialog(activity, new IPolicyDialogCallback() {
                @Override
                public void onSure() {
                    // Clearing the flag on both sure and cancel allows the dialog to be shown
                    // again later.
                    isShowPrivacy = false;
                    // Agreement is recorded before the "home_agree" interstitial and before the
                    // caller is notified.
                    statusAgreePolicy();
                    OutIntAdApi.showSingleIntAd(activity, "home_agree");
                    if (dialogCallback != null) {
                        dialogCallback.onSure();
                    }
                }

                @Override
                public void onCancel() {
                    isShowPrivacy = false;
                    if (dialogCallback != null) {
                        dialogCallback.onCancel();
                    }
                }

                @Override
                public void onClickUserPolicy() {
                    if (dialogCallback != null) {
                        dialogCallback.onClickUserPolicy();
                    }
                }

                @Override
                public void onClickPrivacyPolicy() {
                    if (dialogCallback != null) {
                        dialogCallback.onClickPrivacyPolicy();
                    }
                }
            });
        } else {
            if (dialogCallback != null) {
                dialogCallback.onSure();
            }
        }
    }

    /**
     * Marks the home activity as present before the ads run, so the privacy-scroll setters can
     * send risk queries from now on.
     */
    public static void statusEnterHome(final Activity activity, final IEnterHomeCallback enterHomeCallback) {
        isFromInit = true;
        AppInfoManager.setHomeActivityExist(true);
        // After one second on the UI thread, stops the pending risk task and logs the first entry
        // to home once, then resets the first-enter flag.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                ControlManager.cancelExecuteRiskOpen();
                if (OutCommProcessor.isFirstEnterApp()) {
                    OutCommProcessor.resetFirstEnterApp();
                    ControlManager.reportAppLog(SzTrackEvents.enter_home_page);
                }
            }
        }, 1000L);
        // The privacy dialog waits until the whole home ad chain has ended.
        statusHomeShowAd(activity, new IShowListener() {
            @Override
            public void onFinalEnd(boolean isShow) {
                statusHomePrivacy(activity, new IPolicyDialogCallback() {
                    @Override
                    public void onSure() {
                        //不在这里处理
                    }

                    @Override
                    public void onCancel() {
                        // Declining the policy closes the home activity; agreeing is handled
                        // inside statusHomePrivacy.
                        activity.finish();
                    }

                    @Override
                    public void onClickUserPolicy() {
                        if (enterHomeCallback != null) {
                            enterHomeCallback.onClickUserPolicy();
                        }
                    }

                    @Override
                    public void onClickPrivacyPolicy() {
                        if (enterHomeCallback != null) {
                            enterHomeCallback.onClickPrivacyPolicy();
                        }
                    }
                });
            }
        });
    }

    /**
     * Closes any full-screen ad and marks that home has stopped, so the next statusOnIntentHome
     * shows an interstitial.
     */
    public static void statusStopHome() {
        FullIntlHandler.closeAd();
        isFromInit = false;
    }

    public static void statusOnIntentHome(Activity activity) {
        if (activity == null) {
            return;
        }
        // After statusEnterHome this stays true, so the first home arrival shows nothing extra
        // here.
        if (!isFromInit) {
            //首页退出之后的返回 展示插屏广告
            OutIntAdApi.showTwoIntAd(activity, "home");
        }
    }

    /**
     * The agreement is always stored, but the agree event is logged only while the first-enter
     * flag is still set, which statusEnterHome clears after its one-second delay.
     */
    public static void statusAgreePolicy() {
        AppInfoManager.userAgreePolicy();
        if (OutCommProcessor.isFirstEnterApp()) {
            ControlManager.reportAppLog(SzTrackEvents.agree_privacy);
        }
    }

}
