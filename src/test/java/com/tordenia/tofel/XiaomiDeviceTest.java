/*
 * Starts MainActivity on a device reported as a Redmi from Xiaomi, with 80 learned words and TT
 * ads served. It checks that after settle TT is ready, vivo was never started, the content view
 * holds one child and nothing was logged.
 */
package com.tordenia.tofel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import ad.bridge.TtSdk;
import ads.plugin.AdLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** On a Xiaomi phone the app starts TT but makes no splash decision. */
@RunWith(RobolectricTestRunner.class)
public class XiaomiDeviceTest {
    @Test
    public void noSplashOnXiaomi() throws Exception {
        ShadowBuild.setBrand("Redmi");
        ShadowBuild.setManufacturer("Xiaomi");
        Application app = RuntimeEnvironment.getApplication();
        AppState.reset();
        AppState.learnedWords(app, 80);
        // Ads are served, so a missing splash cannot be put down to a TT no-fill.
        TtSdk.instance.serveAds = true;
        MainActivity activity = AppState.start(app, 1);
        AppState.settle();
        assertTrue(AdLauncher.ttReady);
        assertFalse(AdLauncher.vivoStarted);
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertTrue(AppState.logs().isEmpty());
    }
}
