/*
 * Posts a runnable to the main looper after the given delay, with a new Handler each call.
 */
package com.meldelor.admodule.someutils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    /**
     * 延时在主线程执行
     */
    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
