/*
 * Host-side callback that receives a plugin's load status, class loader and resources, and
 * supplies a package name and config bundle.
 */
package ad.bridge;

import android.content.res.Resources;
import android.os.Bundle;

public interface PluginCallback {
    void onPluginListener(int status, ClassLoader classLoader, Resources resources, Bundle extras);
    String packageName();
    Bundle config();

}
