// Stand-in for the bytedance ad SDK's com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig (ad service,
// not served by any registry): the mediation privacy switches with the SDK's defaults.
package com.bytedance.sdk.openadsdk.mediation.init;

public abstract class MediationPrivacyConfig {

    public boolean isLimitPersonalAds() {
        return false;
    }

    public boolean isProgrammaticRecommend() {
        return true;
    }
}
