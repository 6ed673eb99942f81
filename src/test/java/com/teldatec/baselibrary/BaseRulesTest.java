/*
 * Checks the date-string helpers, the bottom date and time wheel dialogs, and the MIME type chosen
 * when sharing a file, all on one Robolectric activity. The dialog tests call setData and then
 * read each WheelPicker's zero-based position through assertWheels. assertWheels first idles the
 * main looper, so a selection the dialog posts there is applied before it is read. The share test
 * clears FileProvider's static cache before sharing.
 */
package com.teldatec.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.aigestudio.wheelpicker.WheelPicker;
import com.teldatec.baselibrary.util.ShareUtils;
import com.teldatec.baselibrary.util.StringUtils;
import com.teldatec.baselibrary.view.BottomDateDialog;
import com.teldatec.baselibrary.view.BottomTimeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Map;

/** Rules of the first commit's StringUtils, date/time dialogs and ShareUtils. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void convertDateTurnsChineseDateIntoIso() throws Exception {
        // Only the year-month-day form with its marker characters parses; an ISO date passed in
        // throws ParseException instead of passing through.
        assertEquals("2024-03-05", StringUtils.convertDate("2024年3月5日"));
        assertThrows(ParseException.class, () -> StringUtils.convertDate("2024-03-05"));
    }

    @Test
    public void getWeekDayGivesChineseDayAndRejectsBadDate() {
        assertEquals("星期一", StringUtils.getWeekDay("2024-1-1"));
        // Accepts an unpadded month and day separated by "-"; a "/" separator throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> StringUtils.getWeekDay("2024/1/1"));
    }

    @Test
    public void dateDialogSelectsMatchingItemsAndResetsOnTwoParts() {
        BottomDateDialog dialog = new BottomDateDialog(activity, null);
        dialog.show();
        // Three years past the current year, so the test holds in any year; the expected year
        // index 3 shows the year wheel starts at the current year.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 3;
        dialog.setData(year + "-05-09");
        // Month 05 lands on index 4 and day 09 on index 8.
        assertWheels(dialog, 3, 4, 8);
        // no "-": nothing changes
        dialog.setData("20300509");
        assertWheels(dialog, 3, 4, 8);
        dialog.setData(year + "-05");
        // A value that splits into only two parts resets every wheel to the first item, unlike the
        // dash-less input, which left them unchanged.
        assertWheels(dialog, 0, 0, 0);
    }

    @Test
    public void dateDialogKeepsADayPastTheMonthsEndInThatMonth() {
        String[] chosen = new String[1];
        BottomDateDialog dialog = new BottomDateDialog(activity, data -> chosen[0] = data);
        dialog.show();
        ((WheelPicker) dialog.findViewById(R.id.tvWheelPicker1)).setSelectedItemPosition(1);
        ((WheelPicker) dialog.findViewById(R.id.tvWheelPicker2)).setSelectedItemPosition(3);
        ((WheelPicker) dialog.findViewById(R.id.tvWheelPicker3)).setSelectedItemPosition(30);
        // The year at index 1 is next year, the month at index 3 is April, and the day at index 30
        // is the 31st, which April lacks; confirming still yields April 30.
        dialog.findViewById(R.id.tvQ).performClick();
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-04-30", chosen[0]);
    }

    @Test
    public void timeDialogMatchesByContainsLastWins() {
        BottomTimeDialog dialog = new BottomTimeDialog(activity, null);
        dialog.show();
        dialog.setData("09:05");
        // Hour and minute positions equal the numbers, because both lists start at 00.
        assertWheels(dialog, 9, 5);
        // one digit parts end on the last label containing them
        dialog.setData("9:5");
        // "9" is contained in both "09" and "19", and "5" in every label up to "59", so matching
        // by contains with the last hit winning ends on 19 and 59.
        assertWheels(dialog, 19, 59);
        dialog.setData("12:");
        // An empty minute part resets both wheels to 0.
        assertWheels(dialog, 0, 0);
    }

    private void assertWheels(android.app.Dialog dialog, int... positions) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] ids = {R.id.tvWheelPicker1, R.id.tvWheelPicker2, R.id.tvWheelPicker3};
        // Only as many wheels as there are positions are checked, so the two-wheel time dialog
        // never looks up the third id.
        for (int i = 0; i < positions.length; i++) {
            assertEquals(positions[i], ((WheelPicker) dialog.findViewById(ids[i])).getCurrentItemPosition());
        }
    }

    @Test
    public void shareTypeFollowsTheExtension() throws Exception {
        // FileProvider keeps path strategies in the static sCache. Clearing it through reflection
        // makes it build them again for this test's application.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        String[][] cases = {{"IMG.JPG", "image/jpeg"}, {"clip.", "*/*"}, {".mp4", "video/mp4"}};
        for (String[] c : cases) {
            ShareUtils.shareSingleFile(activity, new File(activity.getExternalFilesDir(null), c[0]));
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The share intent itself travels inside the chooser as EXTRA_INTENT.
            assertEquals(c[1], ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        }
    }
}
