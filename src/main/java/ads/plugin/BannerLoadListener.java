/*
 * Receives the TT banner load result for a BannerLoadAction. On success it takes the first ad and
 * checks the guard before handing the ad to onLoaded. It then attaches a BannerInteractionListener
 * with the same slot, guard and container and starts rendering; mounting waits for the render
 * callback.
 */
package ads.plugin;

import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;

import java.util.List;

import ad.bridge.ExpressAd;

import callback.ValueCallback;
import guard.RequestGuard;

/** TT banner load: render the first ad on success, log a failure otherwise. */
public final class BannerLoadListener implements TTAdNative.NativeExpressAdListener {
    public final String slot;
    public final RequestGuard isActive;
    public final ValueCallback onLoaded;
    public final FrameLayout container;

    public BannerLoadListener(String slot, RequestGuard isActive, ValueCallback onLoaded, FrameLayout container) {
        this.slot = slot;
        this.isActive = isActive;
        this.onLoaded = onLoaded;
        this.container = container;
    }

    @Override
    public final void onNativeExpressAdLoad(List list) {
        // An empty list returns silently; list entries after the first are never used.
        ExpressAd expressAd = list.isEmpty() ? null : (ExpressAd) list.get(0);
        if (expressAd == null) {
            return;
        }
        if (!this.isActive.invoke()) {
            // An ad arriving while the guard reads false is destroyed here, since onLoaded has not
            // yet received it.
            expressAd.destroy();
            return;
        }
        this.onLoaded.invoke(expressAd);
        expressAd.setExpressInteractionListener(new BannerInteractionListener(this.slot, this.isActive, expressAd, this.container));
        // The load event is logged after rendering starts, before the render succeeds or fails.
        expressAd.render();
        AdLauncher.postLog(this.slot, "load");
    }

    @Override
    public final void onError(int code, String message) {
        // A failure logs the code and message, then counts as a "fail" event for the slot.
        Log.w("ElementaryAds", "banner " + code + " " + message);
        AdLauncher.postLog(this.slot, "fail");
    }
}
