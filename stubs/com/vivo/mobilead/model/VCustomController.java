/*
 * Stand-in for the vivo ad SDK's privacy controller: what the SDK may use on the device.
 */
package com.vivo.mobilead.model;

public abstract class VCustomController {
    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanUseAndroidId();

    public abstract boolean isCanUseMac();

    public abstract boolean isCanPersonalRecommend();
}
