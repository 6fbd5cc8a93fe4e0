/*
 * A public mutable holder that pairs a UnifiedVivoFloatIconAdPlugin with a plain Object instance.
 */
package ad.plugin;

import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdPlugin;

/**
 * VivoFloatIconAd 插件
 */
public final class FloatIconAdPluginHolder {
    public UnifiedVivoFloatIconAdPlugin floatIconPlugin;
    public Object pluginInstance;
}
