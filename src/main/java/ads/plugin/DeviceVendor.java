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
        // Locale.ROOT keeps the lowercasing independent of the device language, so comparisons
        // with lowercase literals behave the same everywhere.
        brand = Build.BRAND.toLowerCase(Locale.ROOT);
        manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }
    public static boolean isVivoDevice() {
        return brand.contains("vivo")
                || brand.contains("iqoo")
                || manufacturer.contains("vivo");
    }
    /**
     * The brand is matched against xiaomi, redmi or poco; the manufacturer only against xiaomi.
     */
    public static boolean isXiaomiDevice() {
        return brand.contains("xiaomi")
                || brand.contains("redmi")
                || brand.contains("poco")
                || manufacturer.contains("xiaomi");
    }
}
