/*
 * Starts the app the way a launcher would and follows it from the splash to Home, saving a
 * screenshot at each step. The launch intent comes from the package manager, so the test follows
 * whichever activity the manifest marks as launcher and only then checks that it is
 * SplashActivity. Looper time advances in 500 ms steps until the splash starts the next activity.
 * A second test checks that the stored watermark template list is seeded only when empty: it edits
 * the list and runs the application's onCreate again.
 */
package com.zy.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.teldatec.baselibrary.util.SpUtils;
import com.teldatec.baselibrary.util.SyBean;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The app's start, and README's start command: the app runs from the manifest's launcher intent to the Home
 * screen, printing each activity it reaches and saving a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void launcherIntentReachesHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        reached(splash, "1_splash");
        assertTrue(splash instanceof SplashActivity);

        // The progress bar fills in 2 s (longer while a splash ad shows), then Home opens.
        Intent next = null;
        // Up to 30 steps of 500 ms, that is 15 s of looper time, which leaves room for a splash ad
        // beyond the usual 2 s.
        for (int i = 0; i < 30 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself when it opens Home.
        assertTrue(splash.isFinishing());

        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Two seconds for Home's delayed work, such as the consent dialog, to appear before the
        // screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        reached(home, "2_home");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is present only while the policy is not yet agreed; tapping agree dismisses
        // it.
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), "3_home_consent");
            dialog.findViewById(R.id.tv_policy_agree).performClick();
        }
    }

    @Test
    public void templatesAreStoredOnlyWhenNoneAre() {
        Application app = RuntimeEnvironment.getApplication();
        List<SyBean> list = SpUtils.getInstance().getList();
        assertEquals(4, list.size());
        // A fresh install yields four templates, with only the first shown.
        assertTrue(list.get(0).isShow && !list.get(1).isShow);
        list.get(0).isShow = false;
        list.get(1).isShow = true;
        SpUtils.getInstance().putList(list);

        // The next start keeps the user's choice.
        app.onCreate();
        list = SpUtils.getInstance().getList();
        assertEquals(4, list.size());
        assertTrue(!list.get(0).isShow && list.get(1).isShow);
    }

    private static void reached(Activity activity, String name) throws Exception {
        System.out.println("Reached " + activity.getClass().getName());
        save(activity.getWindow().getDecorView(), name);
    }

    private static void save(View view, String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        // A view that was never laid out has width or height 0, which createBitmap rejects, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless; the quality argument of 100 is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
