/*
 * Stand-in for the vivo ad SDK's manager. init answers on the main thread, as the SDK does:
 * success when the user agreed to the privacy strategy and the config names a media id,
 * otherwise a failure. No banner is served unless a run or test sets serveAds.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

public final class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public boolean serveAds;
    private boolean agreePrivacy;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacy = agree;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        boolean ok = agreePrivacy && config.mediaId != null && !config.mediaId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                callback.suceess();
            } else {
                callback.failed(new VivoAdError(402111, "privacy not agreed or media id empty"));
            }
        });
    }
}
