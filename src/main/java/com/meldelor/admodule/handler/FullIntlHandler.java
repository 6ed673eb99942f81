package com.meldelor.admodule.handler;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.meldelor.admodule.GmAdManager;
import com.meldelor.admodule.IShowListener;
import com.meldelor.admodule.myutils.AdLogUtils;
import com.meldelor.admodule.outstatus.AppStatusProcessor;

/**
 * 插屏广告（全屏视频），同一时间只加载/展示一个
 */
public class FullIntlHandler {
    private static final String TAG = "FullIntlHandler";
    private static final AdState state = new AdState();

    public static boolean canLoad() {
        return state.canLoad();
    }

    /**
     * slot 为插屏轮换的位置 0..2
     */
    public static void loadAndShow(int slot, Activity activity, IShowListener listener) {
        Object load = state.start(listener);
        if (load == null) {
            AdLogUtils.Log(TAG, "插屏" + slot + "正在加载或展示，不再加载");
            return;
        }
        String adId = AppStatusProcessor.getAppParam().interstitialAdId;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adId).build();
        GmAdManager.get().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogUtils.Log(TAG, "插屏" + slot + "加载失败：" + code + " " + message);
                state.end(load, false);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (!state.isCurrent(load)) return;
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdLogUtils.Log(TAG, "插屏" + slot + "展示");
                        state.shown(load, adId);
                    }

                    @Override
                    public void onAdClose() {
                        AdLogUtils.Log(TAG, "插屏" + slot + "关闭");
                        state.end(load, true);
                    }
                });
                state.showing(load);
                ad.showFullScreenVideoAd(activity);
            }
        });
    }

    /**
     * 关闭展示中的插屏
     */
    public static void closeAd() {
        state.closeShowing();
    }

    public static void setClearFlag() {
        state.clear();
    }
}
