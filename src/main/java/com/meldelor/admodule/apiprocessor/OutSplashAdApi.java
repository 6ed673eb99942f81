/*
 * Runs a splash-ad sequence of up to two ads on one shared instance and drives the caller's
 * loading progress through an IStartProgress listener. checkSplashAd is the entry point: it stores
 * the listener, may cancel progress and stop, returns if the ad SDK is not ready, and otherwise
 * starts either the first or the second splash depending on checkSecondSplash. The first splash
 * picks a random slot of 0 or 1. Once it has been shown on a non-GMore device, its onFinalEnd sets
 * checkSecondSplash, resumes progress and starts the second splash on the other slot. The flags
 * isLoading, isStartLoad and checkSecondSplash, plus firstIndex, persist across calls until
 * resetAdFlag clears some of them.
 */
package com.meldelor.admodule.apiprocessor;

import android.app.Activity;
import android.view.ViewGroup;

import com.meldelor.admodule.GmAdManager;
import com.meldelor.admodule.IShowListener;
import com.meldelor.admodule.apiprocessor.listener.IStartProgress;
import com.meldelor.admodule.bean.AdReportInfo;
import com.meldelor.admodule.control.AppInfoManager;
import com.meldelor.admodule.control.event.SzAdEvents;
import com.meldelor.admodule.control.event.SzTrackEvents;
import com.meldelor.admodule.control.manager.ControlManager;
import com.meldelor.admodule.control.utils.UserDeviceUtils;
import com.meldelor.admodule.handler.SplashHandler;
import com.meldelor.admodule.someutils.ThreadUtils;

import java.util.Random;

/**
 * 广大开屏过程
 */
public class OutSplashAdApi {
    /**
     * The constructor is private, so the only instance is the one created in Holder.
     */
    private OutSplashAdApi() {
    }

    /**
     * Every caller gets the same instance, so load state carries over between activities.
     */
    public static OutSplashAdApi getInstance() {
        return Holder.processor;
    }

