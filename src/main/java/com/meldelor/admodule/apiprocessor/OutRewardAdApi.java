/*
 * Shows rewarded ads through RewardHandler and reports show_reward for each ad shown. Both entries
 * check isGMore, ad experience and SDK readiness, and on any failed gate they call onRewardEnd at
 * once so the caller carries on as if the ad had ended; a null or destroyed activity returns with
 * no callback. The interstitial timer is cancelled before the reward ad loads and restarted when
 * it ends, so it can't fire while the reward ad is up. showHomeRewardAd may chain a second reward
 * ad, depending on ControlManager.getHomeRewardCount().
 */
package com.meldelor.admodule.apiprocessor;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.meldelor.admodule.GmAdManager;
import com.meldelor.admodule.IShowListener;
import com.meldelor.admodule.apiprocessor.listener.IOutRewardCallback;
import com.meldelor.admodule.bean.AdReportInfo;
import com.meldelor.admodule.control.event.SzAdEvents;
import com.meldelor.admodule.control.manager.ControlManager;
import com.meldelor.admodule.control.utils.UserDeviceUtils;
import com.meldelor.admodule.databinding.ToastViewBinding;
import com.meldelor.admodule.handler.RewardHandler;

public class OutRewardAdApi {

    /**
     * onRewardEnd is called after the ad's final end whether or not it succeeded, so the callback
     * alone does not tell the caller the outcome.
     */
    public static void showRewardAd(Activity activity, String sceneName, IOutRewardCallback rewardCallback) {
        if (activity == null || activity.isDestroyed()) return;
        ControlManager.triggerQueryAdjust();
        if (UserDeviceUtils.isGMore()) {
            if (rewardCallback != null) {
                rewardCallback.onRewardEnd();
            }
            return;
        }
        boolean isCanShow = GmAdManager.isUseAdExp();
        if (!isCanShow) {
            if (rewardCallback != null) {
                rewardCallback.onRewardEnd();
            }
            return;
        }
        boolean isSdkReady = GmAdManager.isAdSdkReady();
        if (!isSdkReady) {
            if (rewardCallback != null) {
                rewardCallback.onRewardEnd();
            }
            return;
        }
        // A short loading toast appears just before the load starts, and only once every gate has
        // passed.
        Toast.makeText(activity, "加载中，请稍后...", Toast.LENGTH_SHORT).show();
        OutIntAdApi.cancelAdTimer();

        RewardHandler.loadAndShow(activity, new IShowListener() {
            @Override
            public void onAdShow(String adName) {
                ControlManager.reportAdLog(SzAdEvents.show_reward, new AdReportInfo(adName, sceneName));
            }

            @Override
            public void onFinalEnd(boolean isSuccess) {
                // The timer restarts before the caller's callback runs, and it does so even when
                // the ad failed.
                OutIntAdApi.startAdTimer();
                if (rewardCallback != null) {
                    rewardCallback.onRewardEnd();
                }
            }
        });
    }

    /**
     * Same as showRewardAd, with an extra gate on the home reward count and an optional second ad.
     */
    public static void showHomeRewardAd(Activity activity, String sceneName, IOutRewardCallback rewardCallback) {
        if (activity == null || activity.isDestroyed()) return;
        ControlManager.triggerQueryAdjust();
        if (UserDeviceUtils.isGMore()) {
            if (rewardCallback != null) {
                rewardCallback.onRewardEnd();
            }
            return;
        }
        boolean isCanShow = GmAdManager.isUseAdExp();
        if (!isCanShow) {
            if (rewardCallback != null) {
                rewardCallback.onRewardEnd();
            }
            return;
        }
        boolean isSdkReady = GmAdManager.isAdSdkReady();
        if (!isSdkReady) {
            if (rewardCallback != null) {
                rewardCallback.onRewardEnd();
            }
            return;
        }
        // A count of zero or less means no home reward ad is shown, and the callback runs at once.
        int count = ControlManager.getHomeRewardCount();
        if (count <= 0) {
            if (rewardCallback != null) {
                rewardCallback.onRewardEnd();
            }
            return;
        }
        Toast.makeText(activity, "加载中，请稍后...", Toast.LENGTH_SHORT).show();
        OutIntAdApi.cancelAdTimer();

        RewardHandler.loadAndShow(activity, new IShowListener() {
            @Override
            public void onAdShow(String adName) {
                ControlManager.reportAdLog(SzAdEvents.show_reward, new AdReportInfo(adName, sceneName));
            }

            @Override
            public void onFinalEnd(boolean isSuccess) {
                // The count is read again after the first ad ends, whether or not it succeeded. A
                // count of 2 or more chains a second reward ad; for example, a count of 1 shows
                // one ad and a count of 3 shows two. The timer and the callback wait for the last
                // ad.
                if (ControlManager.getHomeRewardCount() >= 2) {
                    RewardHandler.loadAndShow(activity, new IShowListener() {
                        @Override
                        public void onAdShow(String adName) {
                            ControlManager.reportAdLog(SzAdEvents.show_reward, new AdReportInfo(adName, sceneName));
                        }

                        @Override
                        public void onFinalEnd(boolean isSuccess) {
                            OutIntAdApi.startAdTimer();
                            if (rewardCallback != null) {
                                rewardCallback.onRewardEnd();
                            }
                        }
                    });
                } else {
                    OutIntAdApi.startAdTimer();
                    if (rewardCallback != null) {
                        rewardCallback.onRewardEnd();
                    }
                }
            }
        });
    }


    /**
     * The most recent custom toast, kept so that the next one can cancel it.
     */
    private static Toast lastToast;

    /**
     * Shows str in the inflated custom layout, centered for a short duration, after cancelling any
     * earlier toast so that only one is on screen at a time. A null or destroyed activity shows
     * nothing.
     */
    private static void showToast(Activity activity, String str) {
        if (activity == null || activity.isDestroyed()) return;
        if (lastToast != null) {
            lastToast.cancel();
            lastToast = null;
        }
        ToastViewBinding binding = ToastViewBinding.inflate(LayoutInflater.from(activity));
        Toast toast = new Toast(activity);
        toast.setView(binding.getRoot());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        binding.tvToast.setText(str);
        toast.show();
        lastToast = toast;
    }
}
