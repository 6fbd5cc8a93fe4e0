/*
 * Converts plugin component descriptions to and from JSON strings: activities when kind is 0,
 * broadcast receivers for any other kind. fromJson and toJson use the same keys, so a string
 * written by toJson can be read back by fromJson of the same kind. Parse errors are logged and
 * yield null rather than an exception.
 */
package com.vivo.adloadsdk.manager.entity;

import android.text.TextUtils;

import com.vivo.adloadsdk.AdLogger;
import com.vivo.adloadsdk.file.PluginFileUtils;
import com.vivo.adloadsdk.loader.PluginActivityInfo;
import com.vivo.adloadsdk.loader.PluginComponentInfo;
import com.vivo.adloadsdk.loader.PluginReceiverInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import json.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class PluginComponentConverter extends PluginFileUtils {
    public final int kind;

    /**
     * kind picks the component type for both directions. The value passed to the superclass is
     * fixed whatever kind is.
     */
    public PluginComponentConverter(int i) {
        super(3);
        this.kind = i;
    }

    @Override
    public final PluginComponentInfo fromJson(String str) {
        switch (this.kind) {
            case 0:
                PluginActivityInfo pluginActivityInfo = new PluginActivityInfo();
                // Invalid JSON is logged at error level and returns null, never a partly filled
                // object.
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    pluginActivityInfo.name = JsonHelper.getString("name", jSONObject);
                    pluginActivityInfo.launchMode = JsonHelper.getInt("launchMode", jSONObject, Integer.MIN_VALUE);
                    pluginActivityInfo.theme = JsonHelper.getInt("theme", jSONObject, Integer.MIN_VALUE);
                    pluginActivityInfo.softInputMode = JsonHelper.getInt("softInputMode", jSONObject, Integer.MIN_VALUE);
                    pluginActivityInfo.configChanges = JsonHelper.getInt("configChanges", jSONObject, Integer.MIN_VALUE);
                    pluginActivityInfo.screenOrientation = JsonHelper.getInt("screenOrientation", jSONObject, Integer.MIN_VALUE);
                    pluginActivityInfo.processName = JsonHelper.getString("processName", jSONObject);
                    return pluginActivityInfo;
                } catch (JSONException e) {
                    AdLogger.error("PluginActivityInfoConverter", "fromJson error", e);
                    return null;
                }
            default:
                PluginReceiverInfo pluginReceiverInfo = new PluginReceiverInfo();
                try {
                    JSONObject jSONObject2 = new JSONObject(str);
                    pluginReceiverInfo.name = JsonHelper.getString("name", jSONObject2);
                    String action = JsonHelper.getString("action", jSONObject2);
                    // The action string is a semicolon-separated list. "a;b;" gives [a, b] because
                    // split drops trailing empty pieces, and the result is a fixed-size list. An
                    // empty or missing action leaves receiverActions as the new object had it.
                    if (!TextUtils.isEmpty(action)) {
                        pluginReceiverInfo.receiverActions = Arrays.asList(action.split(";"));
                    }
                } catch (JSONException e2) {
                    AdLogger.warn("PluginReceiverInfoConverter", "fromJson error", e2);
                    return null;
                }
                return pluginReceiverInfo;
        }
    }

    @Override
    public final String toJson(PluginComponentInfo pluginComponentInfo) {
        switch (this.kind) {
            case 0:
                // The cast must match kind, so a receiver passed to an activity converter fails
                // with ClassCastException.
                PluginActivityInfo pluginActivityInfo = (PluginActivityInfo) pluginComponentInfo;
                HashMap hashMap = new HashMap();
                hashMap.put("name", pluginActivityInfo.name);
                // All five int fields are written even when unset, so whatever fromJson stored
                // round-trips unchanged.
                hashMap.put("launchMode", Integer.valueOf(pluginActivityInfo.launchMode));
                hashMap.put("theme", Integer.valueOf(pluginActivityInfo.theme));
                hashMap.put("softInputMode", Integer.valueOf(pluginActivityInfo.softInputMode));
                hashMap.put("configChanges", Integer.valueOf(pluginActivityInfo.configChanges));
                hashMap.put("screenOrientation", Integer.valueOf(pluginActivityInfo.screenOrientation));
                // processName is left out when null or empty.
                if (!TextUtils.isEmpty(pluginActivityInfo.processName)) {
                    hashMap.put("processName", pluginActivityInfo.processName);
                }
                return new JSONObject(hashMap).toString();
            default:
                PluginReceiverInfo pluginReceiverInfo = (PluginReceiverInfo) pluginComponentInfo;
                HashMap hashMap2 = new HashMap();
                hashMap2.put("name", pluginReceiverInfo.name);
                StringBuilder sb = new StringBuilder();
                List<String> list = pluginReceiverInfo.receiverActions;
                if (list != null) {
                    // Each action is followed by a semicolon, so [a, b] becomes "a;b;". A null
                    // list becomes an empty action string, which fromJson skips.
                    for (String append : list) {
                        sb.append(append);
                        sb.append(";");
                    }
                }
                hashMap2.put("action", sb.toString());
                return new JSONObject(hashMap2).toString();
        }
    }
}
