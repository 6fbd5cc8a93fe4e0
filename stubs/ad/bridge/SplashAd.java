/*
 * Stand-in for the TT ad SDK's splash ad.
 */
package ad.bridge;

import android.view.ViewGroup;

public interface SplashAd {
    void setSplashAdListener(SplashInteractionListener listener);

    void showSplashView(ViewGroup container);
}
