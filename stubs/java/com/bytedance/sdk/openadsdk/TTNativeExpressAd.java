// Stand-in for the bytedance ad SDK's com.bytedance.sdk.openadsdk.TTNativeExpressAd (ad service, not served by any
// registry): a blank express view; once on screen it reports shown and is closed at once through the dislike
// callback (callbacks on the main looper).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTNativeExpressAd {
    // interaction type of an ad that opens a page
    private static final int INTERACTION_BROWSER = 2;

    public interface ExpressAdInteractionListener {
        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);
    }

    private final View adView;
    private final float width;
    private final float height;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, float width, float height) {
        this.adView = new View(context);
        this.width = width;
        this.height = height;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public View getExpressAdView() {
        return adView;
    }

    public void render() {
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                adView.removeOnAttachStateChangeListener(this);
                main.post(() -> {
                    if (listener != null) {
                        listener.onAdShow(adView, INTERACTION_BROWSER);
                    }
                });
                main.post(() -> {
                    if (dislikeCallback != null) {
                        dislikeCallback.onSelected(0, "", false);
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        main.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(adView, width, height);
            }
        });
    }
}
