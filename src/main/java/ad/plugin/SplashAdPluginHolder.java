/*
 * A public mutable holder that pairs a UnifiedVivoSplashAdPlugin with a plain Object instance and
 * a raw Class.
 */
package ad.plugin;

import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdPlugin;

/**
 * VivoSplashAd 插件
 */
public final class SplashAdPluginHolder {
    public UnifiedVivoSplashAdPlugin splashPlugin;
    public Object pluginInstance;
    public Class pluginClass;
}
