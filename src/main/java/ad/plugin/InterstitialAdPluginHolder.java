/*
 * A public mutable holder that pairs a UnifiedVivoInterstitialAdPlugin with a plain Object
 * instance and a raw Class.
 */
package ad.plugin;

import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdPlugin;

/**
 * VivoInterstitialAd 插件
 */
public final class InterstitialAdPluginHolder {
    public UnifiedVivoInterstitialAdPlugin interstitialPlugin;
    public Object pluginInstance;
    public Class pluginClass;
}
