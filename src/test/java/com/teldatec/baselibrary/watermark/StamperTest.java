/*
 * Tests Stamper's image watermarking through its builder. stamp sets a master bitmap, a watermark,
 * the image stamp type, a padding of 20 and 30 and a watcher, and build runs the stamp. The
 * watcher stores the result bitmap, the error text and the request id in fields that the tests
 * assert on right after build returns, with no looper idling, so the callback must have run by
 * then.
 */
package com.teldatec.baselibrary.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StamperTest {

    private Bitmap stamped;
    private String error;
    private int id;

    private void stamp(Bitmap master, Bitmap watermark, int requestId) {
        Stamper.with(RuntimeEnvironment.getApplication())
                .setMasterBitmap(master)
                .setWatermark(watermark)
                .setStampType(StampType.IMAGE)
                .setStampPadding(new StampPadding(20, 30))
                .setStampWatcher(new StampWatcher() {
                    @Override
                    protected void onSuccess(Bitmap bitmap, int requestId) {
                        stamped = bitmap;
                        id = requestId;
                    }

                    @Override
                    protected void onError(String errorMsg, int requestId) {
                        // Calls the parent's onError first, keeping whatever StampWatcher does
                        // there, then records the message.
                        super.onError(errorMsg, requestId);
                        error = errorMsg;
                        id = requestId;
                    }
                }).setRequestId(requestId)
                .build();
    }

    @Test
    public void watermarkIsDrawnAtThePaddingOnACopyOfTheMaster() {
        Bitmap master = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        master.eraseColor(Color.BLUE);
        Bitmap watermark = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        watermark.eraseColor(Color.RED);
        // as Home's overlay snapshot: tagged with the xxhdpi density
        watermark.setDensity(DisplayMetrics.DENSITY_XXHIGH);

        stamp(master, watermark, 1001);

        assertEquals(1001, id);
        assertEquals(120, stamped.getWidth());
        assertEquals(90, stamped.getHeight());
        // Padding 20, 30 puts the watermark's top left at x 20, y 30; at 10x8 it covers x 20 to 29
        // and y 30 to 37.
        assertEquals(Color.RED, stamped.getPixel(20, 30));
        assertEquals(Color.RED, stamped.getPixel(29, 37));
        // The pixels one left of the watermark (x 19), one right (x 30) and one below (y 38) stay
        // the master's blue, so it is neither shifted nor enlarged.
        assertEquals(Color.BLUE, stamped.getPixel(19, 30));
        assertEquals(Color.BLUE, stamped.getPixel(30, 37));
        assertEquals(Color.BLUE, stamped.getPixel(29, 38));
        // the master itself is untouched
        assertEquals(Color.BLUE, master.getPixel(20, 30));
    }

    @Test
    public void missingMasterReachesOnError() {
        Bitmap watermark = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        // A null master is reported through onError with the request id instead of being thrown;
        // stamped stays null.
        stamp(null, watermark, 7);
        assertNull(stamped);
        assertEquals(7, id);
        assertNotNull(error);
    }
}
