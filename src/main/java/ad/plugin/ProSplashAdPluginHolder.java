/*
 * A public mutable holder that pairs a ProVivoSplashAdPlugin with a plain Object instance.
 */
package ad.plugin;

import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdPlugin;

/**
 * VivoProSplashAd插件
 */
public final class ProSplashAdPluginHolder {
    public ProVivoSplashAdPlugin proSplashPlugin;
    public Object pluginInstance;
}
