/*
 * Tells a banner load whether its request is still the view's newest one; a later "load" or the
 * view's dispose makes every earlier guard read false.
 */
package guard;

import ads.plugin.BannerPlatformView;

public final class RequestGuard {
    public final int requestId;
    public final BannerPlatformView view;

    public RequestGuard(int requestId, BannerPlatformView view) {
        this.requestId = requestId;
        this.view = view;
    }

    public boolean invoke() {
        return view.requestCount == requestId;
    }
}
