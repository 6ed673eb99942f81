// Stand-in for the bytedance ad SDK's com.bytedance.sdk.openadsdk.TTAdConfig (ad service, not served by any registry):
// the start configuration, built by its Builder.
package com.bytedance.sdk.openadsdk;

/**
 * Keeps just the app id, mediation flag and privacy controller, and nothing reads them back from
 * this stub.
 */
public class TTAdConfig {
    private final String appId;
    private final boolean useMediation;
    private final TTCustomController customController;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        useMediation = builder.useMediation;
        customController = builder.customController;
    }

    public static class Builder {
        private String appId;
        private boolean useMediation;
        private TTCustomController customController;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            this.useMediation = useMediation;
            return this;
        }

        public Builder customController(TTCustomController customController) {
            this.customController = customController;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
