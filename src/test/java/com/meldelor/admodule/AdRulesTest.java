/*
 * Robolectric tests of which device-risk flags count in SzInRiskDeviceParam, how a debug start and
 * forceCloseAd set GmAdManager's flags, and that OutIntAdApi keeps at most one countdown.
 * GmAdManager, ControlManager and OutIntAdApi are reached through static calls, so their state
 * carries from test to test; tearDown undoes it after each one. Tests that need other flags call
 * statusStartApp first and set the flags after it.
 */
package com.meldelor.admodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.CountDownTimer;
import android.os.Looper;

import com.meldelor.admodule.apiprocessor.OutIntAdApi;
import com.meldelor.admodule.control.input.SzInRiskDeviceParam;
import com.meldelor.admodule.control.manager.ControlManager;
import com.meldelor.admodule.outstatus.AppParamBuilder;
import com.meldelor.admodule.outstatus.AppStatusProcessor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplayManager;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Rules of the first commit's SzInRiskDeviceParam, GmAdManager, screen-record listener and OutIntAdApi timer. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FakeAdServer server;

    @After
    public void tearDown() throws Exception {
        // The timer is cancelled before anything else, so a countdown started by oneTimerAtMost
        // cannot tick into the next test.
        OutIntAdApi.cancelAdTimer();
        if (server != null) server.shutdown();
        // back to the app's non-debug start and the default ad flags
        AppStatusProcessor.statusStartApp(app, new AppParamBuilder().build());
        GmAdManager.setForbidSdkMode(true);
        GmAdManager.setLocalAdExp(true);
        GmAdManager.setUseAdExp(false, "");
    }

    @Test
    public void firstRiskIsRootProxyEmulatorOrPrivacyOpen() {
        SzInRiskDeviceParam p = new SzInRiskDeviceParam();
        p.developerStatus = "1";
        p.vpnStatus = "1";
        // With only developer mode and VPN set, the first check stays false; adding the
        // privacy-open flag is enough to make it true.
        assertFalse(p.getFirstLocalRiskResult());
        p.privacyAgreementOpenStatus = "1";
        assertTrue(p.getFirstLocalRiskResult());
    }

    @Test
    public void secondRiskCountsOnlyFiveStatuses() {
        SzInRiskDeviceParam p = new SzInRiskDeviceParam();
        p.developerStatus = p.simStatus = p.vpnStatus = p.usbStatus = p.clStatus = "1";
        p.volumeStatus = p.rootStatus = p.chargeStatus = "1";
        // Eight flags are set to "1" but the expected count is 5, so three of the set flags are
        // outside this count.
        assertEquals(5, p.getSecondLocalRiskCount());
    }

    @Test
    public void riskKeysAreAlphabeticalForSetStatuses() {
        SzInRiskDeviceParam p = new SzInRiskDeviceParam();
        p.vpnStatus = p.privacyAgreementBottomStatus = p.brightnessStatus = "1";
        p.screenRecordingStatus = p.bluetoothStatus = "1";
        // The keys come out in alphabetical order, not in the order the flags were set, and are
        // lowercase names joined by underscores.
        assertEquals(Arrays.asList("bluetooth", "brightness", "privacy_agreement_bottom", "screen_recording", "vpn"),
                p.getInRiskKey());
    }

    @Test
    public void debugForcesAdExperimentsOn() {
        AppStatusProcessor.statusStartApp(app, new AppParamBuilder().setDebug(true).build());
        GmAdManager.setForbidSdkMode(true);
        GmAdManager.setUseAdExp(false, "m");
        GmAdManager.setLocalAdExp(false);
        // Both flags read true after being set false, because the debug start overrides them; the
        // message passed to setUseAdExp is still kept.
        assertTrue(GmAdManager.isUseAdExp());
        assertTrue(GmAdManager.isLocalAdExp());
        assertEquals("m", GmAdManager.getLastMsg());
    }

    @Test
    public void forceCloseAdTurnsUseAdExpOff() {
        GmAdManager.setForbidSdkMode(false);
        GmAdManager.setUseAdExp(true, "");
        assertTrue(GmAdManager.isUseAdExp());
        GmAdManager.forceCloseAd();
        // forceCloseAd clears the local flag as well as the one it was tested on.
        assertFalse(GmAdManager.isUseAdExp());
        assertFalse(GmAdManager.isLocalAdExp());
    }

    @Test
    public void aStoppedScreenRecordingNoLongerClosesAdsAtTheNextStart() {
        AppStatusProcessor.statusStartApp(app, new AppParamBuilder().build());
        // Adding and then removing a display stands in for a screen recording that starts and
        // stops; idling the main looper after each step lets the display listener run.
        int display = ShadowDisplayManager.addDisplay("");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDisplayManager.removeDisplay(display);
        shadowOf(Looper.getMainLooper()).idle();
        GmAdManager.setForbidSdkMode(false);
        GmAdManager.setUseAdExp(true, "");
        AppStatusProcessor.statusStartApp(app, new AppParamBuilder().build());
        // The flag survives the next start, so the ended recording no longer closes ads.
        assertTrue(GmAdManager.isUseAdExp());
    }

    @Test
    public void noTimerWithoutInterval() throws Exception {
        OutIntAdApi.cancelAdTimer();
        // No config has been fetched here, so the interval is 0, and with 0 no countdown is made.
        assertEquals(0, ControlManager.getTimerInterval());
        OutIntAdApi.startAdTimer();
        assertNull(timer());
    }

    @Test
    public void oneTimerAtMost() throws Exception {
        // The config answer's time of 30 becomes a 30000 ms countdown, as the assertion below
        // checks.
        server = FakeAdServer.start("{\"time\":30}", "{}");
        ControlManager.init(app);
        // Waits up to 5000 ms of idling for the config fetch to finish; without it the interval
        // would still be 0.
        assertTrue(FakeAdServer.idleUntil(ControlManager::isGetPreConfig, 5000));
        OutIntAdApi.cancelAdTimer();
        OutIntAdApi.startAdTimer();
        CountDownTimer first = timer();
        assertNotNull(first);
        assertEquals(30000, shadowOf(first).getMillisInFuture());
        OutIntAdApi.startAdTimer();
        // A second start while one countdown runs keeps the same object instead of making another.
        assertSame(first, timer());
        assertTrue(shadowOf(first).hasStarted());
        OutIntAdApi.cancelAdTimer();
        assertTrue(shadowOf(first).isCancelled());
        OutIntAdApi.startAdTimer();
        // After a cancel, the next start makes a new countdown rather than reusing the cancelled
        // one.
        assertNotSame(first, timer());
    }

    // the countdown is private and shows nothing on screen
    private static CountDownTimer timer() throws Exception {
        Field f = OutIntAdApi.class.getDeclaredField("timer");
        f.setAccessible(true);
        // The field is static, so it is read with a null receiver.
        return (CountDownTimer) f.get(null);
    }
}
