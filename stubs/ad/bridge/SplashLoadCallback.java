/*
 * Stand-in for the TT ad SDK's splash load listener: loaded, rendered, or failed at either step.
 */
package ad.bridge;

public interface SplashLoadCallback {
    void onSplashLoadSuccess(SplashAd splashAd);

    void onSplashLoadFail(AdError error);

    void onSplashRenderSuccess(SplashAd splashAd);

    void onSplashRenderFail(SplashAd splashAd, AdError error);
}
