package com.meldelor.admodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.meldelor.admodule.apiprocessor.OutCommProcessor;
import com.meldelor.admodule.control.AppInfoManager;
import com.meldelor.admodule.control.manager.ControlManager;
import com.meldelor.admodule.outstatus.AppStatusProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdModuleTest {
    private static final String CONFIG = "{\"sdk\":true,\"interstitial\":1,\"reward\":2,\"time\":30}";
    private Application app;
    private FakeAdServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // static ad state lives across tests
        GmAdManager.setForbidSdkMode(true);
        GmAdManager.setLocalAdExp(true);
        GmAdManager.setUseAdExp(false, "");
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.shutdown();
        // ads off again for the tests that follow
        GmAdManager.setForbidSdkMode(true);
        GmAdManager.setUseAdExp(false, "");
    }

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void agreeIsStoredAndTheDialogDoesNotShowAgain() {
        final boolean[] sure = new boolean[2];
        AppStatusProcessor.statusHomePrivacy(activity(), new Policy() {
            @Override
            public void onSure() {
                sure[0] = true;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(AppInfoManager.isUserAgree());
        dialog.findViewById(R.id.tv_policy_agree).performClick();
        assertTrue(sure[0]);
        assertFalse(dialog.isShowing());
        assertTrue(AppInfoManager.isUserAgree());

        // next Home start: no dialog, straight on
        AppStatusProcessor.statusHomePrivacy(activity(), new Policy() {
            @Override
            public void onSure() {
                sure[1] = true;
            }
        });
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(sure[1]);
    }

    @Test
    public void enterHomeIsReportedOnTheFirstEntryOnly() throws Exception {
        server = FakeAdServer.start("{}", "{}");
        assertTrue(OutCommProcessor.isFirstEnterApp());
        Activity home = activity();
        AppStatusProcessor.statusEnterHome(home, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(FakeAdServer.idleUntil(() -> enterHomeLogs() == 1, 5000));
        assertFalse(OutCommProcessor.isFirstEnterApp());

        AppStatusProcessor.statusEnterHome(home, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(FakeAdServer.idleUntil(() -> enterHomeLogs() > 1, 1000));
        // answer the consent dialog statusEnterHome left open
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_policy_disagree).performClick();
    }

    private int enterHomeLogs() {
        int n = 0;
        for (String body : server.takeBodies("api/appLog")) {
            if (body.contains("\"eventName\":\"enter_home_page\"")) n++;
        }
        return n;
    }

    @Test
    public void configTurnsHomeCountsAndSdkOnAndAFailedFetchLeavesNoAds() throws Exception {
        ControlManager.init(app);
        FakeAdServer.idleUntil(() -> false, 500);
        assertFalse(ControlManager.isGetPreConfig());
        assertEquals(0, ControlManager.getHomeIntsCount());
        assertEquals(0, ControlManager.getHomeRewardCount());
        assertFalse(ControlManager.getFinalSetOpen());
        assertNull(ControlManager.getAdConfigInfo());
        assertFalse(GmAdManager.isLocalAdExp());

        server = FakeAdServer.start(CONFIG, "{}");
        ControlManager.init(app);
        assertTrue(FakeAdServer.idleUntil(ControlManager::isGetPreConfig, 5000));
        assertEquals(1, ControlManager.getHomeIntsCount());
        assertEquals(2, ControlManager.getHomeRewardCount());
        assertEquals(30, ControlManager.getTimerInterval());
        assertTrue(ControlManager.getFinalSetOpen());
        // sdk switch on: GmAdManager no longer forbidden
        assertTrue(GmAdManager.isLocalAdExp());
    }

    @Test
    public void riskAnswerTurnsAdsOffThenOn() throws Exception {
        server = FakeAdServer.start(CONFIG, "{\"riskHit\":true}");
        ControlManager.init(app);
        assertTrue(FakeAdServer.idleUntil(ControlManager::isGetPreConfig, 5000));
        GmAdManager.setUseAdExp(true, "");
        ControlManager.startRiskTask();
        assertTrue(FakeAdServer.idleUntil(() -> GmAdManager.getLastMsg().contains("riskHit=true"), 5000));
        assertFalse(GmAdManager.isUseAdExp());
        assertTrue(server.takeBodies("api/risk").get(0).contains("\"pkg\":\"" + app.getPackageName() + "\""));

        server.riskJson = "{\"riskHit\":false}";
        ControlManager.justQuerySingleRisk();
        assertTrue(FakeAdServer.idleUntil(() -> GmAdManager.getLastMsg().contains("riskHit=false"), 5000));
        assertTrue(GmAdManager.isUseAdExp());
    }

    @Test
    public void localEmulatorHitTurnsLocalExperimentOff() {
        GmAdManager.setForbidSdkMode(false);
        ControlManager.startRiskTask();
        assertTrue(GmAdManager.isLocalAdExp());
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:15");
        ControlManager.startRiskTask();
        assertFalse(GmAdManager.isLocalAdExp());
    }

    /** Consent callback with only onSure of interest. */
    private abstract static class Policy implements IPolicyDialogCallback {
        @Override
        public void onCancel() {
        }

        @Override
        public void onClickUserPolicy() {
        }

        @Override
        public void onClickPrivacyPolicy() {
        }
    }
}
