/*
 * SplashLoadListener attaches this once a splash has rendered. It saves the show time under
 * splash_at in ad_runtime and logs shows and clicks. On close it cancels the timeout callback and
 * removes the overlay container.
 */
package ads.plugin;

import android.content.Context;
import android.widget.FrameLayout;

import com.tordenia.tofel.MainActivity;

import ad.bridge.SplashAd;
import ad.bridge.SplashInteractionListener;

/** Logs splash events and removes the overlay once the splash is closed. */
public final class SplashAdListener implements SplashInteractionListener {
    public final MainActivity activity;
    public final AdTask timeoutRunnable;
    public final FrameLayout container;

    public SplashAdListener(FrameLayout container, AdTask timeoutRunnable, MainActivity activity) {
        this.activity = activity;
        this.timeoutRunnable = timeoutRunnable;
        this.container = container;
    }

    @Override
    public final void onSplashAdShow(SplashAd splashAd) {
        this.activity.getSharedPreferences("ad_runtime", Context.MODE_PRIVATE).edit().putLong("splash_at", System.currentTimeMillis()).apply();
        AdLauncher.postLog("splash", "show");
    }

    @Override
    public final void onSplashAdClose(SplashAd splashAd, int type) {
        // The timeout is removed before the container is detached, so that callback is dropped
        // once the splash closes.
        AdLauncher.mainHandler.removeCallbacks(this.timeoutRunnable);
        AdLauncher.removeFromParent(this.container);
    }

    @Override
    public final void onSplashAdClick(SplashAd splashAd) {
        AdLauncher.postLog("splash", "click");
        // As with banners, a click also posts an AdTask, here with "splash".
        AdLauncher.mainHandler.post(new AdTask(12, "splash"));
    }
}
