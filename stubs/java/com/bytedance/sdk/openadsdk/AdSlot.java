// Stand-in for the bytedance ad SDK's com.bytedance.sdk.openadsdk.AdSlot (ad service, not served by any registry):
// what one load asks for (ad id and, for express ads, the view size).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    /**
     * The code id is kept but never read in this stub, while the real SDK loads the ad of that
     * slot id.
     */
    private final String codeId;
    private final float expressWidth;
    private final float expressHeight;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        expressWidth = builder.expressWidth;
        expressHeight = builder.expressHeight;
    }

    float getExpressViewAcceptedWidth() {
        return expressWidth;
    }

    float getExpressViewAcceptedHeight() {
        return expressHeight;
    }

    public static class Builder {
        private String codeId;
        private float expressWidth;
        private float expressHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressWidth = width;
            this.expressHeight = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
