/*
 * Plain configuration holder with no logic. Its defaults apply to any field the source leaves
 * unset: lists start empty, the switches start false, reward is 0, interstitial is 2, time is 12,
 * and adConfigInfo is null.
 */
package com.meldelor.admodule.control.output;

import com.meldelor.admodule.bean.AdConfigInfo;
import com.meldelor.admodule.bean.PreRiskBean;
import com.meldelor.admodule.bean.RuleEvent;

import java.util.ArrayList;
import java.util.List;

public class SzOutPrePrivacyConfig {
    public List<String> appList = new ArrayList<>();
    /**
     * Held as a boolean, so the 0/1 in the note maps to false/true.
     */
    public boolean sdk; //0：关闭广大sdk；1：打开广大sdk

    public boolean audit = false; //修改配置是否改为审一审


    public List<PreRiskBean> indexList = new ArrayList<>();

    public boolean singleSplash = false;
    public boolean singleHotSplash = false;
    public int reward = 0;
    public int interstitial = 2;
    public int time = 12;

    public List<RuleEvent> upConf = new ArrayList<>();
    public boolean attrPolling = false;

    /**
     * Null until assigned, so readers must check it before use.
     */
    public AdConfigInfo adConfigInfo;
}
