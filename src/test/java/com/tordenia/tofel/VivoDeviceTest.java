/*
 * Robolectric tests that fake a vivo device, reset AppState and seed 80 learned words, then start
 * MainActivity, attach a "home" banner and send it "load" on the "elementary/ad_banner_1" channel.
 * One test settles start-up first and, with serveAds on, follows the banner through load and
 * close; the other loads before vivo is ready and expects a queued request that ends in a no-fill.
 */
package com.tordenia.tofel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.Button;

import ads.plugin.AdLauncher;
import ads.plugin.BannerPlatformView;

import com.vivo.mobilead.manager.VivoAdManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

/** On a vivo phone the app also starts the vivo SDK, and banners come from it. */
@RunWith(RobolectricTestRunner.class)
public class VivoDeviceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ShadowBuild.setBrand("vivo");
        ShadowBuild.setManufacturer("vivo");
        AppState.reset();
        AppState.learnedWords(app, 80);
    }

    private static BannerPlatformView banner(MainActivity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("slot", "home");
        return AppState.banner(activity, 1, params);
    }

    @Test
    public void acceptedAgreementStartsVivoAndItsBannerShowsAndCloses() throws Exception {
        MainActivity activity = AppState.start(app, 1);
        // The shown SDK stubs answer start-up through main-looper posts, so the ready flags are
        // checked only after settle.
        AppState.settle();
        assertTrue(AdLauncher.vivoReady);
        assertTrue(AdLauncher.ttReady);
        // serveAds is a field on the process-wide VivoAdManager instance, so this value outlasts
        // the test unless something clears it.
        VivoAdManager.getInstance().serveAds = true;
        BannerPlatformView banner = banner(activity);
        ShadowLog.clear();
        AppState.call(activity, "elementary/ad_banner_1", "load");
        AppState.settle();
        assertEquals(1, banner.container.getChildCount());
        assertEquals(Collections.singletonList("home load"), AppState.logs());

        ((Button) banner.container.getChildAt(0)).performClick();
        AppState.settle();
        assertEquals(0, banner.container.getChildCount());
        assertEquals(Arrays.asList("home load", "home close"), AppState.logs());
    }

    @Test
    public void aLoadBeforeVivoIsReadyWaitsAndANoFillLeavesTheBannerEmpty() throws Exception {
        MainActivity activity = AppState.start(app, 0);
        assertFalse(AdLauncher.vivoStarted);
        BannerPlatformView banner = banner(activity);
        AppState.call(activity, "elementary/ad_banner_1", "load");
        // Without a settle, vivo is not ready yet, so the load is held as exactly one queued task
        // rather than run.
        assertEquals(1, AdLauncher.pendingVivoTasks.size());
        AppState.settle();
        assertTrue(AdLauncher.vivoReady);
        assertTrue(AdLauncher.pendingVivoTasks.isEmpty());
        assertEquals(0, banner.container.getChildCount());
        // The vivo no-fill line comes first, then the banner's failure line for its "home" slot.
        assertEquals(Arrays.asList("vivo banner 40218 no fill", "home fail"), AppState.logs());
    }
}
