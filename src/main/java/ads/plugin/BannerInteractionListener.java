/*
 * BannerLoadListener sets this on a TT express ad. Show, click and render-failure events are
 * logged per slot through AdLauncher.postLog. A successful render swaps the ad's view into the
 * container, and only that step consults the RequestGuard.
 */
package ads.plugin;

import android.view.View;
import android.widget.FrameLayout;

import ad.bridge.ExpressAd;
import ad.bridge.ExpressInteractionListener;

import guard.RequestGuard;

/** Reports banner show, click and render events, and mounts the rendered view. */
public final class BannerInteractionListener implements ExpressInteractionListener {
    public final String slot;
    public final RequestGuard isActive;
    public final ExpressAd expressAd;
    public final FrameLayout container;

    public BannerInteractionListener(String slot, RequestGuard isActive, ExpressAd expressAd, FrameLayout container) {
        this.slot = slot;
        this.isActive = isActive;
        this.expressAd = expressAd;
        this.container = container;
    }

    @Override
    public final void onAdShow(View view, int type) {
        AdLauncher.postLog(this.slot, "show");
    }

    @Override
    public final void onAdClicked(View view, int type) {
        AdLauncher.postLog(this.slot, "click");
        // Besides logging, a click posts a separate AdTask with the slot to the main handler.
        AdLauncher.mainHandler.post(new AdTask(12, this.slot));
    }

    @Override
    public final void onRenderSuccess(View view, float width, float height) {
        // A render that finishes while the guard reads false leaves the container as it is.
        if (!this.isActive.invoke()) {
            return;
        }
        View expressAdView = this.expressAd.getExpressAdView();
        // A null ad view also leaves the container untouched.
        if (expressAdView == null) {
            return;
        }
        // Clearing first leaves the container with a single child: the newest rendered ad view.
        this.container.removeAllViews();
        this.container.addView(expressAdView);
    }

    @Override
    public final void onRenderFail(View view, String message, int code) {
        AdLauncher.postLog(this.slot, "fail");
    }
}
