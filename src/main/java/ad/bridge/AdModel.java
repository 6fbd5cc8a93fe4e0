/*
 * Data holder implementing AdConfig with public mutable fields and no methods of its own; privacy
 * settings travel in privacyInfo.
 */
package ad.bridge;

import java.util.HashMap;

@SuppressWarnings("unused")
public final class AdModel implements AdConfig {

    public String appId;
    public int style;
    public PrivacyInfo privacyInfo;
    public int[] allowedTypes;
    public int sdkMode;
    public boolean enabled;
    public String appName;
    public String extraData;
    public HashMap extras;

}
