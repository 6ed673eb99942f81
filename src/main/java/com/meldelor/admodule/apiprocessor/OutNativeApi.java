/*
 * Loads a native ad into the given FrameLayout through NativeHandler and reports show_native with
 * the scene name once it shows. Both forms trigger an adjust query and return early unless the ad
 * SDK is ready. While isGMore is true, a static flag allows only one native ad to be shown for the
 * life of the process.
 */
package com.meldelor.admodule.apiprocessor;

import android.app.Activity;
import android.widget.FrameLayout;

import com.meldelor.admodule.GmAdManager;
import com.meldelor.admodule.IShowListener;
import com.meldelor.admodule.bean.AdReportInfo;
import com.meldelor.admodule.control.event.SzAdEvents;
import com.meldelor.admodule.control.manager.ControlManager;
import com.meldelor.admodule.control.utils.UserDeviceUtils;
import com.meldelor.admodule.handler.NativeHandler;

public class OutNativeApi {

    /**
     * Set when any native ad shows and never cleared in this class. It blocks further loads only
     * while isGMore holds.
     */
    private static boolean isShowed = false;

    /**
     * Does not check whether the activity is null or destroyed; those values go straight to
     * NativeHandler.
     */
    public static void showNativeAd(Activity activity, FrameLayout frameLayout, String sceneName) {
        ControlManager.triggerQueryAdjust();
        boolean isSdkReady = GmAdManager.isAdSdkReady();
        if (!isSdkReady) {
            return;
        }
        if (UserDeviceUtils.isGMore()) {
            if (isShowed) return;
        }
        NativeHandler.loadAndShow(activity, frameLayout, new IShowListener() {
            @Override
            public void onAdShow(String adName) {
                isShowed = true;
                ControlManager.reportAdLog(SzAdEvents.show_native, new AdReportInfo(adName, sceneName));
            }
        });
    }

    /**
     * Same as the three-argument form, but it also forwards onAdShow and onFinalEnd to the
     * listener. The listener is not called when the SDK isn't ready or when the isGMore limit
     * stops the load.
     */
    public static void showNativeAd(Activity activity, FrameLayout frameLayout, String sceneName, IShowListener listener) {
        ControlManager.triggerQueryAdjust();
        boolean isSdkReady = GmAdManager.isAdSdkReady();
        if (!isSdkReady) {
            return;
        }
        if (UserDeviceUtils.isGMore()) {
            if (isShowed) return;
        }
        NativeHandler.loadAndShow(activity, frameLayout, new IShowListener() {
            @Override
            public void onAdShow(String adName) {
                // The caller's onAdShow runs before the flag is set and the show event is
                // reported.
                if (listener != null) {
                    listener.onAdShow(adName);
                }
                isShowed = true;
                ControlManager.reportAdLog(SzAdEvents.show_native, new AdReportInfo(adName, sceneName));
            }

            @Override
            public void onFinalEnd(boolean isSuccess) {
                if (listener != null) {
                    listener.onFinalEnd(isSuccess);
                }
            }
        });
    }
}
