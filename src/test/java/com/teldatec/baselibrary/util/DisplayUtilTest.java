/*
 * Checks that DisplayUtil.getTextSizeInSp returns the sp value a TextView was set to, at xxhdpi
 * with a 1.3 font scale. It also checks that feeding the result back multiplied by 1.2 gives 12 ×
 * 1.2 = 14.4 sp, so repeated rescaling does not drift.
 */
package com.teldatec.baselibrary.util;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class DisplayUtilTest {

    @Test
    public void textSizeInSpComesBackAsSet() {
        // a large font scale, where Android 14+ converts sp to px non-linearly
        RuntimeEnvironment.setFontScale(1.3f);
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        tv.setTextSize(12);
        assertEquals(12f, DisplayUtil.getTextSizeInSp(tv), 0.01f);
        // what the template screens do with size 1.2
        tv.setTextSize(DisplayUtil.getTextSizeInSp(tv) * 1.2f);
        // A tolerance of 0.01 sp is tight enough to catch drift from converting px back to sp.
        assertEquals(14.4f, DisplayUtil.getTextSizeInSp(tv), 0.01f);
    }
}
