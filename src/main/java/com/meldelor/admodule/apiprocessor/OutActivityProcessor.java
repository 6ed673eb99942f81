/*
 * Holds the current top activity and a background flag in static fields that other code sets and
 * reads; isBackground starts true until setBackground is called.
 */
package com.meldelor.admodule.apiprocessor;

import android.app.Activity;

public class OutActivityProcessor {

    public static Activity topActivity;
    public static boolean isBackground = true;

    public static void setTopActivity(Activity top) {
        OutActivityProcessor.topActivity = top;
    }

    public static Activity getTopActivity() {
        return topActivity;
    }

    public static void setBackground(boolean isBackground) {
        OutActivityProcessor.isBackground = isBackground;
    }

    public static boolean isBackground() {
        return isBackground;
    }
}
