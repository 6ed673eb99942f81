package com.meldelor.admodule.handler;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meldelor.admodule.GmAdManager;
import com.meldelor.admodule.IShowListener;
import com.meldelor.admodule.myutils.AdLogUtils;
import com.meldelor.admodule.outstatus.AppStatusProcessor;

import java.util.List;

/**
 * 信息流（模板）广告，展示在给定的容器里，同一时间只加载/展示一个
 */
public class NativeHandler {
    private static final String TAG = "NativeHandler";
    private static final AdState state = new AdState();

    public static void loadAndShow(Activity activity, FrameLayout container, IShowListener listener) {
        Object load = state.start(listener);
        if (load == null) {
            AdLogUtils.Log(TAG, "信息流正在加载或展示，不再加载");
            return;
        }
        String adId = AppStatusProcessor.getAppParam().nativeAdId;
        // 宽为容器宽度（dp），高度自适应
        float density = activity.getResources().getDisplayMetrics().density;
        int width = container.getWidth() > 0 ? container.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adId).setExpressViewAcceptedSize(width / density, 0).build();
        GmAdManager.get().createAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogUtils.Log(TAG, "信息流加载失败：" + code + " " + message);
                state.end(load, false);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (!state.isCurrent(load)) return;
                if (ads == null || ads.isEmpty()) {
                    state.end(load, false);
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {
                        AdLogUtils.Log(TAG, "信息流展示");
                        state.shown(load, adId);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (!state.isCurrent(load)) return;
                        state.showing(load);
                        container.removeAllViews();
                        container.addView(view);
                    }
                });
                // 用户关闭广告
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        AdLogUtils.Log(TAG, "信息流关闭：" + value);
                        container.removeAllViews();
                        state.end(load, true);
                    }
                });
                ad.render();
            }
        });
    }
}
