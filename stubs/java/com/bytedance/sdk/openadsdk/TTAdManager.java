// Stand-in for the bytedance ad SDK's com.bytedance.sdk.openadsdk.TTAdManager (ad service, not served by any
// registry): hands out the ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
