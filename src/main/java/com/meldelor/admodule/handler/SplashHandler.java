package com.meldelor.admodule.handler;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.meldelor.admodule.GmAdManager;
import com.meldelor.admodule.IShowListener;
import com.meldelor.admodule.myutils.AdLogUtils;
import com.meldelor.admodule.outstatus.AppStatusProcessor;

/**
 * 开屏广告，展示在给定的容器里，同一时间只加载/展示一个
 */
public class SplashHandler {
    private static final String TAG = "SplashHandler";
    // 开屏加载超时
    private static final int TIMEOUT = 3500;
    private static final AdState state = new AdState();

    /**
     * index 为开屏 0 或 1
     */
    public static void loadAndShow(int index, Activity activity, ViewGroup container, IShowListener listener) {
        Object load = state.start(listener);
        if (load == null) {
            AdLogUtils.Log(TAG, "开屏" + index + "正在加载或展示，不再加载");
            return;
        }
        String adId = AppStatusProcessor.getAppParam().splashAdId;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adId).build();
        GmAdManager.get().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                AdLogUtils.Log(TAG, "开屏" + index + "加载成功");
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                AdLogUtils.Log(TAG, "开屏" + index + "加载失败：" + error.getCode() + " " + error.getMsg());
                state.end(load, false);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                if (!state.isCurrent(load)) return;
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd splashAd) {
                        AdLogUtils.Log(TAG, "开屏" + index + "展示");
                        state.shown(load, adId);
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd splashAd, int closeType) {
                        AdLogUtils.Log(TAG, "开屏" + index + "关闭：" + closeType);
                        container.removeAllViews();
                        state.end(load, true);
                    }
                });
                state.showing(load);
                container.removeAllViews();
                ad.showSplashView(container);
            }
        }, TIMEOUT);
    }

    public static boolean isShowing() {
        return state.isShowing;
    }

    public static void setClearFlag() {
        state.clear();
    }
}
