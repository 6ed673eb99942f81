/*
 * Writes debug-level logcat messages only while AppStatusProcessor reports debug mode; otherwise
 * the message is dropped.
 */
package com.meldelor.admodule.myutils;

import android.util.Log;

import com.meldelor.admodule.outstatus.AppStatusProcessor;

public class AdLogUtils {

    /**
     * 只在debug时打印
     */
    public static void Log(String tag, String msg) {
        if (AppStatusProcessor.isDebug()) {
            Log.d(tag, msg);
        }
    }
}
