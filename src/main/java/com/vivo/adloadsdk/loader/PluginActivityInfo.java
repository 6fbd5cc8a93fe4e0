/*
 * Describes one activity declared by a plugin and carries it across Parcels. name is what
 * findActivityInfo matches against a page, launchMode picks the container class, and processName
 * decides whether a multi-process container is looked up.
 */
package com.vivo.adloadsdk.loader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 插件Activity信息
 */
public final class PluginActivityInfo extends PluginComponentInfo implements Parcelable {
    public static final Parcelable.Creator<PluginActivityInfo> CREATOR =
            new Parcelable.Creator<PluginActivityInfo>() {
                @Override
                public PluginActivityInfo createFromParcel(Parcel parcel) {
                    // The read order must match writeToParcel field for field: name, launchMode,
                    // theme, softInputMode, configChanges, screenOrientation, processName, flags.
                    PluginActivityInfo p = new PluginActivityInfo();
                    p.name = parcel.readString();
                    p.launchMode = parcel.readInt();
                    p.theme = parcel.readInt();
                    p.softInputMode = parcel.readInt();
                    p.configChanges = parcel.readInt();
                    p.screenOrientation = parcel.readInt();
                    p.processName = parcel.readString();
                    p.flags = parcel.readInt();
                    return p;
                }

                @Override
                public PluginActivityInfo[] newArray(int i) {
                    return new PluginActivityInfo[i];
                }
            };

    /**
     * Passed to resolveContainerClass, where 2 and 3 select the single-task and single-instance
     * containers and any other value the standard one.
     */
    public int launchMode; // 启动模式
    public int theme; // 主题
    public int softInputMode; // 输入法
    public int configChanges; // 环境配置
    public int screenOrientation; // 横竖屏
    public String processName; // 进程信息
    public int flags;

    public PluginActivityInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(launchMode);
        dest.writeInt(theme);
        dest.writeInt(softInputMode);
        dest.writeInt(configChanges);
        dest.writeInt(screenOrientation);
        dest.writeString(processName);
        // The parameter named flags shadows this field, so this.flags is what writes the field.
        dest.writeInt(this.flags);
    }

    @Override
    public String toString() {
        // flags is not included in this text.
        StringBuilder sb = new StringBuilder();
        sb.append("PluginActivityInfo{");
        sb.append("name='").append(name).append('\'');
        sb.append(", launchMode=").append(launchMode);
        sb.append(", theme=").append(theme);
        sb.append(", softInputMode=").append(softInputMode);
        sb.append(", configChanges=").append(configChanges);
        sb.append(", screenOrientation=").append(screenOrientation);
        sb.append(", flprocessName=").append(processName);
        sb.append('}');
        return sb.toString();
    }
}
