/*
 * Keeps a first-launch flag in SPUtils storage, which reads as true until resetFirstEnterApp
 * stores false, and exposes the id from ControlManager.getSSOaid as getSsid.
 */
package com.meldelor.admodule.apiprocessor;

import com.meldelor.admodule.control.manager.ControlManager;
import com.meldelor.admodule.someutils.SPUtils;

public class OutCommProcessor {

    private static final String KEY_FIRST_ENTER_APP = "KEY_FIRST_ENTER_APP";

    public static void resetFirstEnterApp() {
        SPUtils.getInstance().put(KEY_FIRST_ENTER_APP, false);
    }

    public static String getSsid() {
        return ControlManager.getSSOaid();
    }

    public static boolean isFirstEnterApp() {
        return SPUtils.getInstance().getBoolean(KEY_FIRST_ENTER_APP, true);
    }
}
