/*
 * Prints rather than asserts: one start-up with both SDKs serving ads, followed by a "ready" call,
 * an unknown call, a banner load and the splash state, all reported on standard output. The SDK
 * flags are printed after settle, because ready is set only once the posted start-up work has run.
 * Log lines come last, in the order they were written.
 */
package com.tordenia.tofel;

import android.app.Application;
import android.view.ViewGroup;

import ad.bridge.TtSdk;
import ads.plugin.AdLauncher;

import com.vivo.mobilead.manager.VivoAdManager;

import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: plays the Flutter side against the app started under Robolectric.
 * -Dagreement sets the stored agreement version (default 1), -Dwords the learned words (default 80).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        // Integer.getInteger reads a system property and gives the default when it is unset or not
        // a number.
        int agreement = Integer.getInteger("agreement", 1);
        int words = Integer.getInteger("words", 80);
        Application app = RuntimeEnvironment.getApplication();
        AppState.reset();
        AppState.learnedWords(app, words);
        TtSdk.instance.serveAds = true;
        // Both SDKs serve ads, so whichever of them the run reaches can fill.
        VivoAdManager.getInstance().serveAds = true;
        System.out.println("agreement version " + agreement + ", " + words + " learned words in wordinfo.db");
        MainActivity activity = AppState.start(app, agreement);
        AppState.settle();
        System.out.println("TT SDK started=" + AdLauncher.ttStarted + " ready=" + AdLauncher.ttReady
                + ", vivo SDK started=" + AdLauncher.vivoStarted + " ready=" + AdLauncher.vivoReady);

        System.out.println("\"ready\" answered " + AppState.call(activity, "elementary/ads", "ready"));
        // Shows the answer to a method the "elementary/ads" channel does not handle.
        System.out.println("\"other\" answered " + AppState.call(activity, "elementary/ads", "other"));

        Map<String, Object> params = new HashMap<>();
        params.put("slot", "home");
        params.put("height", 50);
        // View id 1 gives the channel "elementary/ad_banner_1" used on the next line.
        PlatformView banner = AppState.banner(activity, 1, params);
        System.out.println("banner \"load\" answered " + AppState.call(activity, "elementary/ad_banner_1", "load"));
        AppState.settle();
        System.out.println("banner view children: " + ((ViewGroup) banner.getView()).getChildCount());

        ViewGroup content = activity.findViewById(android.R.id.content);
        // More than one child in the content view means the splash overlay was added over the app.
        System.out.println("splash overlay shown: " + (content.getChildCount() > 1)
                + ", splash_at=" + activity.getSharedPreferences("ad_runtime", 0).getLong("splash_at", 0L));
        for (String message : AppState.logs()) {
            System.out.println("log: " + message);
        }
    }
}
