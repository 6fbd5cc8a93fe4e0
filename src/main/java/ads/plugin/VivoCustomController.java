/*
 * VCustomController subclass with no fields, so each query returns the same constant regardless of
 * device or user state.
 */
package ads.plugin;

import com.vivo.mobilead.model.VCustomController;

// Denies the SDK access to location, phone state, external storage, the Android ID and the MAC;
// personal recommendation stays allowed.
public final class VivoCustomController extends VCustomController {
    @Override public boolean isCanUseLocation() { return false; }
    @Override public boolean isCanUsePhoneState() { return false; }
    @Override public boolean isCanUseWriteExternal() { return false; }
    @Override public boolean isCanUseAndroidId() { return false; }
    @Override public boolean isCanUseMac() { return false; }
    @Override public boolean isCanPersonalRecommend() { return true; }
}
