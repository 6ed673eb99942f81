// Stand-in for the bytedance ad SDK's com.bytedance.sdk.openadsdk.TTAdDislike (ad service, not served by any
// registry): only the callback through which an express ad is closed.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);
    }
}
