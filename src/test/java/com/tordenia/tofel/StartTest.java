package com.tordenia.tofel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import ads.plugin.AdLauncher;
import adsdk.AdSdk;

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
        for (Object version : new Object[]{null, 0, "0", "not a number", true}) {
            AppState.reset();
            AppState.start(app, version);
            AppState.settle();
            assertFalse(String.valueOf(version), AdLauncher.ttStarted);
            assertNull(AdSdk.config);
            assertTrue(ShadowLog.getLogsForTag("ElementaryAds").isEmpty());
        }
    }

    @Test
    public void acceptedAgreementStartsTtAndQueuesTheSplashDecision() throws Exception {
        for (Object version : new Object[]{1, 3L, "1"}) {
            AppState.reset();
            ShadowLog.clear();
            AppState.start(app, version);
            assertTrue(AdLauncher.ttStarted);
            assertNotNull(AdSdk.config);
            assertFalse(AdLauncher.vivoStarted);
            AppState.settle();
            assertTrue(AdLauncher.ttReady);
            // The kind-10 task counted no words (no wordinfo.db) and the splash decision skipped.
            assertEquals("splash skip actions=0", ShadowLog.getLogsForTag("ElementaryAds").get(0).msg);
        }
    }
}
