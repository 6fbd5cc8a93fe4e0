/*
 * Small jobs of the ad plugin, chosen by kind. Kind 10 counts the learned words off the main
 * thread, then posts the splash decision (MainThreadTask kind 0) to it. Kind 11 is the splash
 * timeout: it removes the overlay. Kind 12 records a click on an ad slot.
 */
package ads.plugin;

import android.util.Log;
import android.widget.FrameLayout;

import com.tordenia.tofel.MainActivity;

public final class AdTask implements Runnable {
    /** The splash is on, and shown again only after this many seconds. */
    public static final SplashPolicy SPLASH_POLICY = new SplashPolicy(true, 1800);

    public final int kind;
    public final Object target;

    public AdTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10:
                MainActivity activity = (MainActivity) target;
                int actions = AdLauncher.countLearnedWords(activity);
                AdLauncher.mainHandler.post(new MainThreadTask(activity, actions, SPLASH_POLICY, 0));
                return;
            case 11:
                AdLauncher.removeFromParent((FrameLayout) target);
                AdLauncher.postLog("splash", "timeout");
                return;
            default:
                Log.i("ElementaryAds", "click " + target);
                return;
        }
    }
}
