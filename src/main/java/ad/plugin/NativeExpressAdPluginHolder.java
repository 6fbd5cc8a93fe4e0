/*
 * A public mutable holder that pairs a UnifiedVivoNativeExpressAdPlugin with a plain Object
 * instance and a raw Class.
 */
package ad.plugin;

import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdPlugin;

/**
 * VivoNativeExpressAd 插件
 */
public final class NativeExpressAdPluginHolder {

    public UnifiedVivoNativeExpressAdPlugin nativeExpressPlugin;
    public Object pluginInstance;
    public Class pluginClass;
}
