/*
 * Performs one banner load for a BannerPlatformView. Each path first asks the RequestGuard whether
 * to go on, then destroys the ad the view already holds and empties the container. It then starts
 * a fresh load whose listener receives the same guard. The vivo path stores its new ad on the
 * view; the TT path instead passes a ValueCallback built around the view.
 */
package ads.plugin;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.base.AdParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ad.bridge.AdLoadType;
import ad.bridge.ExpressAd;
import ad.bridge.TtSdk;

import callback.ValueCallback;
import guard.RequestGuard;
import listener.VivoBannerListener;

/** Loads a vivo (kind 0) or TT banner into the view while its request is still current. */
public final class BannerLoadAction implements Function0 {
    public final int kind;
    public final RequestGuard isActive;
    public final BannerPlatformView view;

    public BannerLoadAction(RequestGuard isActive, BannerPlatformView view, int kind) {
        this.kind = kind;
        this.isActive = isActive;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // When the guard reports false, the action returns Unit without destroying or
                // replacing anything on the view.
                if (!isActive.invoke()) {
                    return Unit.INSTANCE;
                }
                Activity activity = view.activity;
                String slot = view.placement;
                FrameLayout container = view.container;
                UnifiedVivoBannerAd vivoBannerAd = view.vivoBannerAd;
                // The previous vivo ad is destroyed before the container is cleared and a new ad
                // is built.
                if (vivoBannerAd != null) {
                    vivoBannerAd.destroy();
                }
                container.removeAllViews();
                // Each load builds a new ad with a 30-second refresh interval; its listener gets
                // the slot, guard and container, not the view itself.
                UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(activity, new AdParams.Builder("YOUR_VIVO_BANNER_POSITION_ID").setRefreshIntervalSeconds(30).build(), new VivoBannerListener(slot, isActive, container));
                bannerAd.loadAd();
                // Stored right after loadAd, so a later load or dispose can destroy it.
                view.vivoBannerAd = bannerAd;
                return Unit.INSTANCE;
            }
            default: {
                if (!isActive.invoke()) {
                    return Unit.INSTANCE;
                }
                Activity activity = view.activity;
                String slot = view.placement;
                FrameLayout container = view.container;
                ExpressAd expressAd = view.expressAd;
                int heightDp = view.heightDp;
                // Passed to BannerLoadListener, which invokes it with the loaded ad.
                ValueCallback onLoaded = new ValueCallback(2, view);
                // Only the old TT ad is destroyed here; the new one reaches the view through
                // onLoaded.
                if (expressAd != null) {
                    expressAd.destroy();
                }
                container.removeAllViews();
                DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                int widthPx = displayMetrics.widthPixels;
                float density = displayMetrics.density;
                float slotHeight = heightDp;
                AdSlot adSlot = new AdSlot();
                adSlot.codeId = "YOUR_TT_BANNER_CODE_ID";
                adSlot.f = 1;
                adSlot.g = true;
                adSlot.h = false;
                adSlot.widthPx = widthPx;
                // Height is supplied in pixels as well as dp: for example, heightDp 56 at density
                // 2.75 gives (int) 154.0 = 154 px.
                adSlot.heightPx = (int) (density * slotHeight);
                // Width goes the other way, from pixels to dp: 1080 px at density 2.75 gives about
                // 392.7.
                adSlot.expressWidthDp = widthPx / density;
                adSlot.expressHeightDp = slotHeight;
                adSlot.i = null;
                adSlot.userId = "defaultUser";
                adSlot.k = 2;
                adSlot.m = true;
                adSlot.n = null;
                adSlot.o = 0;
                adSlot.p = null;
                adSlot.r = null;
                adSlot.s = null;
                adSlot.t = null;
                adSlot.l = 0;
                adSlot.q = null;
                adSlot.u = null;
                adSlot.v = AdLoadType.UNKNOWN;
                adSlot.x = null;
                adSlot.w = 0;
                // The listener gets the same guard, so a result arriving while the guard reads
                // false is destroyed instead of shown.
                TtSdk.instance.getAdManager().createAdNative(activity).loadBannerExpressAd(adSlot, new BannerLoadListener(slot, isActive, onLoaded, container));
                return Unit.INSTANCE;
            }
        }
    }
}
