package com.meldelor.admodule.bean;

/**
 * 广告日志上报内容
 */
public class AdReportInfo {
    public String adName;
    public String sceneName;

    public AdReportInfo(String adName, String sceneName) {
        this.adName = adName;
        this.sceneName = sceneName;
    }
}
