/*
 * Stand-in for the TT ad SDK's splash listener: shown, clicked, closed (by skip or timeout).
 */
package ad.bridge;

public interface SplashInteractionListener {
    void onSplashAdShow(SplashAd splashAd);

    void onSplashAdClick(SplashAd splashAd);

    void onSplashAdClose(SplashAd splashAd, int closeType);
}
