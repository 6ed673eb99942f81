package com.meldelor.admodule.bean;

/**
 * 一次广告请求
 */
public class RequestAdEntity {
    public long requestLoadTime;
}
