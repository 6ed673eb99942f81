// Stand-in for the bytedance ad SDK's com.bytedance.sdk.openadsdk.CSJSplashAd (ad service, not served by any
// registry): a blank splash view; shown in a container, it reports shown and closes at once (callbacks on the main looper).
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class CSJSplashAd {
    // closeType of a splash whose countdown ran out
    private static final int CLOSE_COUNT_DOWN_OVER = 2;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private SplashAdListener listener;

    CSJSplashAd() {
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        container.addView(new View(container.getContext()),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
        });
        main.post(() -> {
            if (listener != null) {
                listener.onSplashAdClose(this, CLOSE_COUNT_DOWN_OVER);
            }
        });
    }
}
