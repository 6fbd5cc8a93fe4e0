/*
 * Receives the TT banner load result for a BannerLoadAction. On success it takes the first ad and
 * checks the guard before handing the ad to onLoaded. It then attaches a BannerInteractionListener
 * with the same slot, guard and container and starts rendering; mounting waits for the render
 * callback.
 */
package ads.plugin;

import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;

import java.util.ArrayList;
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
        ExpressAd expressAd;
        // An empty list returns silently; list entries after the first are never used.
        if (list.isEmpty()) {
            expressAd = null;
        } else {
            expressAd = (ExpressAd) ((ArrayList) list).get(0);
        }
        ExpressAd expressAd2 = expressAd;
        if (expressAd2 == null) {
            return;
        }
        if (!this.isActive.invoke()) {
            // An ad arriving while the guard reads false is destroyed here, since onLoaded has not
            // yet received it.
            expressAd2.destroy();
            return;
        }
        this.onLoaded.invoke(expressAd2);
        String slotName = this.slot;
        FrameLayout container = this.container;
        expressAd2.setExpressInteractionListener(new BannerInteractionListener(slotName, this.isActive, expressAd2, container));
        // The load event is logged after rendering starts, before the render succeeds or fails.
        expressAd2.render();
        Handler mainHandler = AdLauncher.mainHandler;
        AdLauncher.postLog(slotName, "load");
    }

    @Override
    public final void onError(int code, String message) {
        // A failure logs the code and message, then counts as a "fail" event for the slot.
        Log.w("ElementaryAds", "banner " + code + " " + message);
        Handler mainHandler = AdLauncher.mainHandler;
        AdLauncher.postLog(this.slot, "fail");
    }
}
