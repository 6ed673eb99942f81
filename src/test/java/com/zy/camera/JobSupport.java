/*
 * Static helpers the job tests share for driving Robolectric's paused main looper, finding views
 * by text, granting permissions, starting Home, reading launched intents and making a real video
 * with ffmpeg. idle runs what is queued now, while await also sleeps between rounds so background
 * threads get time before their posts are run.
 */
package com.zy.camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Small helpers shared by the job tests.
 */
final class JobSupport {

    private JobSupport() {
    }

    static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds (background work such as ffmpeg, OkHttp or
     * the geocoder posts back to it), for at most 30 s.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 600 rounds of 50 ms give the 30 s limit; the condition is checked first, so one that
        // already holds returns without idling.
        for (int i = 0; i < 600; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
            // The real sleep lets other threads progress, and idleFor advances the looper clock by
            // 50 ms so delayed posts run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        throw new AssertionError("timed out");
    }

    /**
     * The first view below root showing exactly this text.
     */
    static View findByText(View root, String text) {
        // contentEquals compares any CharSequence, so styled text matches by content; the search
        // goes depth-first in child order and gives null when nothing matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A user who has already let the app use the camera and the microphone.
     */
    static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * A real one-second 320x240 mp4, made by Debian's ffmpeg as a device's recorder would.
     */
    static void makeVideo(String path) throws Exception {
        // testsrc at 10 fps for 1 s gives ten frames, and -y overwrites an existing file; ffmpeg
        // must be on the PATH.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10",
                "-t", "1", "-pix_fmt", "yuv420p", path).redirectErrorStream(true).start();
        // Draining the merged output before waitFor keeps ffmpeg from blocking on a full pipe.
        ffmpeg.getInputStream().readAllBytes();
        if (ffmpeg.waitFor() != 0) {
            throw new IllegalStateException("ffmpeg failed");
        }
    }

    /**
     * Home, started with the given intent (null for a plain start) by a user who has let the app
     * use the camera and the microphone.
     */
    static HomeActivity startHome(Intent intent) {
        // Granting before setup means Home finds the permissions on its first check.
        grantCamera();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();
        return home;
    }

    static Intent nextStarted(Activity activity) {
        // Each call removes and returns the oldest launched intent, or null when none is left, so
        // repeated calls walk the launches in order.
        return shadowOf(activity).getNextStartedActivity();
    }
}
