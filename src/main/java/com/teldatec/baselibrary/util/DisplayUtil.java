/*
 * Converts text and view sizes between sp, dp and px using the display metrics of a given Context
 * or TextView, and reads the screen width. The px results round to the nearest pixel by adding 0.5
 * and truncating.
 */
package com.teldatec.baselibrary.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

public class DisplayUtil {

    /**
     * The view's current text size in sp. getTextSize() is in px, so it is turned back through the
     * same conversion setTextSize(sp) used (non-linear font scaling from Android 14).
     */
    public static float getTextSizeInSp(TextView textView) {
        DisplayMetrics metrics = textView.getResources().getDisplayMetrics();
        float px = textView.getTextSize();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // From Android 14, deriveDimension inverts the same font-scale curve that
            // applyDimension uses, so large sp values return to their original size.
            return TypedValue.deriveDimension(TypedValue.COMPLEX_UNIT_SP, px, metrics);
        }
        // On older versions sp scales linearly, so 48 px at scaledDensity 3 gives 16 sp.
        return px / metrics.scaledDensity;
    }

    //屏幕宽度（px）
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int sp2px(Context context, float sp) {
        // The result is rounded to the nearest pixel and not floored, so a fractional pixel at or
        // above .5 rounds up.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        // For example, 1.5 dp at density 2.75 is 4.125 px; adding 0.5 gives 4.625, which truncates
        // to 4.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
