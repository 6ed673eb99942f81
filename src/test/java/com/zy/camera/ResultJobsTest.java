/*
 * Drives the gallery path from Home through PhotoActivity to ResultActivity, then the result
 * screen's share and save actions, with native graphics so bitmaps are real. Results between
 * activities are passed by hand. Intents Home started for a result are taken from its queue, the
 * activity is built from them, and its result is fed back with receiveResult. Saves are checked
 * through the insert statements the shadow content resolver records and through the toasts shown.
 * The watermarked photo is checked through its pixels on disk. The video test makes a real clip
 * with ffmpeg and waits on the main looper while the save work runs in the background.
 */
package com.zy.camera;

import static com.zy.camera.JobSupport.await;
import static com.zy.camera.JobSupport.findByText;
import static com.zy.camera.JobSupport.idle;
import static com.zy.camera.JobSupport.nextStarted;
import static com.zy.camera.JobSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.meldelor.admodule.control.AppInfoManager;
import com.teldatec.baselibrary.Config;
import com.teldatec.baselibrary.util.FileUtil;
import com.teldatec.baselibrary.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A photo from the gallery and the result screen: share and save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultJobsTest {

    /**
     * Runs before each test; if the private field were renamed, getDeclaredField would throw and
     * every test here would fail.
     */
    @Before
    public void clearFileProviderRoots() throws Exception {
        // FileProvider keeps the roots of an earlier test's application.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Drains started-for-result intents until one names className; the ones before it are
     * discarded and implicit intents are skipped, and it throws when the queue runs out.
     */
    private static ShadowActivity.IntentForResult startedFor(Activity activity, String className) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (started.intent.getComponent() != null && className.equals(started.intent.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError(className + " was not started");
    }

    /**
     * Real 64x48 JPEG bytes at quality 90, so the picked image can be decoded.
     */
    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Opens the template sheet from linearSy, taps the row and idles, so the overlay is rebuilt
     * before the next save.
     */
    private static void chooseTemplate(ResultActivity result, int rowId) {
        result.findViewById(R.id.linearSy).performClick();
        ShadowDialog.getLatestDialog().findViewById(rowId).performClick();
        idle();
    }

    private static List<ShadowContentResolver.InsertStatement> inserts(Activity activity) {
        // All inserts the activity's resolver has recorded so far, in order; the list grows with
        // each save.
        return shadowOf(activity.getContentResolver()).getInsertStatements();
    }

    @Test
    public void galleryPhotoReachesResultWithTheOverlay() {
        AppInfoManager.userAgreePolicy();
        HomeActivity home = startHome(null);
        ((View) findByText(home.findViewById(R.id.jCameraView), "相册").getParent()).performClick();
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layerImagePermission).getVisibility());
        String[] images = {Manifest.permission.READ_MEDIA_IMAGES};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(images);
        // The grant goes back with whatever code Home last requested, so the test doesn't depend
        // on that value.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, images,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        ShadowActivity.IntentForResult photoRequest = startedFor(home, PhotoActivity.class.getName());
        // Home is expected to open PhotoActivity with request code 300.
        assertEquals(300, photoRequest.requestCode);

        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, photoRequest.intent).setup().get();
        // PhotoActivity launches the system picker as soon as it is set up.
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Opening the picked URI yields the JPEG bytes.
        shadowOf(photo.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg()));
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(photo.isFinishing());
        // After a pick, PhotoActivity finishes with result code 400 and an intent whose img extra
        // holds the image path.
        assertEquals(400, shadowOf(photo).getResultCode());
        Intent img = shadowOf(photo).getResultIntent();

        // Feeding that result to Home makes it open ResultActivity with the same path and from=1.
        shadowOf(home).receiveResult(photoRequest.intent, 400, img);
        Intent open = nextStarted(home);
        assertEquals(ResultActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(img.getStringExtra("img"), open.getStringExtra("image_path"));
        assertEquals(1, open.getIntExtra("from", 0));
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, open).setup().get();
        // The result screen shows only the template currently chosen, as one overlay child.
        assertEquals(1, ((ViewGroup) result.findViewById(R.id.llWatermarkInfo)).getChildCount());
    }

    @Test
    public void cancelledPickReturnsNothing() {
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        // A cancelled pick carries no data intent.
        shadowOf(photo).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(photo.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(photo).getResultCode());
        assertNull(shadowOf(photo).getResultIntent());
    }

    @Test
    public void photoIsSharedAndSavedWithAndWithoutTheWatermark() throws Exception {
        // the camera screen made the media folder
        File peace = new File(FileUtils.getFilePath(RuntimeEnvironment.getApplication()) + "/Peace");
        // Saves write into Peace, and the watermarked file is looked up there below.
        peace.mkdirs();
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // Solid blue at 800x600, which is 4:3, so any clearly non-blue pixel later must be drawn
        // on top.
        picture.eraseColor(Color.BLUE);
        String path = FileUtil.saveBitmap(RuntimeEnvironment.getApplication(), picture);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ResultActivity.class).putExtra("image_path", path).putExtra("from", 1)).setup().get();
        // The picture loads into ivBg off the main thread; the actions below start only once it is
        // shown.
        await(() -> ((ImageView) result.findViewById(R.id.ivBg)).getDrawable() != null);

        result.findViewById(R.id.linearShare).performClick();
        Intent chooser = nextStarted(result);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose EXTRA_STREAM must be a content URI under the app's
        // FileProvider authority.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.tg.autogram.camx.fileprovider", shared.getAuthority());

        result.findViewById(R.id.linearSave).performClick();
        // The first save shows this success toast.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Template 2 is chosen before saving again.
        chooseTemplate(result, R.id.rl2);
        result.findViewById(R.id.linearSave).performClick();
        List<ShadowContentResolver.InsertStatement> inserts = inserts(result);
        // Two saves give two MediaStore inserts, the first into external images.
        assertEquals(2, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        ContentValues watermarked = inserts.get(1).getContentValues();
        assertEquals("public_image.jpg", watermarked.getAsString(MediaStore.Images.Media.DISPLAY_NAME));

        // The saved photo is the picture (4:3, blue to its corners) with the watermark on it.
        Bitmap saved = BitmapFactory.decodeFile(peace.listFiles((dir, name) -> name.startsWith("watermark_"))[0].getPath());
        // 800/600 is 1.333, and the 0.02 tolerance allows a few pixels of rounding in the saved
        // size.
        assertEquals(4.0 / 3, (double) saved.getWidth() / saved.getHeight(), 0.02);
        int w = saved.getWidth() - 1;
        int h = saved.getHeight() - 1;
        // All four corners stay near pure blue (above 240), so the picture was neither cropped nor
        // padded and the watermark leaves the corners clear.
        for (int[] corner : new int[][]{{0, 0}, {w, 0}, {0, h}, {w, h}}) {
            assertTrue(Color.blue(saved.getPixel(corner[0], corner[1])) > 240);
        }
        int[] pixels = new int[saved.getWidth() * saved.getHeight()];
        saved.getPixels(pixels, 0, saved.getWidth(), 0, 0, saved.getWidth(), saved.getHeight());
        // At least one pixel with blue under 200 shows that something was drawn over the picture.
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> Color.blue(pixel) < 200));
    }

    @Test
    public void videoIsSavedPlainAndWatermarkedThroughFfmpeg() throws Exception {
        String video = FileUtils.getFilePath(RuntimeEnvironment.getApplication()) + "/Peace/clip.mp4";
        new java.io.File(video).getParentFile().mkdirs();
        // Makes a real mp4 in the folder where the app keeps its media.
        JobSupport.makeVideo(video);
        // as the recording left them
        Config.VIDEO_WIDTH = 320;
        // Set to the clip's own 320x240 before the result screen is built.
        Config.VIDEO_HEIGHT = 240;
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("video_path", video)).setup().get();
        // A video_path extra makes the result screen show the player.
        assertEquals(View.VISIBLE, result.findViewById(R.id.player).getVisibility());

        result.findViewById(R.id.linearSave).performClick();
        // Waits until the first save has inserted once and shown the success toast.
        await(() -> inserts(result).size() == 1 && "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        chooseTemplate(result, R.id.rl1);
        result.findViewById(R.id.linearSave).performClick();
        // The watermarked save runs off the main thread, so the test waits for both a second
        // insert and a second toast.
        await(() -> inserts(result).size() == 2 && ShadowToast.shownToastCount() == 2);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, inserts(result).get(1).getUri());
        // The screen stays open after saving.
        assertFalse(result.isFinishing());
    }
}