    public void checkSplashAd(Activity activity, ViewGroup container, IStartProgress splashListener) {
        // Each call replaces the stored listener. Callbacks from loads that are already running
        // read this field, so they notify the newest listener.
        this.splashListener = splashListener;

        // This branch cancels progress 100 ms later on the UI thread and returns. It leaves
        // isLoading and every other flag unchanged.
        if (!GmAdManager.isUseAdExp() && ControlManager.isFinalAdjustOpen()) {
            //spv2 当 isFinalAdjustOpen 配置开屏adjust写入时，此时需要直接取消加载动画，停止加载
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (splashListener != null) {
                        splashListener.cancelLoadingProgress();
                    }
                }
            }, 100L);
            return;
        }

        // Without a ready SDK, this returns and the listener gets no callback; isLoadEnd also
        // reports true in this state.
        if (!GmAdManager.isAdSdkReady()) {
            return;
        }

        //开屏1 或 开屏2
        if (!checkSecondSplash) {
            // checkSecondSplash is true only after the first splash was shown, so a later call
            // goes straight to the second splash.
            startFirstLoadAndShowSplashV2(activity, container);
        } else {
            startSecondLoadAndShowSplashV2(activity, container);
        }
    }

    public boolean isLoadEnd() {
        // isLoadEnd returns true whenever the experiment is off or the SDK is not ready, whatever
        // isLoading holds.
        if (!GmAdManager.isUseAdExp()) {
            return true;
        }

        if (!GmAdManager.isAdSdkReady()) {
            return true;
        }

        return !isLoading;
    }

    /**
     * Clears only isLoading; isStartLoad, checkSecondSplash and firstIndex keep their values.
     */
    public void setLoadEnd() {
        isLoading = false;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void startFirstLoadAndShowSplashV2(Activity activity, ViewGroup container) {
        // isStartLoad lets the first splash start only once until resetAdFlag clears it.
        if (isStartLoad) {
            return;
        }
        if (!GmAdManager.isLocalAdExp()) {
            return;
        }

        // isStartLoad is not set yet, so a later call with a live activity can still start the
        // first splash.
        if (activity == null || activity.isDestroyed()) {
            isLoading = false;
            return;
        }

        // Both flags are set before loadAndShow, so a re-entrant call returns at the isStartLoad
        // check.
        isStartLoad = true;
        isLoading = true;

        // Random slot 0 or 1; the second splash later uses the other slot.
        firstIndex = new Random().nextInt(2);
        SplashHandler.loadAndShow(firstIndex, activity, container, new IShowListener() {
            @Override
            public void onFinalEnd(boolean isShow) {
                //如果开屏1没有显示出，那么不执行开屏2的加载
                if (!isShow) {
                    isLoading = false;
                    if (splashListener != null) {
                        splashListener.cancelLoadingProgress();
                    }
                    return;
                }

                //如果是GMore，那么无需继续执行开屏2的加载
                if (UserDeviceUtils.isGMore()) {
                    isLoading = false;
                    if (splashListener != null) {
                        splashListener.cancelLoadingProgress();
                    }
                    return;
                }

                // This must be set before the next call, because startSecondLoadAndShowSplashV2
                // returns early unless it is true.
                checkSecondSplash = true;

                //如果需要执行开屏2的加载，恢复加载进度
                if (splashListener != null) {
                    splashListener.resumeLoadingProgress();
                }

                // The second load reuses the activity and container captured from the first call.
                startSecondLoadAndShowSplashV2(activity, container);
            }

            //只报展示
            @Override
            public void onAdShow(String pid) {
                if (splashListener != null) {
                    // Progress pauses while an ad is on screen; the show is logged both as an app
                    // event and as an ad event with the pid.
                    splashListener.pauseLoadingProgress();
                }
                ControlManager.reportAppLog(SzTrackEvents.splash1_show);

                ControlManager.reportAdLog(SzAdEvents.show_splash_1, new AdReportInfo(pid, "page_loading"));
            }
        });
    }

    private void startSecondLoadAndShowSplashV2(Activity activity, ViewGroup container) {
        if (activity == null || activity.isDestroyed()) {
            isLoading = false;
            return;
        }

        // triggerQueryAdjust runs before every gate below, so it fires even when this method
        // returns early.
        ControlManager.triggerQueryAdjust();

        if (!GmAdManager.isUseAdExp()) {
            // While a splash is showing, this returns with isLoading and checkSecondSplash
            // unchanged. If final adjust is not open, the method also returns without a listener
            // callback.
            if (SplashHandler.isShowing()) {
                return;
            }
            //此时如果是本地归因，则直接跳过最终归因开屏
            if (ControlManager.isFinalAdjustOpen()) {
                isLoading = false;
                checkSecondSplash = false;
                if (splashListener != null) {
                    splashListener.cancelLoadingProgress();
                }
            }
            return;
        }

        // An existing home activity selects the hot-start single-splash switch; otherwise the
        // first-launch switch decides. Either switch, when on, ends loading without a second
        // splash.
        if (AppInfoManager.isHomeActivityExist()) {
            //如果再次打开，那么使用再次打开开屏控制
            if (ControlManager.isSingleHotSplash()) {
                isLoading = false;
                checkSecondSplash = false;
                if (splashListener != null) {
                    splashListener.cancelLoadingProgress();
                }
                return;
            }
        } else {
            //如果是首次打开，那么使用首次开屏控制
            if (ControlManager.isSingleSplash()) {
                isLoading = false;
                checkSecondSplash = false;
                if (splashListener != null) {
                    splashListener.cancelLoadingProgress();
                }
                return;
            }
        }

        if (!checkSecondSplash) {
            return;
        }
        // The flag is cleared before loading, so the second splash runs at most once for each
        // successful first splash.
        checkSecondSplash = false;

        // The pre-increment changes firstIndex itself: 0 becomes 1 (slot 1), and 1 becomes 2,
        // which gives 2 % 2 = 0 (slot 0).
        SplashHandler.loadAndShow(++firstIndex % 2 , activity, container, new IShowListener() {
            @Override
            public void onFinalEnd(boolean isShow) {
                // The second splash ends loading whether or not it was shown.
                isLoading = false;
                if (splashListener != null) {
                    splashListener.cancelLoadingProgress();
                }
            }

            //只报展示
            @Override
            public void onAdShow(String pid) {
                if (splashListener != null) {
                    splashListener.pauseLoadingProgress();
                }
                ControlManager.reportAppLog(SzTrackEvents.splash2_show);

                ControlManager.reportAdLog(SzAdEvents.show_splash_2, new AdReportInfo(pid, "page_loading"));
            }
        });
    }

    /**
     * Fields shared by all callbacks: isLoading is true from the first load start until an ending
     * path clears it, and firstIndex holds the first splash slot, later incremented for the
     * second.
     */
    private IStartProgress splashListener;
    private boolean isLoading = false;
    private boolean isStartLoad = false;
    private boolean checkSecondSplash = false;
    private int firstIndex = 0;
    /**
     * Clears isStartLoad, isLoading and firstIndex, and sets the handler's clear flag.
     * checkSecondSplash and the stored listener are kept.
     */
    public void resetAdFlag() {
        isStartLoad = false;
        isLoading = false;
        firstIndex = 0;
        SplashHandler.setClearFlag();
    }

    /**
     * The JVM initializes Holder on the first getInstance call, which creates the instance lazily
     * and thread-safely.
     */
    static  class Holder {
        static OutSplashAdApi  processor = new OutSplashAdApi();
    }
}
