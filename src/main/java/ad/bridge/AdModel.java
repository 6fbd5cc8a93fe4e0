/*
 * Data holder implementing AdConfig with public mutable fields and no methods of its own; privacy
 * settings travel in config.
 */
package ad.bridge;

import java.util.HashMap;

@SuppressWarnings("unused")
public final class AdModel implements AdConfig {

    public String url;
    public int priority;
    public PrivacyInfo config;
    public int[] sizes;
    public int count;
    public boolean enabled;
    public String token;
    public String name;
    public HashMap extras;

}
