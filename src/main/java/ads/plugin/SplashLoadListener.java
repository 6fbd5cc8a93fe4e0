/*
 * Handles the splash load and render results for MainActivity's overlay container, sharing a
 * timeout callback on the main handler. Load success does nothing; only a successful render with a
 * live activity shows the splash. Both failure callbacks remove the timeout and the container. A
 * render that finds no ad or a finishing activity removes only the container.
 */
package ads.plugin;

import android.util.Log;
import android.widget.FrameLayout;

import com.tordenia.tofel.MainActivity;

import ad.bridge.AdError;
import ad.bridge.SplashAd;
import ad.bridge.SplashLoadCallback;

/** Load + render: show the splash on success, otherwise remove the overlay. */
public final class SplashLoadListener implements SplashLoadCallback {
    public final AdTask timeoutRunnable;
    public final FrameLayout container;
    public final MainActivity activity;

    public SplashLoadListener(FrameLayout container, AdTask timeoutRunnable, MainActivity activity) {
        this.timeoutRunnable = timeoutRunnable;
        this.container = container;
        this.activity = activity;
    }

    /**
     * Nothing happens here; display waits for onSplashRenderSuccess.
     */
    @Override
    public final void onSplashLoadSuccess(SplashAd splashAd) {
    }

    @Override
    public final void onSplashRenderSuccess(SplashAd splashAd) {
        FrameLayout container = this.container;
        // A null ad or a finishing activity skips display and removes the container without
        // cancelling the timeout.
        if (splashAd != null && !this.activity.isFinishing()) {
            // The close listener is attached before showSplashView, and the timeout is removed
            // before display.
            splashAd.setSplashAdListener(new SplashAdListener(container, this.timeoutRunnable, this.activity));
            AdLauncher.mainHandler.removeCallbacks(this.timeoutRunnable);
            splashAd.showSplashView(container);
            AdLauncher.postLog("splash", "load");
            return;
        }
        AdLauncher.removeFromParent(container);
    }

    @Override
    public final void onSplashRenderFail(SplashAd splashAd, AdError error) {
        // A null error still logs, printing null for both code and message.
        Integer code = error != null ? error.getCode() : null;
        String msg = error != null ? error.getMsg() : null;
        Log.w("ElementaryAds", "splash render " + code + " " + msg);
        // A failure removes the timeout, detaches the container, then logs "fail".
        AdLauncher.mainHandler.removeCallbacks(this.timeoutRunnable);
        AdLauncher.removeFromParent(this.container);
        AdLauncher.postLog("splash", "fail");
    }

    @Override
    public final void onSplashLoadFail(AdError error) {
        Integer code = error != null ? error.getCode() : null;
        String msg = error != null ? error.getMsg() : null;
        Log.w("ElementaryAds", "splash load " + code + " " + msg);
        // Same teardown order as a render failure.
        AdLauncher.mainHandler.removeCallbacks(this.timeoutRunnable);
        AdLauncher.removeFromParent(this.container);
        AdLauncher.postLog("splash", "fail");
    }
}
