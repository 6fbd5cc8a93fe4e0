/*
 * Stand-in for the TT ad SDK's start-up. Like the SDK, it answers on the main thread: success
 * when the config names an app id, otherwise a failure.
 */
package adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ad.bridge.AdConfig;
import ad.bridge.AdModel;

public final class SdkBridge {
    public static final SdkBridge instance = new SdkBridge();

    public void start(Context context, AdConfig config, StartCallback callback) {
        String appId = config instanceof AdModel ? ((AdModel) config).appId : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty()) {
                callback.fail(4000, "app id is empty");
            } else {
                callback.success();
            }
        });
    }
}
