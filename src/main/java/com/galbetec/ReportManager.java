/*
 * Builds plugin report maps and either sends them through the plugin interface or keeps them in a
 * per-type cache on the shared singleton. Load, init and download reports each add the ready
 * plugin's version fields when a ready plugin exists. Load reports are cached unless reportNow is
 * set, and init reports are cached only when they fail and PluginLoader2.shouldDeferReport returns
 * true. Download reports are never cached, and sending failures are ignored, so a missing
 * application or interface drops the report.
 */
package com.galbetec;

import android.app.Application;
import android.os.SystemClock;

import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.manager.entity.Plugin;
import com.vivo.mobilead.bridge.PluginInterface;

import java.util.HashMap;

import host.HostApp;
import maps.MapUtils;

public final class ReportManager {

    /**
     * Created lazily with double-checked locking; volatile makes the fully built instance, cache
     * included, visible to other threads.
     */
    public static volatile ReportManager instance;
    /**
     * Keyed by report type, so a newer report of the same type replaces the older one.
     */
    public HashMap reportCache;

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    ReportManager reportManager = new ReportManager();
                    reportManager.reportCache = new HashMap<>();
                    instance = reportManager;
                }
            }
        }
        return instance;
    }

    public final void saveReport(String reportType, HashMap map) {
        reportCache.put(reportType, map);
    }

    /**
     * loadTime is the difference from SystemClock.elapsedRealtime(), so startTime must come from
     * the same clock; e.g. a start of 1000 and a current 1450 give "450".
     */
    public static void reportPluginLoad(Application application, String reason, long startTime, int loadStatus, boolean reportNow) {
        HashMap<String, String> hashMap = new HashMap<>();
        Plugin readyPlugin = LightApp.getInstance().getReadyPlugin();
        if (readyPlugin != null) {
            hashMap.put("pluginSv", String.valueOf(readyPlugin.pluginSv));
            hashMap.put("pluginSvN", String.valueOf(readyPlugin.prePluginSv));
            hashMap.put("pluginApiVersion", String.valueOf(readyPlugin.pluginType));
            hashMap.put("strategyId", String.valueOf(readyPlugin.pluginSvN));
            // An isFromStore of 1 reports source "1"; any other value reports "2".
            hashMap.put("pluginLoadSource", readyPlugin.isFromStore == 1 ? "1" : "2");
        }
        if (loadStatus == -1) {
            // The reason is included only when loadStatus is -1.
            hashMap.put("reason", reason);
        }
        hashMap.put("loadTime", String.valueOf(SystemClock.elapsedRealtime() - startTime));
        hashMap.put("pluginLoadStatus", String.valueOf(loadStatus));
        if (reportNow) {
            try {
                PluginInterface pluginInterface = (PluginInterface) PluginLoader2.loadPluginInterface(application);
                if (pluginInterface != null) {
                    pluginInterface.reportPlugin("244", hashMap);
                }
            } catch (Exception ignored) {
            }
            return;
        }
        // Deferred load reports are cached under 244 and replace any earlier one.
        getInstance().saveReport("244", hashMap);
    }

    public static void reportPluginInit(Application application, boolean initSuccess, long spendTime, int initCount, String reason) {
        HashMap<String, String> hashMap = new HashMap<>();
        Plugin readyPlugin = LightApp.getInstance().getReadyPlugin();
        if (readyPlugin != null) {
            hashMap.put("pluginSv", String.valueOf(readyPlugin.pluginSv));
            hashMap.put("pluginSvN", String.valueOf(readyPlugin.prePluginSv));
            hashMap.put("pluginApiVersion", String.valueOf(readyPlugin.pluginType));
        }
        hashMap.put("retryCount", String.valueOf(initCount));
        hashMap.put("initializationResult", initSuccess ? "1" : "0");
        hashMap.put("initializationTime", String.valueOf(spendTime));
        if (!initSuccess) {
            hashMap.put("reason", reason);
        }
        // Successful init reports are always sent at once; only failed ones may be cached.
        if (!initSuccess && PluginLoader2.shouldDeferReport()) {
            getInstance().saveReport("246", hashMap);
            return;
        }
        try {
            PluginInterface pluginInterface = (PluginInterface) PluginLoader2.loadPluginInterface(application);
            if (pluginInterface != null) {
                pluginInterface.reportPlugin("246", hashMap);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Report plugin download.
     * @param pluginSv plugin sv of the download
     * @param pluginSvN plugin sv name of the download
     * @param pluginApiVersion plugin api version of the download
     * @param reason failure reason, reported when status is 0
     * @param strategyId strategy id
     * @param status download status
     * @param isBreakpointDownload whether the plugin file already existed when the download started
     */
    public static void reportPluginDownload(String pluginSv, String pluginSvN, String pluginApiVersion, String reason, String strategyId, int status, boolean isBreakpointDownload) {
        // Download reports carry cfrom inside the map instead of passing a type argument to
        // reportPlugin.
        HashMap map = MapUtils.hashMapOf("dlPluginSv", pluginSv, "dlPluginSvN", pluginSvN);
        map.put("dlPluginApiVersion", pluginApiVersion);
        map.put("cfrom", "242");
        map.put("pluginDlStatus", String.valueOf(status));
        Plugin readyPlugin = LightApp.getInstance().getReadyPlugin();
        if (readyPlugin != null) {
            map.put("pluginSv", String.valueOf(readyPlugin.pluginSv));
            map.put("pluginSvN", readyPlugin.prePluginSv);
            map.put("pluginApiVersion", String.valueOf(readyPlugin.pluginType));
        }
        if (status == 0) {
            map.put("reason", reason);
        }
        map.put("strategyId", String.valueOf(strategyId));
        // Breakpoint state is sent as "1" or "0".
        map.put("isBreakpointDl", isBreakpointDownload ? "1" : "0");
        try {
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
