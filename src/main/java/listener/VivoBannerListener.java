/*
 * Receives a vivo banner's result for BannerLoadAction. A ready ad view replaces what the
 * container held while its request is still current; a failure or the user closing (disliking)
 * the banner leaves the container empty. Each event is logged per slot through AdLauncher.postLog.
 */
package listener;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import ads.plugin.AdLauncher;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.VivoAdError;

import guard.RequestGuard;

public final class VivoBannerListener implements UnifiedVivoBannerAdListener {
    public final String slot;
    public final RequestGuard isActive;
    public final FrameLayout container;

    public VivoBannerListener(String slot, RequestGuard isActive, FrameLayout container) {
        this.slot = slot;
        this.isActive = isActive;
        this.container = container;
    }

    @Override
    public final void onAdReady(View adView) {
        if (!isActive.invoke()) {
            return;
        }
        container.removeAllViews();
        container.addView(adView);
        AdLauncher.postLog(slot, "load");
    }

    @Override
    public final void onAdFailed(VivoAdError error) {
        Log.w("ElementaryAds", "vivo banner " + error);
        container.removeAllViews();
        AdLauncher.postLog(slot, "fail");
    }

    @Override
    public final void onAdClose() {
        container.removeAllViews();
        AdLauncher.postLog(slot, "close");
    }
}
