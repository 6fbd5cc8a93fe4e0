/*
 * Stand-in for the vivo ad SDK's banner. loadAd answers on the main thread, as the SDK does:
 * when VivoAdManager serves ads, a plain banner (a solid colour with a "Close" button, which
 * closes it as the user's dislike does); otherwise a no-fill error. Nothing answers once
 * destroyed.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public final class UnifiedVivoBannerAd {
    public static final int NO_FILL = 40218;

    private final Activity activity;
    private final UnifiedVivoBannerAdListener listener;
    private boolean destroyed;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        boolean fill = VivoAdManager.getInstance().serveAds;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (!fill) {
                listener.onAdFailed(new VivoAdError(NO_FILL, "no fill"));
                return;
            }
            Button banner = new Button(activity);
            banner.setText("Close");
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(Color.rgb(0xB2, 0x3C, 0x17));
            banner.setOnClickListener(v -> listener.onAdClose());
            listener.onAdReady(banner);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
