/*
 * Starts network plugin-update queries and supplies plugin download files. onStateChanged is
 * synchronized and uses the updating flag to allow one query at a time. It loads the plugin
 * interface on first use, then queries with a PluginUpdateCallback that clears the flag and stores
 * the next request time. getPluginFile starts downloads through that same interface.
 */
package com.galbetec;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.s_2;

import com.vivo.adloadsdk.manager.base.PluginCallback;
import com.vivo.adloadsdk.manager.entity.Plugin;
import com.vivo.mobilead.bridge.PluginInterface;
import com.vivo.mobilead.util.VADLog;

import java.io.File;

import work.ThreadConfig;

public final class PluginUpdateManager implements PluginCallback {
    /**
     * Is updating
     */
    public volatile boolean updating;
    /**
     * Written by PluginUpdateCallback from each successful reply's nextRequestTime.
     */
    public volatile long lastRequestTime;
    /**
     * Plugin interface
     */
    public PluginInterface pluginInterface;

    /**
     * Passed to loadPluginInterface on the first onStateChanged.
     */
    public Application application;

    /**
     * Downloads a plugin file by creating a new task.
     *
     * @param context the context where the plugin is to be downloaded
     * @param downloadInfo information about the plugin to be downloaded
     * @param threadConfig data handed on to the download listener
     * @return the downloaded plugin file, or null if the plugin interface is not initialized
     */
    @Override
    public final File getPluginFile(Context context, Plugin downloadInfo, ThreadConfig threadConfig) {
        PluginInterface pluginInterface = this.pluginInterface;
        if (pluginInterface != null) {
            PluginDownloadTask task = new PluginDownloadTask();
            task.task = downloadInfo;
            task.extra = threadConfig;
            // breakpointDownload is true when a file already exists at apkFilePath as the download
            // starts.
            task.breakpointDownload = new File(downloadInfo.apkFilePath).exists();
            return pluginInterface.downloadPlugin(context, downloadInfo, task);
        }
        return null;
    }

    @Override
    public final synchronized void onStateChanged(int state, s_2 callback) {
        try {
            // While a query is in flight, later calls return without calling back; the flag is
            // cleared by PluginUpdateCallback or by the failure paths here.
            if (updating) {
                return;
            }
            updating = true;
            if (pluginInterface == null) {
                Object loaded = PluginLoader2.loadPluginInterface(this.application);
                if (!(loaded instanceof PluginInterface)) {
                    VADLog.e("Vivo_PluginDownload", "PluginInterface implementation is not an instance of PluginInterface");
                    updating = false;
                    callback.C();
                    return;
                }
                this.pluginInterface = (PluginInterface) loaded;
            }
            pluginInterface.queryNetWorkUpdate(state, 1, new PluginUpdateCallback(this, callback));
        } catch (Exception e) {
            // If queryNetWorkUpdate throws, only the flag is reset and the callback is not called.
            this.updating = false;
            VADLog.print("GalbeTecManager", e);
        }
    }
}
