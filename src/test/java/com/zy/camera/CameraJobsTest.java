/*
 * Runs whole photo and video jobs from Home, through the capture button, to the intent that opens
 * the result screen, then checks the pixels or file the job produced. PictureCamera supplies a
 * JPEG built by the test when the button is tapped. FileRecorder replaces Robolectric's
 * MediaRecorder shadow: it writes a real video at the recorder's output path and registers a first
 * frame for it. Each test starts Home through JobSupport.startHome, picks a tab, then reads the
 * path from the started intent. The policy is agreed before each test.
 */
package com.zy.camera;

import static com.zy.camera.JobSupport.await;
import static com.zy.camera.JobSupport.idle;
import static com.zy.camera.JobSupport.nextStarted;
import static com.zy.camera.JobSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldelor.admodule.control.AppInfoManager;
import com.teldatec.baselibrary.JCameraViewTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

/**
 * Jobs of the camera: a watermarked photo, a plain photo and a watermarked video.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {JCameraViewTest.PictureCamera.class, CameraJobsTest.FileRecorder.class})
public class CameraJobsTest {

    /**
     * The host's recorder, leaving a real mp4 (made by Debian's ffmpeg) where it was told to write.
     */
    @Implements(MediaRecorder.class)
    public static class FileRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // The parent's stop runs first, then content is put at the output path the app
            // configured.
            super.stop();
            try {
                JobSupport.makeVideo(getOutputPath());
                // A 320x240 frame at time 0 lets a first-frame lookup through
                // MediaMetadataRetriever succeed on this path.
                ShadowMediaMetadataRetriever.addFrame(getOutputPath(), 0,
                        Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
            } catch (Exception e) {
                // Wrapped unchecked because stop declares no checked exceptions; the failure
                // surfaces from the app's own stop call.
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void agree() {
        AppInfoManager.userAgreePolicy();
    }

    private static View captureButton(HomeActivity home) {
        ViewGroup camera = home.findViewById(R.id.jCameraView);
        // Same view path as JCameraViewTest.tap: the camera view's second child, then its third
        // child.
        return ((ViewGroup) camera.getChildAt(1)).getChildAt(2);
    }

    /**
     * Taps the capture button while the camera sees a plain blue 400x300 frame; returns the
     * picture ResultActivity is opened with.
     */
    private static Bitmap takePhoto(HomeActivity home) {
        Bitmap frame = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 100 keeps the blue close to pure; JPEG still shifts values slightly, hence the
        // thresholds in the colour checks.
        frame.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        JCameraViewTest.PictureCamera.picture = jpeg.toByteArray();
        View button = captureButton(home);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idles so the picture handling and the start of ResultActivity, both run on the main
        // looper, complete.
        idle();
        Intent result = nextStarted(home);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // Decodes the file the app wrote to image_path.
        return BitmapFactory.decodeFile(result.getStringExtra("image_path"));
    }

    @Test
    public void watermarkedPhotoCarriesTheOverlay() {
        HomeActivity home = startHome(null);
        home.findViewById(R.id.tvHomeTab2).performClick();
        Bitmap photo = takePhoto(home);
        // The watermarked job keeps the frame's 400-pixel width.
        assertEquals(400, photo.getWidth());
        // The watermark sits at the top left; the far corner is the camera's own blue.
        assertTrue(Color.blue(photo.getPixel(2, 2)) < 200);
        assertTrue(Color.blue(photo.getPixel(395, 295)) > 240);
    }

    @Test
    public void plainPhotoIsScaledAndHasNoOverlay() {
        HomeActivity home = startHome(null);
        // From the video tab: the plain tab must turn the button back to capture.
        home.findViewById(R.id.tvHomeTab1).performClick();
        // Tab 1 sets the button to recording, and tab 3 must switch it back, or the tap in
        // takePhoto would take no picture.
        home.findViewById(R.id.tvHomeTab3).performClick();
        // The plain tab hides the watermark info, and no overlay is drawn.
        assertEquals(View.GONE, home.findViewById(R.id.llWatermarkInfo).getVisibility());
        Bitmap photo = takePhoto(home);
        // The plain job scales the 400-pixel-wide frame down to 340.
        assertEquals(340, photo.getWidth());
        // With no overlay, even the top left corner stays blue.
        assertTrue(Color.blue(photo.getPixel(2, 2)) > 240);
    }

    @Test
    public void recordedVideoComesBackWatermarkedFromFfmpeg() throws Exception {
        HomeActivity home = startHome(null);
        home.findViewById(R.id.tvHomeTab1).performClick();
        // A gallery pick on this tab first: it opens as an image, the recording after it as a video.
        home.onActivityResult(300, 400, new Intent().putExtra("img", "/sdcard/picked.png"));
        assertEquals("/sdcard/picked.png", nextStarted(home).getStringExtra("image_path"));
        View button = captureButton(home);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // 2500 ms of looper time, well past the 1200 ms hold that CaptureButtonTest shows to be
        // reported as too short.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 2500, MotionEvent.ACTION_UP, 10, 10, 0));

        Intent[] result = new Intent[1];
        // Polled with await, because the result intent appears only once the recorded video has
        // been processed, not right after the release.
        await(() -> (result[0] = nextStarted(home)) != null);
        String path = result[0].getStringExtra("video_path");
        // The output name carries "watermark_" and the file is not empty, so processed video
        // content was written.
        assertTrue(path.contains("watermark_") && new File(path).length() > 0);
        // VIDEO_WIDTH must have been set by the time the recording job finishes.
        assertNotEquals(0f, com.teldatec.baselibrary.Config.VIDEO_WIDTH);
    }
}
