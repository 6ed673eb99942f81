package com.meldelor.admodule.handler;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meldelor.admodule.GmAdManager;
import com.meldelor.admodule.IShowListener;
import com.meldelor.admodule.myutils.AdLogUtils;
import com.meldelor.admodule.outstatus.AppStatusProcessor;

/**
 * 激励视频广告，同一时间只加载/展示一个
 */
public class RewardHandler {
    private static final String TAG = "RewardHandler";
    private static final AdState state = new AdState();

    public static void loadAndShow(Activity activity, IShowListener listener) {
        Object load = state.start(listener);
        if (load == null) {
            AdLogUtils.Log(TAG, "激励视频正在加载或展示，不再加载");
            return;
        }
        String adId = AppStatusProcessor.getAppParam().rewardedVideoAdId;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adId).build();
        GmAdManager.get().createAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogUtils.Log(TAG, "激励视频加载失败：" + code + " " + message);
                state.end(load, false);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                if (!state.isCurrent(load)) return;
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdLogUtils.Log(TAG, "激励视频展示");
                        state.shown(load, adId);
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        AdLogUtils.Log(TAG, "激励视频奖励：" + isRewardValid);
                    }

                    @Override
                    public void onAdClose() {
                        AdLogUtils.Log(TAG, "激励视频关闭");
                        state.end(load, true);
                    }
                });
                state.showing(load);
                ad.showRewardVideoAd(activity);
            }
        });
    }
}
