/*
 * Gives status bar and screen sizes in px through one shared Companion instance. Every value is
 * read from the Context's resources on each call, so the results follow the current configuration.
 */
package com.teldatec.baselibrary.util;

import android.content.Context;

/**
 * Screen sizes. Callers use it Kotlin-style, DisplayUtils.Companion.getXxx(context).
 */
public class DisplayUtils {

    /**
     * The only instance, because the constructor is private.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        //状态栏高度（px），取不到时为 0
        public int getStatusBarHeight(Context context) {
            // The platform's own dimen is found by name. getIdentifier returns 0 when it is
            // absent, and the check below turns that into a height of 0.
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                return context.getResources().getDimensionPixelSize(resId);
            }
            return 0;
        }

        public int getScreenWidthPixels(Context context) {
            // This is the display width in the current orientation, so it swaps with the height on
            // rotation.
            return context.getResources().getDisplayMetrics().widthPixels;
        }

        public int getScreenHeightPixels(Context context) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
    }
}
