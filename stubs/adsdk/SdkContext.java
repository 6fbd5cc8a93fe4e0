/*
 * Stand-in for the TT ad SDK's context holder: the context given to AdSdk.init.
 */
package adsdk;

import android.content.Context;

public final class SdkContext {
    public static Context getContext() {
        return AdSdk.context;
    }
}
