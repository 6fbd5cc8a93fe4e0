/*
 * Stand-in for the vivo ad SDK's banner listener: ready with its view, failed, or closed by the
 * user.
 */
package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoBannerAdListener {
    void onAdReady(View adView);

    void onAdFailed(VivoAdError error);

    void onAdClose();
}
