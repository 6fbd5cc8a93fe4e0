/*
 * Stand-in for the TT ad SDK's entry point: init keeps the config and context that start needs;
 * without a context nothing is kept.
 */
package adsdk;

import android.content.Context;

import ad.bridge.AdConfig;

public final class AdSdk {
    public static AdConfig config;
    static Context context;

    public static void init(Context context, AdConfig config) {
        if (context == null) {
            return;
        }
        AdSdk.context = context.getApplicationContext();
        AdSdk.config = config;
    }
}
