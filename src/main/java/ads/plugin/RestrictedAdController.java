/*
 * PrivacyInfo subclass with no state, whose shown permission queries, alist included, all return
 * the constant false.
 */
package ads.plugin;

import ad.bridge.PrivacyInfo;

// Denies the SDK access to location, phone state, external storage and the Android ID.
public final class RestrictedAdController extends PrivacyInfo {
    @Override public boolean isCanUseLocation() { return false; }
    @Override public boolean isCanUsePhoneState() { return false; }
    @Override public boolean isCanUseWriteExternal() { return false; }
    @Override public boolean isCanUseAndroidId() { return false; }
    @Override public boolean alist() { return false; }
}
