/*
 * Gives the module its Application, taken from AppStatusProcessor rather than stored here.
 */
package com.meldelor.admodule.someutils;

import android.app.Application;

import com.meldelor.admodule.outstatus.AppStatusProcessor;

public class Utils {

    /**
     * statusStartApp 传入的 Application
     */
    public static Application getApp() {
        return AppStatusProcessor.getApp();
    }
}
