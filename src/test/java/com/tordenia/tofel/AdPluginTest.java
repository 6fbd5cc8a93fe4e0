/*
 * Drives the ad plugin the way Flutter would, through channel calls and platform-view creation
 * under Robolectric, and checks the outcome by view child counts and by the messages logged under
 * the "ElementaryAds" tag. Every test begins from AppState.reset and an emptied "ad_runtime"
 * preference file, so neither the static queues nor the splash_at cooldown stamp carry over from
 * one test to the next. Learned words come from a wordinfo.db that AppState.learnedWords writes.
 * Work that is handed to the executor or posted to the main looper only happens once
 * AppState.settle runs, so each assertion on that work comes after a settle.
 */
package com.tordenia.tofel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ad.bridge.DislikeDialog;
import ad.bridge.TtSdk;
import ads.plugin.AdLauncher;
import ads.plugin.BannerPlatformView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The ad plugin as Flutter drives it: the "ready" call, the banner view, the splash and the log. */
@RunWith(RobolectricTestRunner.class)
public class AdPluginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // reset settles whatever is still pending before it clears the flags, so nothing left over
        // from a previous test runs later.
        AppState.reset();
        // Cleared after reset, so lines logged while the leftover work settles are not counted.
        ShadowLog.clear();
        // Clearing "ad_runtime" removes splash_at, so no stored cooldown from an earlier test
        // holds back the splash.
        app.getSharedPreferences("ad_runtime", 0).edit().clear().commit();
    }

    /** Starts the app with an accepted agreement and lets the start-up and splash decision finish. */
    private MainActivity started(int words) throws Exception {
        // The word count is written before the start because the kind-10 task reads it while the
        // app starts.
        AppState.learnedWords(app, words);
        MainActivity activity = AppState.start(app, 1);
        AppState.settle();
        return activity;
    }

    /**
     * height is an Object so a test can pass a non-number such as "tall" and reach the fallback.
     */
    private static Map<String, Object> slot(String name, Object height) {
        Map<String, Object> params = new HashMap<>();
        params.put("slot", name);
        params.put("height", height);
        return params;
    }

    /**
     * The app's own view is the first child here; a splash overlay is added as a second child, so
     * a count of 2 means the overlay is showing.
     */
    private static ViewGroup content(MainActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void readyHandsQueuedWordsToTheCallbackAndAnswers() throws Exception {
        MainActivity activity = AppState.start(app, 0);
        List<Object> delivered = new ArrayList<>();
        // The method reference fills the Callback slot, so each word the plugin hands on is
        // recorded in order.
        AdLauncher.readyCallback = delivered::add;
        AdLauncher.pendingWords.addAll(Arrays.asList("abandon", "abate"));
        // The queued words are delivered in order and the queue is emptied before "ready" is
        // answered with a null result.
        assertEquals("success null", AppState.call(activity, "elementary/ads", "ready"));
        assertTrue(AdLauncher.ready);
        assertEquals(Arrays.asList("abandon", "abate"), delivered);
        assertTrue(AdLauncher.pendingWords.isEmpty());

        // Without a callback the queued words are dropped, and the call is still answered.
        AdLauncher.readyCallback = null;
        AdLauncher.pendingWords.add("abbey");
        assertEquals("success null", AppState.call(activity, "elementary/ads", "ready"));
        assertTrue(AdLauncher.pendingWords.isEmpty());
        // Method names are matched case-sensitively, so "Ready" is not handled.
        assertEquals("notImplemented", AppState.call(activity, "elementary/ads", "Ready"));
    }

    @Test
    public void bannerLoadsFromSeventyLearnedWordsAndLogsItsEvents() throws Exception {
        // 69 is one word below the 70 that lets the banner fill further down, and this load logs
        // nothing at all.
        MainActivity activity = started(69);
        // Ads are served only from this point, so the splash tried during start-up got no fill;
        // its log lines are cleared next.
        TtSdk.instance.serveAds = true;
        ShadowLog.clear();
        BannerPlatformView banner = AppState.banner(activity, 1, slot("home", 50));
        assertEquals("success null", AppState.call(activity, "elementary/ad_banner_1", "load"));
        AppState.settle();
        assertEquals(0, banner.container.getChildCount());
        assertTrue(AppState.logs().isEmpty());

        // Only the database is rewritten and the app is not restarted, so the count is read again
        // on each load.
        AppState.learnedWords(app, 70);
        assertEquals("success null", AppState.call(activity, "elementary/ad_banner_1", "load"));
        AppState.settle();
        assertEquals(1, banner.container.getChildCount());
        TextView ad = (TextView) banner.container.getChildAt(0);
        assertEquals("Ad", ad.getText().toString());
        // The height in pixels is the screen density times the 50 dp from the creation params, cut
        // to an int; at a density of 2.0 that is 100.
        assertEquals((int) (activity.getResources().getDisplayMetrics().density * 50), ad.getLayoutParams().height);
        // A dislike dialog is set before the click; the click then logs the slot event "home
        // click" through postLog and "click home" through AdTask's click branch.
        banner.expressAd.setDislikeDialog(new DislikeDialog(activity) { });
        ad.performClick();
        AppState.settle();
        assertEquals(Arrays.asList("home load", "home click", "click home"), AppState.logs());
        assertEquals("notImplemented", AppState.call(activity, "elementary/ad_banner_1", "show"));
    }

    @Test
    public void bannerNoFillThenLoadThenDispose() throws Exception {
        // With ads not served, the splash tried at start-up also got no fill, and its lines are
        // cleared next.
        MainActivity activity = started(80);
        ShadowLog.clear();
        BannerPlatformView banner = AppState.banner(activity, 2, slot("home", 50));
        AppState.call(activity, "elementary/ad_banner_2", "load");
        AppState.settle();
        assertEquals(0, banner.container.getChildCount());
        // A no fill logs the SDK's error first and the slot's "fail" event after it.
        assertEquals(Arrays.asList("banner 20001 no fill", "home fail"), AppState.logs());

        TtSdk.instance.serveAds = true;
        AppState.call(activity, "elementary/ad_banner_2", "load");
        AppState.settle();
        assertEquals(1, banner.container.getChildCount());
        // "dispose" is not a channel method; the view is disposed through PlatformView.dispose
        // instead.
        assertEquals("notImplemented", AppState.call(activity, "elementary/ad_banner_2", "dispose"));
        banner.dispose();
        assertEquals(0, banner.container.getChildCount());
        assertNull(banner.expressAd);
        // After dispose, "load" on the view's channel is answered notImplemented as well.
        assertEquals("notImplemented", AppState.call(activity, "elementary/ad_banner_2", "load"));
    }

    @Test
    public void onlyTheNewestLoadQueuedBeforeTtIsReadyShowsAndNoneAfterDispose() throws Exception {
        // Agreement 0 starts no SDK, so the loads below wait behind a TT start that is ready only
        // after settle.
        MainActivity activity = AppState.start(app, 0);
        AppState.learnedWords(app, 80);
        TtSdk.instance.serveAds = true;
        BannerPlatformView banner = AppState.banner(activity, 3, slot("home", 50));
        AppState.call(activity, "elementary/ad_banner_3", "load");
        // Two loads on one view: the RequestGuard of the first reads false once the second is
        // made, so a single ad and a single "home load" follow.
        AppState.call(activity, "elementary/ad_banner_3", "load");
        // A load still queued when its view is disposed makes no ad.
        BannerPlatformView disposed = AppState.banner(activity, 9, slot("home", 50));
        AppState.call(activity, "elementary/ad_banner_9", "load");
        // Disposed while its load is still queued, so that load later adds no view, no log line
        // and no express ad.
        disposed.dispose();
        assertFalse(AdLauncher.ttReady);
        AppState.settle();
        assertTrue(AdLauncher.ttReady);
        assertEquals(1, banner.container.getChildCount());
        assertEquals(Collections.singletonList("home load"), AppState.logs());
        assertNull(disposed.expressAd);
    }

    @Test
    public void bannerCreationParamsFallBackAndClampTheHeight() throws Exception {
        MainActivity activity = AppState.start(app, 0);
        // Missing creation params fall back to the slot name "banner" and a height of 56.
        BannerPlatformView plain = AppState.banner(activity, 4, new HashMap<>());
        assertEquals("banner", plain.placement);
        assertEquals(56, plain.heightDp);
        // Heights are kept within 1..56: 200 becomes 56 and -5 becomes 1.
        assertEquals(56, AppState.banner(activity, 5, slot("home", 200)).heightDp);
        assertEquals(1, AppState.banner(activity, 6, slot("home", -5)).heightDp);
        // A null slot falls back to "banner", and a non-number height falls back to 56.
        assertEquals("banner", AppState.banner(activity, 7, slot(null, "tall")).placement);
        assertEquals(56, AppState.banner(activity, 8, slot("home", "tall")).heightDp);
    }

    @Test
    public void splashShowsOverTheAppAndSkipRemovesIt() throws Exception {
        // Ads are served before the start, so the splash fills.
        TtSdk.instance.serveAds = true;
        // Taken before the start so the stored splash_at can be checked to be no earlier.
        long before = System.currentTimeMillis();
        MainActivity activity = started(80);
        assertEquals(2, content(activity).getChildCount());
        ViewGroup overlay = (ViewGroup) content(activity).getChildAt(1);
        Button skip = (Button) overlay.getChildAt(0);
        assertEquals("Skip", skip.getText().toString());
        assertTrue(activity.getSharedPreferences("ad_runtime", 0).getLong("splash_at", 0L) >= before);
        assertEquals(Arrays.asList("splash show", "splash load"), AppState.logs());

        // The skip button removes the overlay straight away.
        skip.performClick();
        assertEquals(1, content(activity).getChildCount());
        // Moves the main looper past PendingTask's 3500 ms timeout; no "splash timeout" line
        // appears after the skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        AppState.settle();
        assertFalse(AppState.logs().contains("splash timeout"));
    }

    @Test
    public void splashWaitsForThirtyWordsAndItsCooldown() throws Exception {
        TtSdk.instance.serveAds = true;
        // 29 words is one below the 30 the splash needs, so it is skipped and the decision logs
        // the count.
        MainActivity activity = started(29);
        assertEquals(1, content(activity).getChildCount());
        assertEquals(Collections.singletonList("splash skip actions=29"), AppState.logs());

        // SPLASH_POLICY waits 1800 s, which is 1_800_000 ms: a splash 1_700_000 ms ago is still
        // inside it, so no overlay, while one exactly 1_800_000 ms ago allows a new one.
        assertEquals(1, content(startedAfterSplash(1_700_000L)).getChildCount());
        assertEquals(2, content(startedAfterSplash(1_800_000L)).getChildCount());
    }

    /** Starts again with 30 words and ads served, the last splash shown the given time ago. */
    private MainActivity startedAfterSplash(long agoMs) throws Exception {
        AppState.reset();
        TtSdk.instance.serveAds = true;
        // splash_at is back-dated by agoMs so the cooldown reads that much time as passed.
        app.getSharedPreferences("ad_runtime", 0).edit().putLong("splash_at", System.currentTimeMillis() - agoMs).commit();
        return started(30);
    }

    @Test
    public void splashNoFillRemovesTheOverlay() throws Exception {
        // Ads are not served, so the splash gets no fill and its overlay is taken away.
        MainActivity activity = started(80);
        assertEquals(1, content(activity).getChildCount());
        assertEquals(Arrays.asList("splash load 20001 no fill", "splash fail"), AppState.logs());
        // splash_at stays unset after a no fill, so a failed splash starts no cooldown.
        assertEquals(0L, activity.getSharedPreferences("ad_runtime", 0).getLong("splash_at", 0L));
    }

    @Test
    public void postLogWritesEventsInOrderOffTheMainThread() throws Exception {
        // postLog hands each event to the executor, so the lines appear only after settle, in the
        // order they were posted.
        AdLauncher.postLog("home", "show");
        AdLauncher.postLog("home", "click");
        AppState.settle();
        assertEquals(Arrays.asList("home show", "home click"), AppState.logs());
    }
}
