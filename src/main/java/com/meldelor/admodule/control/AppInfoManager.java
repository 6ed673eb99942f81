package com.meldelor.admodule.control;

import com.meldelor.admodule.someutils.SPUtils;

/**
 * 首页是否已打开、用户是否同意隐私政策
 */
public class AppInfoManager {
    private static final String KEY_USER_AGREE = "KEY_USER_AGREE";
    private static boolean homeActivityExist = false;

    public static void setHomeActivityExist(boolean exist) {
        homeActivityExist = exist;
    }

    public static boolean isHomeActivityExist() {
        return homeActivityExist;
    }

    // 同意隐私政策，保存下来，重启后不再弹出
    public static void userAgreePolicy() {
        SPUtils.getInstance().put(KEY_USER_AGREE, true);
    }

    public static boolean isUserAgree() {
        return SPUtils.getInstance().getBoolean(KEY_USER_AGREE, false);
    }
}
