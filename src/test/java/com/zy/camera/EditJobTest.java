/*
 * Drives the template editor end to end under Robolectric. Home's overlay is tapped, and the
 * editor is built from the intent Home started. Each field row is set through the dialog it opens:
 * wheel dialogs are confirmed with tvQ and text dialogs with tvG. Locating uses a shadowed
 * LocationManager fix and a Geocoder shadow that returns a fixed list, and the test idles the main
 * looper until the address label changes. After saving, Home is paused and resumed, and its
 * overlay labels and scaled text size are checked. A second test calls LocationUtils directly with
 * both providers off and expects only the failure callback.
 */
package com.zy.camera;

import static com.zy.camera.JobSupport.await;
import static com.zy.camera.JobSupport.grantCamera;
import static com.zy.camera.JobSupport.idle;
import static com.zy.camera.JobSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.meldelor.admodule.control.AppInfoManager;
import com.zy.camera.utils.LocationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The template editor, opened from Home's overlay; what is saved shows on Home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditJobTest.ShadowFixedGeocoder.class)
public class EditJobTest {

    /**
     * The host's geocoder, answering every location with the given addresses.
     */
    @Implements(Geocoder.class)
    public static class ShadowFixedGeocoder {
        /**
         * Shared by the shadow and the test, and empty until a test sets it, so a geocode before
         * that yields no address.
         */
        static List<Address> addresses = Collections.emptyList();

        /**
         * All three arguments are ignored, so the coordinates put on the fix don't change which
         * address comes back.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    /**
     * Both location permissions, granted to the application and echoed back in the permission
     * result below.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Clicks a field row and idles so the dialog the click posts is shown before it is read;
     * getLatestDialog returns whatever dialog was shown last, so a row that opens none gives an
     * older one.
     */
    private static Dialog open(EditSyActivity edit, int rowId) {
        edit.findViewById(rowId).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Sets the wheel's position directly, without scrolling; all wheels of a dialog are set before
     * its confirm view is clicked.
     */
    private static void pick(Dialog dialog, int wheelId, int position) {
        ((WheelPicker) dialog.findViewById(wheelId)).setSelectedItemPosition(position);
    }

    /**
     * Fills etAddress and confirms with tvG; the address and remark rows are both driven through
     * these same ids.
     */
    private static void type(EditSyActivity edit, int rowId, String text) {
        Dialog dialog = open(edit, rowId);
        ((EditText) dialog.findViewById(R.id.etAddress)).setText(text);
        dialog.findViewById(R.id.tvG).performClick();
    }

    @Test
    public void editedTemplateIsSavedAndShownOnHome() throws Exception {
        // Consent is recorded before Home starts, so no policy dialog is shown and Home goes
        // straight to the camera.
        AppInfoManager.userAgreePolicy();
        grantCamera();
        // The controller is kept so Home can be paused and resumed after the editor saves.
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        idle();
        home.findViewById(R.id.llWatermarkInfo).performClick();
        // The intent Home started when the overlay was tapped is taken from its queue and used to
        // build the editor, so the editor gets whatever Home put in it.
        EditSyActivity edit = Robolectric.buildActivity(EditSyActivity.class, nextStarted(home)).setup().get();
        TextView tvAddress = edit.findViewById(R.id.tvAddress);

        Dialog size = open(edit, R.id.linearSize);
        // Size position 2 is expected to show the size label checked below and a 1.4 scale on the
        // overlay text.
        pick(size, R.id.tvWheelPicker1, 2);
        size.findViewById(R.id.tvQ).performClick();
        Dialog date = open(edit, R.id.linearDate);
        // Year position 1, month 2, day 4 are expected to give -03-05 on Home; the year is read
        // back from the wheel instead of being fixed.
        pick(date, R.id.tvWheelPicker1, 1);
        pick(date, R.id.tvWheelPicker2, 2);
        pick(date, R.id.tvWheelPicker3, 4);
        date.findViewById(R.id.tvQ).performClick();
        Dialog time = open(edit, R.id.linearTime);
        // Hour position 9 and minute position 5 are expected to give 09:05 on Home.
        pick(time, R.id.tvWheelPicker1, 9);
        pick(time, R.id.tvWheelPicker2, 5);
        time.findViewById(R.id.tvQ).performClick();
        type(edit, R.id.tvAddress, "上海市");
        // The typed address shows in the editor at once, before any save.
        assertEquals("上海市", tvAddress.getText().toString());
        type(edit, R.id.tvBz, "管道巡检");
        // After this tap the overlay's tvSy1 is expected to be GONE on Home.
        edit.findViewById(R.id.rlBz).performClick();
        // Taking the wheel's second item and stripping its suffix keeps the date assertion
        // independent of the current year.
        String year = ((WheelPicker) date.findViewById(R.id.tvWheelPicker1)).getData().get(1).toString().replace("年", "");
        assertEquals("大", ((TextView) edit.findViewById(R.id.tvSize)).getText().toString());

        // Locate: the permission is granted, the last known fix is turned into an address.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        LocationManager locationManager = (LocationManager) edit.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and given a last known fix, so locating has a position without waiting
        // for updates.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.93);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "广东省深圳市南山区");
        // From here on, any coordinates geocode to this single address.
        ShadowFixedGeocoder.addresses = Collections.singletonList(address);
        edit.findViewById(R.id.tvLocation).performClick();
        // The click only asks for permission; the grant is delivered by calling the callback
        // directly with request code 1000, which the activity is expected to match.
        edit.onRequestPermissionsResult(1000, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The geocode result arrives by a post to the main looper; await idles it until the label
        // changes, for at most 30 s.
        await(() -> "广东省深圳市南山区".equals(tvAddress.getText().toString()));

        edit.findViewById(R.id.tvSave).performClick();
        // Saving stores the template and finishes the editor.
        assertTrue(edit.isFinishing());
        // The pause and resume make Home reread the stored templates into its overlay.
        homeController.pause().resume();

        View overlay = home.findViewById(R.id.llWatermarkInfo);
        assertEquals("广东省深圳市南山区", ((TextView) overlay.findViewById(R.id.tvAddressSy1)).getText().toString());
        assertEquals(year + "-03-05", ((TextView) overlay.findViewById(R.id.tvDateSy1)).getText().toString());
        TextView tvTime = overlay.findViewById(R.id.tvTimeSy1);
        assertEquals("09:05", tvTime.getText().toString());
        assertEquals(View.GONE, overlay.findViewById(R.id.tvSy1).getVisibility());
        // Expected size: a 24 sp base times the 1.4 scale, converted to pixels with Home's
        // metrics; the 0.5 px tolerance absorbs rounding.
        float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24 * 1.4f, home.getResources().getDisplayMetrics());
        assertEquals(large, tvTime.getTextSize(), 0.5f);
    }

    @Test
    public void locationFailsWhenThereIsNoFix() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        Context context = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With both providers disabled there is no fix at all.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // A one-element array lets the anonymous callback hand the reason back; await ends once it
        // is non-null.
        String[] failure = new String[1];
        LocationUtils.getCityByLocation(context, new LocationUtils.LocationCallback() {
            @Override
            public void onSuccess(String strCity) {
                // Any reported city fails the test, with that city as the message.
                throw new AssertionError(strCity);
            }

            @Override
            public void onFailure(String reason) {
                failure[0] = reason;
            }
        });
        await(() -> failure[0] != null);
    }
}
