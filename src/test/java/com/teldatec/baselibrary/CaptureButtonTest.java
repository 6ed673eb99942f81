/*
 * Drives CaptureButton with synthetic touch events and records which CaptureListener callbacks
 * fire, while the test advances the Robolectric looper clock. press clears the event list, sends a
 * down, lets holdMs of looper time pass, sends an up and returns a copy of the events. The feature
 * value passed to button decides whether a tap, a hold or both do anything.
 */
package com.teldatec.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;


import com.teldatec.baselibrary.listener.CaptureListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaptureButtonTest {

    /**
     * Shared between the listener and press; press clears it, so each call returns only its own
     * events.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The last duration passed to recordShort or recordEnd.
     */
    private long recorded;

    private CaptureButton button(int features) {
        CaptureButton b = new CaptureButton(RuntimeEnvironment.getApplication(), 200);
        b.setButtonFeatures(features);
        b.setCaptureLisenter(new CaptureListener() {
            public void takePictures() { events.add("take"); }
            public void recordShort(long time) { events.add("short"); recorded = time; }
            public void recordStart() { events.add("start"); }
            public void recordEnd(long time) { events.add("end"); recorded = time; }
            public void recordZoom(float zoom) { }
            public void recordError() { }
        });
        return b;
    }

    // press, hold for holdMs, release
    private List<String> press(CaptureButton b, long holdMs) {
        events.clear();
        b.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 100, 100, 0));
        // idleFor advances the looper clock, so tasks the button delayed on the down, such as
        // starting a recording, run as if the finger were held that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        b.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Copied because the next press clears events.
        return new ArrayList<>(events);
    }

    @Test
    public void tapTakesAPictureOnlyWhenCaptureIsAllowed() {
        // With 0x101 or 0x103 a 100 ms tap takes a picture; with 0x102 it does nothing.
        assertEquals(List.of("take"), press(button(0x101), 100));
        assertEquals(List.of("take"), press(button(0x103), 100));
        assertEquals(List.of(), press(button(0x102), 100));
        // capture only: a long hold is still a picture, never a recording
        assertEquals(List.of("take"), press(button(0x101), 3000));
    }

    @Test
    public void longPressRecordsUntilReleaseOrMaxDuration() {
        assertEquals(List.of("start", "end"), press(button(0x103), 3000));
        // A 3000 ms hold reports about 2500 ms recorded, so roughly 500 ms of the hold passes
        // before recording starts; the range allows for timing slack.
        assertTrue(recorded >= 2400 && recorded <= 2600);

        CaptureButton b = button(0x102);
        // Caps recording at 4000 ms, shorter than the 6000 ms hold below.
        b.setDuration(4000);
        // the maximum ends the recording while the finger is still down; the release adds nothing
        assertEquals(List.of("start", "end"), press(b, 6000));
        // Exactly the cap, not the length of the hold.
        assertEquals(4000, recorded);

        // the button stays banned until resetState
        assertEquals(List.of(), press(b, 3000));
        // Clears the state left by the capped recording, so the next hold records again.
        b.resetState();
        assertEquals(List.of("start", "end"), press(b, 3000));
    }

    @Test
    public void tooShortRecordingIsReportedAsShort() {
        // A 1200 ms hold starts a recording but ends it through recordShort, and the reported time
        // stays under 1500 ms.
        assertEquals(List.of("start", "short"), press(button(0x102), 1200));
        assertTrue(recorded < 1500);
    }
}
