/*
 * Stand-in for the TT ad SDK's ad loader and its express-ad load listener. Like the SDK it answers
 * later, on the main thread: with a plain ad when TtSdk.instance.serveAds is set, otherwise with a
 * no-fill error.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ad.bridge.AdError;
import ad.bridge.SplashLoadCallback;
import ad.bridge.TtSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TTAdNative {
    public static final int NO_FILL = 20001;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** The express-ad load listener. */
    public interface NativeExpressAdListener {
        void onNativeExpressAdLoad(List ads);

        void onError(int code, String message);
    }

    public TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        boolean fill = TtSdk.instance.serveAds;
        main.post(() -> {
            if (fill) {
                listener.onNativeExpressAdLoad(new ArrayList<>(Collections.singletonList(new PlainExpressAd(context, slot))));
            } else {
                listener.onError(NO_FILL, "no fill");
            }
        });
    }

    public void loadSplashAd(AdSlot slot, SplashLoadCallback callback, int timeoutMs) {
        boolean fill = TtSdk.instance.serveAds;
        main.post(() -> {
            if (fill) {
                PlainSplashAd ad = new PlainSplashAd(context);
                callback.onSplashLoadSuccess(ad);
                callback.onSplashRenderSuccess(ad);
            } else {
                callback.onSplashLoadFail(new AdError(NO_FILL, "no fill"));
            }
        });
    }
}
