package com.meldelor.admodule.bean;

/**
 * 远程配置里的广告id，为空时使用AppParam里的id
 */
public class AdConfigInfo {
    public String groMoreId = "";
    public String adsparkId = "";
}
