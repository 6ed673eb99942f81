/*
 * Collects ad settings through chained setters, each returning this same builder, then copies them
 * into a new AppParam in build.
 */
package com.meldelor.admodule.outstatus;

/**
 * Describe: 全局参数
 *
 */
public class AppParamBuilder {

    /**
     * Unlike AppParam's empty default, a builder that never calls setChannel yields "baidu", the
     * same value AppStatusProcessor.getChannel returns before any AppParam is stored.
     */
    private String channel = "baidu";

    private boolean debug = false;

    private String uMengAppKey = "";

    public String adsparkAppId = "";

    public String gremoreAppId = "";

    private String splashAdId = "";

    private String interstitialAdId = "";

    private String rewardedVideoAdId = "";

    private String nativeAdId = "";

    /**
     * Setters store the argument without checks, so a null or empty id passes straight into the
     * built AppParam.
     */
    public AppParamBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * 开发时可用 true，上线的时候一定要是 false
     */
    public AppParamBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public AppParamBuilder setUMengAppKey(String uMengAppKey) {
        this.uMengAppKey = uMengAppKey;
        return this;
    }

    public AppParamBuilder setAdsparkAppId(String adsparkAppId) {
        this.adsparkAppId = adsparkAppId;
        return this;
    }
    public AppParamBuilder setGremoreAppId(String gremoreAppId) {
        this.gremoreAppId = gremoreAppId;
        return this;
    }

    public AppParamBuilder setSplashAdId(String splashAdId) {
        this.splashAdId = splashAdId;
        return this;
    }

    public AppParamBuilder setInterstitialAdId(String interstitialAdId) {
        this.interstitialAdId = interstitialAdId;
        return this;
    }

    public AppParamBuilder setRewardedVideoAdId(String rewardedVideoAdId) {
        this.rewardedVideoAdId = rewardedVideoAdId;
        return this;
    }

    public AppParamBuilder setNativeAdId(String nativeAdId) {
        this.nativeAdId = nativeAdId;
        return this;
    }

    /**
     * Each call creates a fresh AppParam from the current values, so setter calls made afterwards
     * do not change one already built. For example, build, then setChannel("x"), then build again
     * gives two objects with different channels.
     */
    public AppParam build() {
        AppParam param = new AppParam();
        param.channel = channel;
        param.debug = debug;
        param.splashAdId = splashAdId;
        param.interstitialAdId = interstitialAdId;
        param.rewardedVideoAdId = rewardedVideoAdId;
        param.nativeAdId = nativeAdId;
        param.uMengAppKey = uMengAppKey;
        param.adsparkAppId = adsparkAppId;
        param.gremoreAppId = gremoreAppId;
        return param;
    }
}
