// Stand-in for the UMeng analytics SDK's com.umeng.commonsdk.UMConfigure (analytics service, not served by any
// registry): plain, no network; init writes the key and channel it was started with to logcat.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String TAG = "UMConfigure";

    /**
     * This stub sets nothing up and ignores pushSecret, unlike the real SDK, which starts its
     * services.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }
}
