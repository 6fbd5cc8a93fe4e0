/*
 * Detects device vendors by substring matching on the build brand and manufacturer, which are
 * lowercased once when the class loads.
 */
package ads.plugin;

import android.os.Build;

import java.util.Locale;

public abstract class DeviceVendor {
    public static final String brand;
    public static final String manufacturer;

    static {
        String str = Build.BRAND;
        // Locale.ROOT keeps the lowercasing independent of the device language, so comparisons
        // with lowercase literals behave the same everywhere.
        Locale locale = Locale.ROOT;
        String lower = str.toLowerCase(locale);
        brand = lower;
        String str2 = Build.MANUFACTURER;
        String lower2 = str2.toLowerCase(locale);
        manufacturer = lower2;
    }
    public static boolean isVivoDevice() {
        String str = brand;
        return str.contains("vivo")
                || str.contains("iqoo")
                || manufacturer.contains("vivo");
    }
    /**
     * The brand is matched against xiaomi, redmi or poco; the manufacturer only against xiaomi.
     */
    public static boolean isXiaomiDevice() {
        String str = brand;
        return str.contains("xiaomi")
                || str.contains("redmi")
                || str.contains("poco")
                || manufacturer.contains("xiaomi");
    }
}
