/*
 * A public mutable holder that pairs a UnifiedVivoBannerAdPlugin with a raw Class and an Object
 * instance.
 */
package ad.plugin;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdPlugin;

/**
 * VivoBannerAd 插件
 */
public final class BannerAdPluginHolder {
    public UnifiedVivoBannerAdPlugin bannerPlugin;
    public Class pluginClass;
    public Object pluginInstance;
}
