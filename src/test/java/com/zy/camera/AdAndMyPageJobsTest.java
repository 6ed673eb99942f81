/*
 * End-to-end tests that start real activities against FakeAdServer and wait, through
 * JobSupport.await, until the expected request bodies have arrived. count filters the recorded
 * bodies by path and substring, so each check concerns one logged event. In the ad test the order
 * matters: the control config is fetched before the splash resumes, it turns the ad SDK on, and
 * Home then shows ads in the numbers the config gives. tearDown stops the server and sets
 * GmAdManager's static switches back, so later tests start with the SDK forbidden.
 */
package com.zy.camera;

import static com.zy.camera.JobSupport.await;
import static com.zy.camera.JobSupport.findByText;
import static com.zy.camera.JobSupport.nextStarted;
import static com.zy.camera.JobSupport.startHome;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.meldelor.admodule.FakeAdServer;
import com.meldelor.admodule.GmAdManager;
import com.meldelor.admodule.control.AppInfoManager;
import com.meldelor.admodule.control.manager.ControlManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The my page with its feedback, and the ads under the server's remote control.
 */
@RunWith(RobolectricTestRunner.class)
public class AdAndMyPageJobsTest {

    /**
     * Set by each test's first line and shut down in tearDown.
     */
    private FakeAdServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // These switches are set through static methods, so without this reset an SDK enabled here
        // would carry into the next test.
        GmAdManager.setForbidSdkMode(true);
        GmAdManager.setUseAdExp(false, "");
    }

    private long count(String path, String text) {
        // Counts bodies that contain text, not all requests to the path; a body repeating the text
        // still counts once.
        return server.takeBodies(path).stream().filter(body -> body.contains(text)).count();
    }

    @Test
    public void feedbackArrivesAtTheServerAndTheAgreementPagesOpen() throws Exception {
        server = FakeAdServer.start("{}", "{}");
        // Agreed before Home starts, so Home does not stop at the consent dialog that AppStartTest
        // taps through.
        AppInfoManager.userAgreePolicy();
        HomeActivity home = startHome(null);
        ((View) findByText(home.findViewById(R.id.jCameraView), "我的").getParent()).performClick();
        // Built from the intent Home started, as a real launch would be.
        MyActivity my = Robolectric.buildActivity(MyActivity.class, nextStarted(home)).setup().get();

        my.findViewById(R.id.tvUserAgreement).performClick();
        // Type 0 opens the user agreement page and type 1 opens the privacy policy page.
        assertEquals(0, nextStarted(my).getIntExtra("type", -1));
        my.findViewById(R.id.tvPrivacyPolicy).performClick();
        assertEquals(1, nextStarted(my).getIntExtra("type", -1));
        ((EditText) my.findViewById(R.id.etFeedback)).setText("夜间拍照太暗");
        my.findViewById(R.id.tvFeedback).performClick();
        // The typed feedback must reach api/feedback exactly once.
        await(() -> count("api/feedback", "夜间拍照太暗") == 1);
    }

    @Test
    public void adsRunThroughTheHandlersAndTheirLogsReachTheServer() throws Exception {
        // The config turns the SDK on and asks for one interstitial and one reward; the risk reply
        // reports no hit.
        server = FakeAdServer.start("{\"sdk\":true,\"interstitial\":1,\"reward\":1,\"time\":0}", "{\"riskHit\":false}");
        AppInfoManager.userAgreePolicy();

        // The config answers only after the splash opened: the splash checks again while its bar
        // fills, the ad SDK starts and splash 1 shows before Home opens.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        // Started by hand after create only, so the config is still missing when the splash first
        // checks it.
        ControlManager.init(RuntimeEnvironment.getApplication());
        // Runs the looper until the config reply has been stored.
        FakeAdServer.idleUntil(ControlManager::isGetPreConfig, 10000);
        SplashActivity splash = controller.start().postCreate(null).resume().visible().get();
        await(GmAdManager::isUseAdExp);
        Intent[] next = new Intent[1];
        // nextStarted returns null until the splash starts Home; the lambda keeps the intent once
        // it appears.
        await(() -> (next[0] = nextStarted(splash)) != null);
        await(() -> count("api/adLog", "show_splash_1") == 1);

        // Home: one interstitial, then one reward, by the remote counts.
        HomeActivity home = startHome(next[0]);
        await(() -> count("api/adLog", "show_reward") == 1);
        // Once the reward log has arrived, exactly one interstitial has shown, matching the
        // config's interstitial count of 1.
        assertEquals(1, count("api/adLog", "show_int_"));

        // The template switch is gated by a reward ad.
        ((View) findByText(home.findViewById(R.id.jCameraView), "水印模版").getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl2).performClick();
        await(() -> count("api/adLog", "shuiyinqieh") == 1);
        // The template's view appears on Home only after the reward flow, so its presence shows
        // the gate opened.
        await(() -> home.findViewById(R.id.tvContentSy2) != null);
    }
}
