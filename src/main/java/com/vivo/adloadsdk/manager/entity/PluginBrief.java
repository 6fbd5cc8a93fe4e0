/*
 * Holds a plugin's version numbers, download url, md5 and allowed network types, built from a JSON
 * object and written to a Parcel.
 */
package com.vivo.adloadsdk.manager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import android.support.v4.media.a_2;

import com.vivo.adloadsdk.loader.PluginComponentInfo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PluginBrief extends PluginComponentInfo implements Parcelable {
    /**
     * CREATOR has to read values back in exactly the order writeToParcel writes them.
     */
    public static final Creator<PluginBrief> CREATOR = new a_2(8);
    public int pluginSv;
    public int pluginApiVersion;
    public String url;
    public String md5;
    public ArrayList applyNetTypes;

    public PluginBrief() {
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        // name is inherited from PluginComponentInfo and is written first.
        parcel.writeString(this.name);
        parcel.writeInt(this.pluginSv);
        parcel.writeInt(this.pluginApiVersion);
        // The list is written as a count followed by that many ints. A null list is written as
        // count 0, the same as an empty one.
        if (this.applyNetTypes != null) {
            parcel.writeInt(this.applyNetTypes.size());
            Iterator it = this.applyNetTypes.iterator();
            while (it.hasNext()) {
                parcel.writeInt(((Integer) it.next()).intValue());
            }
        } else {
            parcel.writeInt(0);
        }
        parcel.writeString(this.url);
        parcel.writeString(this.md5);
    }

    /**
     * Missing keys leave both version numbers at 0 and url and md5 empty. applyNetTypes stays null
     * when applyNetType is absent. Non-numeric entries become 0, so [2, "x"] yields [2, 0].
     */
    public PluginBrief(JSONObject jSONObject) {
        this.pluginSv = jSONObject.optInt("pluginSv", 0);
        this.pluginApiVersion = jSONObject.optInt("pluginApiVersion", 0);
        this.url = jSONObject.optString("url", "");
        this.md5 = jSONObject.optString("md5", "");
        JSONArray optJSONArray = jSONObject.optJSONArray("applyNetType");
        if (optJSONArray != null) {
            this.applyNetTypes = new ArrayList();
            for (int i = 0; i < optJSONArray.length(); i++) {
                this.applyNetTypes.add(Integer.valueOf(optJSONArray.optInt(i)));
            }
        }
    }
}
