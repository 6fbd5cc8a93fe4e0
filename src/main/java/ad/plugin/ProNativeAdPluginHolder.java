/*
 * A public mutable holder that pairs a ProVivoNativeAdPlugin with a plain Object instance and a
 * raw Class.
 */
package ad.plugin;

import com.vivo.mobilead.unified.vnative.ProVivoNativeAdPlugin;

/**
 * VivoProNativeAd 插件
 */
public final class ProNativeAdPluginHolder {

    public ProVivoNativeAdPlugin proNativePlugin;
    public Object pluginInstance;
    public Class pluginClass;
}
