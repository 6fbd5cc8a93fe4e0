/*
 * Stand-in for the TT ad SDK's start-up options, which AdLauncher copies into an AdModel.
 */
package adconfig;

import java.util.Map;

import ad.bridge.PrivacyInfo;

public final class AdOptions {
    public String appId;
    public String appName;
    public String extraData;
    public int style;
    public int[] allowedTypes;
    public PrivacyInfo privacyInfo;
    public boolean enabled;
    public Map extras;
}
