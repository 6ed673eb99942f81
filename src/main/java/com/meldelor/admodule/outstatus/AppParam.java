/*
 * Holds the app-wide ad settings as public, mutable fields, filled by AppParamBuilder.build; every
 * string defaults to empty.
 */
package com.meldelor.admodule.outstatus;

/**
 * Describe: 广告需要保存的参数
 *
 */

public class AppParam {
    public String channel = "";

    public boolean debug = false;

    public String splashAdId = "";

    public String interstitialAdId = "";

    public String rewardedVideoAdId = "";

    public String nativeAdId = "";

    public String uMengAppKey = "";

    public String adsparkAppId = "";

    public String gremoreAppId = "";


}
