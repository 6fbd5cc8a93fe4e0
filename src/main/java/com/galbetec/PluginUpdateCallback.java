/*
 * Handles the reply to a network plugin-update query. Both outcomes first clear the manager's
 * updating flag so that a new query can start; a failure then calls C on the callback. A non-empty
 * success reply is parsed into a Plugin, and its next request time is stored on the manager. The
 * plugin then goes to the task's updater, and either a matching entry in the plugin map is
 * refreshed or the result goes to the updater's o method with a ThreadConfig holding the existing
 * entry. Last, a report map of the pushed and ready plugins is sent through the plugin interface,
 * and any reporting error is swallowed.
 */
package com.galbetec;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.s_2;

import com.vivo.adloadsdk.AdLogger;
import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.manager.PluginHolder;
import com.vivo.adloadsdk.manager.PluginManager;
import com.vivo.adloadsdk.manager.base.PluginTask;
import com.vivo.adloadsdk.manager.entity.Plugin;
import com.vivo.adloadsdk.manager.entity.PluginBrief;
import com.vivo.adloadsdk.manager.entity.PrePluginInfo;
import com.vivo.mobilead.bridge.PluginInterface;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import host.HostApp;
import json.JsonUtils;
import work.ThreadConfig;

/**
 * Holds the manager whose fields it writes and the callback given to onStateChanged; the
 * callback's b field must hold a PluginTask for onSuccess to work.
 */
public final class PluginUpdateCallback implements PluginInterface.OnPluginUpdateListener {
    public final PluginUpdateManager pluginUpdateManager;
    public final s_2 callback;

    public PluginUpdateCallback(PluginUpdateManager manager, s_2 callback) {
        this.pluginUpdateManager = manager;
        this.callback = callback;
    }

    @Override
    public final void onFailure(final String msg, final int code) {
        // Cleared before anything else so that onStateChanged, which returns early while the flag
        // is set, can start another query.
        pluginUpdateManager.updating = false;
        VADLog.e("GalbeTecManager", "onFailure msg = " + msg + " code = " + code);
        callback.C();
    }

