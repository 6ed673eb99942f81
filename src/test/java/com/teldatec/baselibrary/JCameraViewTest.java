/*
 * Tests JCameraView's permission checks on resume and how it turns the bytes a camera delivers
 * into a Bitmap for its listener. PictureCamera replaces Robolectric's camera shadow, so
 * takePicture calls the JPEG callback at once with the byte array last placed in the static
 * picture field. Every listener call is appended to events as a short string, and each test
 * asserts the whole ordered list. Native graphics mode lets real JPEG decoding and bitmap rotation
 * run.
 */
package com.teldatec.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import com.teldatec.baselibrary.listener.ErrorListener;
import com.teldatec.baselibrary.listener.JCameraListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = JCameraViewTest.PictureCamera.class)
public class JCameraViewTest {

    /** The host's shadow camera, handing takePicture the bytes a test sets. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * Static, so it is shared with every test class that registers this shadow; each test must
         * set it before a capture.
         */
        public static byte[] picture;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            // Called synchronously with a null Camera, so the view's picture handling runs inside
            // the tap; the shutter and raw callbacks are never called.
            jpeg.onPictureTaken(picture, null);
        }
    }

    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private JCameraView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new JCameraView(activity, null);
        view.setErrorLisenter(new ErrorListener() {
            public void onError() { events.add("error"); }
            public void AudioPermissionError() { events.add("permission"); }
        });
        view.setJCameraLisenter(new JCameraListener() {
            public void captureSuccess(Bitmap b) {
                events.add(b == null ? "capture null" : "capture " + b.getWidth() + "x" + b.getHeight());
            }
            public void recordSuccess(String url, Bitmap firstFrame) { events.add("record"); }
        });
    }

    @After
    public void tearDown() {
        // Camera infos added through addCameraInfo are static in ShadowCamera. Clearing them keeps
        // the 90-degree back camera out of the next test.
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void resumeWithoutTheMicrophoneAsksForPermissionOnly() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        view.onResume();
        // With only the camera granted, resume reports the missing microphone once, through
        // AudioPermissionError.
        assertEquals(List.of("permission"), events);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        view.onResume();
        // Once the microphone is granted as well, resume adds no event.
        assertEquals(List.of("permission"), events);
    }

    @Test
    public void undecodablePictureIsAnErrorAndAJpegComesBackUpright() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        // With 0x101 a tap takes a picture, as CaptureButtonTest shows for the same value.
        view.setFeatures(0x101);
        view.onResume();

        // Bytes that do not decode as an image produce onError and no captureSuccess.
        PictureCamera.picture = "not a jpeg".getBytes();
        tap();
        assertEquals(List.of("error"), events);

        // reopened on a back camera mounted at 90 degrees
        view.onPause();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        view.onResume();

        // a landscape sensor frame comes back portrait
        Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        PictureCamera.picture = out.toByteArray();
        tap();
        // The 40x30 frame comes back 30x40: the 90-degree mount makes the view turn the decoded
        // picture a quarter turn, swapping width and height.
        assertEquals(List.of("error", "capture 30x40"), events);
    }

    private void tap() {
        // Child 1 of the view is its CaptureLayout, and child 2 of that is the capture button;
        // CameraJobsTest uses the same path.
        View button = ((CaptureLayout) view.getChildAt(1)).getChildAt(2);
        // Down and up with no looper time between them, so no hold-based task runs and the touch
        // counts as a tap.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
