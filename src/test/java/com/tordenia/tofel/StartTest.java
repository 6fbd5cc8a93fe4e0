/*
 * Checks how start-up depends on the agreement version stored in FlutterSharedPreferences, and how
 * AdLauncher starts the TT SDK. An accepted version starts TT at once; its ready flag and the
 * posted splash decision follow only after settle. runWhenReady queues work until TT is ready and
 * posts it in order, and after that it posts straight away. Starting TT without a context reports
 * an error and leaves it not ready.
 */
package com.tordenia.tofel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import ads.plugin.AdLauncher;
import adsdk.AdSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        ShadowLog.clear();
    }

    @Test
    public void agreementVersionZeroOrMissingStartsNothing() throws Exception {
        // null, 0, "0", a non-number and a Boolean all count as no accepted agreement: TT is not
        // started and nothing is logged.
        for (Object version : new Object[]{null, 0, "0", "not a number", true}) {
            AppState.reset();
            AppState.start(app, version);
            AppState.settle();
            assertFalse(String.valueOf(version), AdLauncher.ttStarted);
            assertNull(AdSdk.config);
            assertTrue(AppState.logs().isEmpty());
        }
    }

    @Test
    public void acceptedAgreementStartsTtAndQueuesTheSplashDecision() throws Exception {
        // A positive Integer, a Long and a numeric String are all accepted.
        for (Object version : new Object[]{1, 3L, "1"}) {
            AppState.reset();
            ShadowLog.clear();
            AppState.start(app, version);
            // ttStarted is already set when start returns, while ttReady waits for settle.
            assertTrue(AdLauncher.ttStarted);
            assertNotNull(AdSdk.config);
            // Only the TT SDK is started at start-up.
            assertFalse(AdLauncher.vivoStarted);
            AppState.settle();
            assertTrue(AdLauncher.ttReady);
            // The kind-10 task counted no words (no wordinfo.db) and the splash decision skipped.
            assertEquals("splash skip actions=0", AppState.logs().get(0));
        }
    }

    @Test
    public void ttStartsOnceAndRunsQueuedWorkInOrderWhenReady() throws Exception {
        List<Integer> ran = new ArrayList<>();
        AdLauncher.runWhenReady(() -> ran.add(1));
        AdLauncher.initTt(app);
        Object config = AdSdk.config;
        AdLauncher.runWhenReady(() -> ran.add(2));
        AdLauncher.initTt(app);
        // The second initTt keeps the same config, so TT is started once.
        assertSame(config, AdSdk.config);
        // Queued work waits until the posted ready callback runs.
        assertTrue(ran.isEmpty());
        AppState.settle();
        assertEquals(Arrays.asList(1, 2), ran);
        assertTrue(AdLauncher.pendingTasks.isEmpty());

        AdLauncher.runWhenReady(() -> ran.add(3));
        // Once TT is ready, the work is posted at once and not queued.
        assertTrue(AdLauncher.pendingTasks.isEmpty());
        AppState.settle();
        assertEquals(Arrays.asList(1, 2, 3), ran);
    }

    @Test
    public void ttWithoutItsConfigReportsAndDoesNotStart() throws Exception {
        // Without a context no config is made, so an error is logged with the exact message
        // checked below.
        AdLauncher.initTt(null);
        AppState.settle();
        assertFalse(AdLauncher.ttReady);
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("ElementaryAds").get(0).type);
        assertEquals("TTAdConfig is null, please exec TTAdSdk.init before TTAdSdk.start.", AppState.logs().get(0));
    }
}
