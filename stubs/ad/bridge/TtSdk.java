/*
 * Stand-in for the TT ad SDK's manager: makes ad loaders. No ad is served unless a run or test
 * sets serveAds.
 */
package ad.bridge;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;

public final class TtSdk {
    public static final TtSdk instance = new TtSdk();

    public boolean serveAds;

    public TtSdk getAdManager() {
        return this;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
