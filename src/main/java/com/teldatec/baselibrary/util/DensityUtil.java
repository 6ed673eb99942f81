/*
 * Converts dp sizes to whole pixels.
 */
package com.teldatec.baselibrary.util;

import android.content.res.Resources;

public class DensityUtil {

    /**
     * dp 转 px. No Context is passed, so the system display metrics are used.
     */
    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10.4 dp at
        // density 3 is 31.2, which becomes 31.7 and then 31.
        return (int) (dp * density + 0.5f);
    }
}
