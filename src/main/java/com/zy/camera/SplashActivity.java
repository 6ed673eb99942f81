/*
 * Runs the launch screen. The ad module is polled every 200 ms with this activity, its ad
 * container and this activity as the progress callback, so the module can pause, resume or cancel
 * the loading bar. HomeActivity opens exactly once, either when the bar fills after the splash ads
 * have ended or when the module cancels the progress. After that the polling stops.
 */
package com.zy.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.meldelor.admodule.apiprocessor.listener.IStartProgress;
import com.meldelor.admodule.control.AppInfoManager;
import com.meldelor.admodule.outstatus.AppStatusProcessor;
import com.zy.camera.view.LoadingProgressView;

/**
 * Launcher screen: the progress bar fills while the splash ads may show, then HomeActivity opens.
 */
public class SplashActivity extends AppCompatActivity implements IStartProgress {

    private LoadingProgressView loadingProgress;
    /**
     * This is set only through pauseLoadingProgress and resumeLoadingProgress. While it is true,
     * polling continues but the ad check is skipped.
     */
    private boolean paused;
    /**
     * Once this is set, Home cannot be started again and the polling loop ends.
     */
    private boolean homeOpened;
    private ViewGroup container;
    // Checks again while the bar fills, so the ads start as soon as the remote config is there.
    private final Runnable progressCheck = new Runnable() {
        @Override
        public void run() {
            if (homeOpened) {
                return;
            }
            if (!paused) {
                AppStatusProcessor.statusLoadingProgressCheck(SplashActivity.this, container, SplashActivity.this);
            }
            // The check reposts itself even while paused, so the ad check resumes within 200 ms of
            // resumeLoadingProgress.
            loadingProgress.postDelayed(this, 200);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadingProgress = findViewById(R.id.loadingProgress);
        loadingProgress.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A pause also ends the animator; only a full fill opens Home, once the splash ads
                // have ended (otherwise their end opens it through cancelLoadingProgress).
                if (!paused && AppStatusProcessor.isSplashEnd()) {
                    openHome();
                }
            }
        });

        // The ad SDK starts only after the user has agreed. Without agreement the progress checks
        // still run.
        if (AppInfoManager.isUserAgree()) {
            AppStatusProcessor.statusInitSdk(this);
        }
        // This must be set before progressCheck.run() below, which passes the container to the ad
        // check.
        container = findViewById(R.id.flAdContainer);
        // The first check runs synchronously during onCreate, and later checks follow every 200
        // ms.
        progressCheck.run();
    }

    private void openHome() {
        // The guard makes repeated calls, from the animator's end and from cancelLoadingProgress,
        // open Home only once, and never from a finishing activity.
        if (homeOpened || isFinishing()) {
            return;
        }
        homeOpened = true;
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing the activity removes the splash screen, so Back from Home does not return to
        // it.
        finish();
    }

    @Override
    public void cancelLoadingProgress() {
        // The ad module's cancel opens Home at once, whatever the bar's progress.
        openHome();
    }

    @Override
    public void pauseLoadingProgress() {
        // The flag is set before stopping the bar, because stopping ends the animator and
        // onAnimationEnd must see paused so it does not open Home.
        paused = true;
        loadingProgress.stopLoadingAnimation();
    }

    @Override
    public void resumeLoadingProgress() {
        paused = false;
        // The flag is cleared before restarting the bar, so the next full fill can open Home.
        loadingProgress.startLoadingAnimation();
    }
}
