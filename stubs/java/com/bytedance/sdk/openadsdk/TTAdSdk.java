// Stand-in for the bytedance ad SDK's entry point com.bytedance.sdk.openadsdk.TTAdSdk (ad service, not served by any
// registry): init keeps the config, start succeeds, and the ad manager answers every load with a blank ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdConfig sConfig;
    private static boolean sReady;
    private static TTAdManager sAdManager;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    /**
     * Ready at once; the result is posted on the main looper. Without init it fails.
     */
    public static void start(Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (sConfig == null) {
            main.post(() -> {
                if (callback != null) {
                    callback.fail(4000, "TTAdSdk.init was not called");
                }
            });
            return;
        }
        sReady = true;
        main.post(() -> {
            if (callback != null) {
                callback.success();
            }
        });
    }

    public static boolean isSdkReady() {
        return sReady;
    }

    public static TTAdManager getAdManager() {
        if (sAdManager == null) {
            sAdManager = new TTAdManager();
        }
        return sAdManager;
    }
}
