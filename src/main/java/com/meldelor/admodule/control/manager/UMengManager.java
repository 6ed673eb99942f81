package com.meldelor.admodule.control.manager;

import com.meldelor.admodule.outstatus.AppParam;
import com.meldelor.admodule.outstatus.AppStatusProcessor;
import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟数据统计
 */
public class UMengManager {

    public static void init() {
        AppParam param = AppStatusProcessor.getAppParam();
        UMConfigure.init(AppStatusProcessor.getApp(), param.uMengAppKey, param.channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