    @Override
    public final void onSuccess(final String data) {
        // Reset even for an empty reply, which then does nothing more and sends no report.
        pluginUpdateManager.updating = false;
        VADLog.d("Vivo_PluginDownload", data);
        if (!TextUtils.isEmpty(data)) {
            final Plugin plugin = new Plugin();
            plugin.hostSv = 6311;
            try {
                // A parse failure anywhere in this block is logged and leaves the plugin partly
                // filled; the update and report steps below still run with whatever fields were
                // set.
                JSONObject json = new JSONObject(data);
                // Numeric fields are read with 0 passed as the fallback value.
                plugin.pluginSv = JsonUtils.getInt("pluginSv", json, 0);
                // The reply's pluginApiVersion is stored in pluginType, which the report below
                // reads back as dlPluginApiVersion.
                plugin.pluginType = JsonUtils.getInt("pluginApiVersion", json, 0);
                plugin.url = JsonUtils.getString("url", json);
                plugin.md5 = JsonUtils.getString("md5", json);
                JSONArray netTypes = null;
                try {
                    if (!TextUtils.isEmpty("applyNetType") && !json.isNull("applyNetType")) {
                        // A value that is not an array throws JSONException, which is ignored, so
                        // applyNetTypes stays unset.
                        netTypes = json.getJSONArray("applyNetType");
                    }
                } catch (JSONException ignored) {
                }
                if (netTypes != null) {
                    plugin.applyNetTypes = new ArrayList<>();
                    for (int i = 0; i < netTypes.length(); i++) {
                        // optInt yields 0 for entries that are not numbers, e.g. [1, "x"] becomes
                        // [1, 0].
                        plugin.applyNetTypes.add(netTypes.optInt(i));
                    }
                }
                JSONObject basePlugin = null;
                try {
                    if (!TextUtils.isEmpty("basePlugin") && !json.isNull("basePlugin")) {
                        basePlugin = json.getJSONObject("basePlugin");
                    }
                } catch (JSONException ignored) {
                }
                if (basePlugin != null) {
                    // The brief becomes the source of the report's dl fields when pushType is 5
                    // and no pre-plugin version above 0 is available.
                    plugin.brief = new PluginBrief(basePlugin);
                }
                // pushType is kept in status and pushId in pluginSvN; both are reported below as
                // pushType and strategyId.
                plugin.status = JsonUtils.getInt("pushType", json, 0);
                plugin.pluginSvN = JsonUtils.getString("pushId", json);
                String timestamp = JsonUtils.getString("timestamp", json);
                // Long.MIN_VALUE is kept when the timestamp is missing or unparsable, e.g. "abc"
                // leaves it at MIN_VALUE.
                long timeStamp = Long.MIN_VALUE;
                if (!TextUtils.isEmpty(timestamp)) {
                    try {
                        timeStamp = Long.parseLong(timestamp);
                    } catch (Exception ignored) {
                    }
                }
                plugin.timeStamp = timeStamp;
                // Starts from the Plugin's own nextRequestTime, so a missing or bad value keeps
                // that default instead of zeroing it.
                long nextRequest = plugin.nextRequestTime;
                String nextRequestTime = JsonUtils.getString("nextRequestTime", json);
                if (!TextUtils.isEmpty(nextRequestTime)) {
                    try {
                        nextRequest = Long.parseLong(nextRequestTime);
                    } catch (Exception ignored) {
                    }
                }
                plugin.nextRequestTime = nextRequest;
            } catch (Exception e) {
                AdLogger.error("Plugin", "toJson error ", e);
            }
            // Set even when parsing failed, from whatever nextRequestTime the plugin then holds.
            pluginUpdateManager.lastRequestTime = plugin.nextRequestTime;
            // The cast sits outside the try below, so if b is not a PluginTask the
            // ClassCastException leaves onSuccess and no report is sent.
            PluginTask task = (PluginTask) callback.b;
            try {
                // Only a non-null result from r is applied to the plugin map.
                Plugin update = ((s_2) task.updater).r(plugin);
                if (update != null) {
                    PluginManager pluginManager = PluginHolder.instance;
                    ConcurrentHashMap pluginMap = pluginManager.getPluginMap();
                    if (pluginMap != null) {
                        // Looked up by the pluginSv of the plugin returned from r, not of the
                        // parsed one.
                        Plugin existing = (Plugin) pluginMap.get(update.pluginSv);
                        // An existing plugin in state 2 only takes over the new push fields
                        if (existing != null && existing.loadState == 2) {
                            existing.pluginSvN = plugin.pluginSvN;
                            existing.status = plugin.status;
                            existing.md5 = plugin.md5;
                            existing.url = plugin.url;
                            existing.nextRequestTime = plugin.nextRequestTime;
                            existing.timeStamp = plugin.timeStamp;
                            // The existing entry keeps its other state; only push, download and
                            // timing fields come from the reply before updatePlugin is called with
                            // true.
                            pluginManager.updatePlugin(existing, true);
                        } else {
                            ((s_2) task.updater).o((Context) task.context, update, new ThreadConfig(7, existing));
                        }
                    }
                }
            } catch (Throwable e) {
                // Throwable is caught so that even an Error in the update step is logged and the
                // report below is still sent.
                AdLogger.error("BaseUpdateTask", "checkAndUpdate error", e);
            }
            HashMap<String, String> map = new HashMap<>();
            int apiVersion;
            // Status 5 reports the pre-plugin's version when it is above 0, otherwise the brief's;
            // any other status reports the parsed plugin's own version and API version.
            if (plugin.status == 5) {
                PrePluginInfo prePlugin = LightApp.getInstance().getPrePlugin();
                int prePluginSv;
                if (prePlugin != null && (prePluginSv = prePlugin.pluginSv) > 0) {
                    map.put("dlPluginSv", String.valueOf(prePluginSv));
                    // The API version is added only when the pre-plugin's version has a non-null
                    // entry among the loaded plugins; otherwise only dlPluginSv is sent.
                    ConcurrentHashMap<Integer, Plugin> allLoadedPluginInfo = LightApp.getInstance()
                            .getAllLoadedPluginInfo();
                    Plugin loaded;
                    if (allLoadedPluginInfo.containsKey(prePlugin.pluginSv)
                            && (loaded = allLoadedPluginInfo.get(prePlugin.pluginSv)) != null) {
                        apiVersion = loaded.pluginType;
                        map.put("dlPluginApiVersion", String.valueOf(apiVersion));
                    }
                } else {
                    // When the brief is also null, neither dl field is sent.
                    PluginBrief brief = plugin.brief;
                    if (brief != null) {
                        map.put("dlPluginSv", String.valueOf(brief.pluginSv));
                        apiVersion = plugin.brief.pluginApiVersion;
                        map.put("dlPluginApiVersion", String.valueOf(apiVersion));
                    }
                }
            } else {
                map.put("dlPluginSv", String.valueOf(plugin.pluginSv));
                apiVersion = plugin.pluginType;
                map.put("dlPluginApiVersion", String.valueOf(apiVersion));
            }
            // Adds the active plugin's fields when one is ready, so one report carries both the
            // pushed and the active versions.
            Plugin readyPlugin = LightApp.getInstance().getReadyPlugin();
            if (readyPlugin != null) {
                map.put("pluginSv", String.valueOf(readyPlugin.pluginSv));
                map.put("pluginSvN", readyPlugin.prePluginSv);
                map.put("pluginApiVersion", String.valueOf(readyPlugin.pluginType));
            }
            map.put("cfrom", "249");
            map.put("pushType", String.valueOf(plugin.status));
            // String.valueOf turns a null pushId into the text "null".
            map.put("strategyId", String.valueOf(plugin.pluginSvN));
            try {
                // A null HostApp.instance throws inside this try and, like any other reporting
                // failure, is silently ignored.
                Application application = HostApp.instance.application;
                if (application != null) {
                    PluginInterface pluginInterface = (PluginInterface) PluginLoader2.loadPluginInterface(application);
                    if (pluginInterface != null) {
                        pluginInterface.reportPlugin(map);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
