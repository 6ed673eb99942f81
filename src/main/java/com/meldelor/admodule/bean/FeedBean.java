package com.meldelor.admodule.bean;

/**
 * 意见反馈
 */
public class FeedBean {
    public String content;
}
