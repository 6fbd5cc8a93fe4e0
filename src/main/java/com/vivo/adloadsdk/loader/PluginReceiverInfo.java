/*
 * Holds a plugin's statically declared receiver, meaning its name and its list of action strings,
 * and writes them to a Parcel as name then actions, which createFromParcel reads back in the same
 * order.
 */
package com.vivo.adloadsdk.loader;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 插件静态广播信息
 */
public final class PluginReceiverInfo extends PluginComponentInfo implements Parcelable {
    public static final Parcelable.Creator<PluginReceiverInfo> CREATOR = new Parcelable.Creator<PluginReceiverInfo>() {
        @Override
        public PluginReceiverInfo createFromParcel(Parcel source) {
            PluginReceiverInfo info = new PluginReceiverInfo();
            info.name = source.readString();
            // createStringArrayList pairs with writeStringList, so a null action list is written
            // as -1 and read back as null.
            info.receiverActions = source.createStringArrayList();
            return info;
        }

        @Override
        public PluginReceiverInfo[] newArray(int size) {
            return new PluginReceiverInfo[size];
        }
    };
    public List receiverActions; // 静态广播 action 列表

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeStringList(receiverActions);
    }

    @Override
    public String toString() {
        return "PluginReceiverInfo{" +
                "name='" + name +
                "', action=" + receiverActions +
                '}';
    }
}
