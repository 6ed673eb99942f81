package com.meldelor.admodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.FrameLayout;

import com.meldelor.admodule.apiprocessor.OutIntAdApi;
import com.meldelor.admodule.apiprocessor.OutRewardAdApi;
import com.meldelor.admodule.apiprocessor.OutSplashAdApi;
import com.meldelor.admodule.apiprocessor.listener.IStartProgress;
import com.meldelor.admodule.control.AppInfoManager;
import com.meldelor.admodule.control.manager.ControlManager;
import com.meldelor.admodule.handler.FullIntlHandler;
import com.meldelor.admodule.outstatus.AppParamBuilder;
import com.meldelor.admodule.outstatus.AppStatusProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The ad handlers on the ad SDK stand-in, driven through the apiprocessor code with ads on by the server's answers. */
@RunWith(RobolectricTestRunner.class)
public class AdHandlersTest {
    private static final String CONFIG = "{\"sdk\":true,\"interstitial\":2,\"reward\":2,\"time\":0}";
    private Application app;
    private Activity activity;
    private FakeAdServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = FakeAdServer.start("{}", "{\"riskHit\":false}");
        AppStatusProcessor.statusStartApp(app, new AppParamBuilder().setSplashAdId("splash-id")
                .setInterstitialAdId("int-id").setRewardedVideoAdId("reward-id").build());
        // static ad state lives across tests
        GmAdManager.setForbidSdkMode(true);
        GmAdManager.setLocalAdExp(true);
        GmAdManager.setUseAdExp(false, "");
        AppInfoManager.setHomeActivityExist(false);
        activity = newActivity();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // ads off again for the tests that follow
        GmAdManager.setForbidSdkMode(true);
        GmAdManager.setUseAdExp(false, "");
    }

    private static Activity newActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void loadConfig(String config) throws Exception {
        server.configJson = config;
        ControlManager.init(app);
        assertTrue(FakeAdServer.idleUntil(ControlManager::isGetPreConfig, 5000));
    }

    // config with sdk on, risk not hit, SDK started
    private void adsOn(String config) throws Exception {
        loadConfig(config);
        AppStatusProcessor.statusInitSdk(activity);
        assertTrue(FakeAdServer.idleUntil(GmAdManager::isUseAdExp, 5000));
        GmAdManager.checkInit(null);
        assertTrue(GmAdManager.isAdSdkReady());
    }

    private List<String> adEvents() {
        List<String> events = new ArrayList<>();
        for (String body : server.takeBodies("api/adLog")) {
            Matcher m = Pattern.compile("\"eventName\":\"(\\w+)\"").matcher(body);
            if (m.find()) events.add(m.group(1));
        }
        return events;
    }

    @Test
    public void rewardGateReachesTheEndWithAdsOffAndOn() throws Exception {
        int[] ends = new int[1];
        OutRewardAdApi.showRewardAd(activity, "shuiyinqieh", () -> ends[0]++);
        assertEquals(1, ends[0]);

        adsOn(CONFIG);
        OutRewardAdApi.showRewardAd(activity, "shuiyinqieh", () -> ends[0]++);
        assertEquals(1, ends[0]);
        assertTrue(FakeAdServer.idleUntil(() -> ends[0] == 2 && adEvents().size() == 1, 5000));
        assertEquals("show_reward", adEvents().get(0));
        assertTrue(server.takeBodies("api/adLog").get(0).contains("reward-id"));
    }

    @Test
    public void homeAdsFollowTheRemoteCounts() throws Exception {
        adsOn("{\"sdk\":true,\"interstitial\":0,\"reward\":0,\"time\":0}");
        AppStatusProcessor.statusEnterHome(activity, null);
        // no ads: the consent dialog at once
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.tv_policy_disagree).performClick();

        loadConfig(CONFIG);
        AppStatusProcessor.statusEnterHome(newActivity(), null);
        assertSame(consent, ShadowDialog.getLatestDialog());
        assertTrue(FakeAdServer.idleUntil(() -> ShadowDialog.getLatestDialog() != consent && adEvents().size() == 4, 5000));
        List<String> events = adEvents();
        Collections.sort(events);
        assertEquals("show_int_", events.get(0).substring(0, 9));
        assertEquals("show_int_", events.get(1).substring(0, 9));
        assertEquals("show_reward", events.get(2));
        assertEquals("show_reward", events.get(3));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_policy_disagree).performClick();
    }

    @Test
    public void interstitialSlotsRotateAndALoadWhileOneRunsIsRefused() throws Exception {
        adsOn(CONFIG);
        for (int i = 1; i <= 4; i++) {
            OutIntAdApi.showSingleIntAd(activity, "home");
            assertFalse(FullIntlHandler.canLoad());
            OutIntAdApi.showSingleIntAd(activity, "home");
            int n = i;
            assertTrue(FakeAdServer.idleUntil(() -> adEvents().size() == n, 5000));
            assertTrue(FullIntlHandler.canLoad());
        }
        FakeAdServer.idleUntil(() -> false, 300);
        List<String> events = adEvents();
        assertEquals(4, events.size());
        for (int i = 1; i < 4; i++) {
            int prev = events.get(i - 1).charAt(9) - '1';
            assertEquals("show_int_" + ((prev + 1) % 3 + 1), events.get(i));
        }
        assertTrue(server.takeBodies("api/adLog").get(0).contains("int-id"));
    }

    @Test
    public void aSecondLoadIsRefusedAndStoppingHomeClosesTheShowingInterstitialOnce() throws Exception {
        adsOn(CONFIG);
        List<Boolean> ends = new ArrayList<>();
        List<Boolean> refused = new ArrayList<>();
        int[] endsAtStop = {-1};
        FullIntlHandler.loadAndShow(0, activity, new IShowListener() {
            @Override
            public void onAdShow(String adName) {
                AppStatusProcessor.statusStopHome();
                endsAtStop[0] = ends.size();
            }

            @Override
            public void onFinalEnd(boolean isShow) {
                ends.add(isShow);
            }
        });
        FullIntlHandler.loadAndShow(1, activity, new IShowListener() {
            @Override
            public void onFinalEnd(boolean isShow) {
                refused.add(isShow);
            }
        });
        assertEquals(Collections.singletonList(false), refused);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, endsAtStop[0]);
        assertEquals(Collections.singletonList(true), ends);
    }

    @Test
    public void secondSplashFollowsAShownFirstOneUnlessSingleSplash() throws Exception {
        adsOn(CONFIG);
        assertEquals("pause1 resume pause1 cancel ", splash());

        loadConfig("{\"sdk\":true,\"singleSplash\":true,\"time\":0}");
        OutSplashAdApi.getInstance().resetAdFlag();
        assertEquals("pause1 resume cancel ", splash());
    }

    // the loading-progress calls of one splash run; pause records the views in the container
    private String splash() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        StringBuilder calls = new StringBuilder();
        AppStatusProcessor.statusLoadingProgressCheck(activity, container, new IStartProgress() {
            @Override
            public void cancelLoadingProgress() {
                calls.append("cancel ");
            }

            @Override
            public void pauseLoadingProgress() {
                calls.append("pause").append(container.getChildCount()).append(' ');
            }

            @Override
            public void resumeLoadingProgress() {
                calls.append("resume ");
            }
        });
        assertTrue(FakeAdServer.idleUntil(() -> calls.toString().endsWith("cancel "), 5000));
        assertEquals(0, container.getChildCount());
        return calls.toString();
    }
}
