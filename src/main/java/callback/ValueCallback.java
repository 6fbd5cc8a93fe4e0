/*
 * Takes a loaded value for its target; kind 2 gives a banner view its newly loaded TT ad, so a
 * later load or dispose can destroy it.
 */
package callback;

import ad.bridge.ExpressAd;

import ads.plugin.BannerPlatformView;

public final class ValueCallback {
    public final int kind;
    public final Object target;

    public ValueCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void invoke(Object value) {
        ((BannerPlatformView) target).expressAd = (ExpressAd) value;
    }
}
