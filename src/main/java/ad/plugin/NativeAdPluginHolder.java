/*
 * A public mutable holder that pairs a VivoNativeAdPlugin with a plain Object instance.
 */
package ad.plugin;

import com.vivo.mobilead.nativead.VivoNativeAdPlugin;

/**
 * VivoNativeAd插件
 */
public final class NativeAdPluginHolder {
    public VivoNativeAdPlugin nativePlugin;
    public Object pluginInstance;
}
