/*
 * A public mutable holder that pairs a UnifiedVivoRewardVideoAdPlugin with a plain Object instance
 * and a raw Class.
 */
package ad.plugin;

import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdPlugin;

/**
 * VivoRewardVideoAd 插件
 */
public final class RewardVideoAdPluginHolder {
    public UnifiedVivoRewardVideoAdPlugin rewardVideoPlugin;
    public Object pluginInstance;
    public Class pluginClass;
}
