/*
 * Privacy settings supplied by the host. Subclasses must implement alist and the write-external,
 * phone-state and location checks. The other permission checks default to true, and the
 * identifier, location and config getters default to null.
 */
package ad.bridge;

import android.support.annotation.Nullable;

import java.util.Map;

import mediation.MediationPrivacyConfig;

public abstract class PrivacyInfo {
    public PrivacyInfo() {
    }

    public abstract boolean alist();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanUsePhoneState();

    public boolean isCanUseWifiState() {
        return true;
    }

    /**
     * A null return supplies no value; subclasses override this and the other identifier getters
     * to provide one.
     */
    @Nullable
    public String getMacAddress() {
        return null;
    }

    public abstract boolean isCanUseLocation();

    public String getDevImei() {
        return null;
    }

    @Nullable
    public String getAndroidId() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }


    public boolean isCanUseAndroidId() {
        return true;
    }

    /**
     * Defaults to no location. An override returns a GeoLocation carrying longitude and latitude.
     */
    public GeoLocation getTTLocation() {
        return null;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return true;
    }

    public boolean isCanUseMessage() {
        return true;
    }


    @Nullable
    public MediationPrivacyConfig getMediationPrivacyConfig() {
        return null;
    }

    /**
     * Defaults to null rather than an empty map, so callers must handle the null case.
     */
    public Map<String, Object> userPrivacyConfig() {
        return null;
    }
}
