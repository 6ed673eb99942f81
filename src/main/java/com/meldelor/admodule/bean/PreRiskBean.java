package com.meldelor.admodule.bean;

/**
 * 远程配置indexList的一项，应用内未读取其内容
 */
public class PreRiskBean {
}
