/*
 * Runs on the single worker thread after a strategy hit that found no usable local plugin. It
 * fills a fresh b_2 from the query result. A g value of 2 hands that object to manager.n;
 * otherwise it saves the plugin file for a chosen pluginSv, marks success with t = 1 and
 * manager.m, and reports the save under key "259". On every path it ends by posting
 * PluginApplyTask to the UI thread with the same object.
 */
package ad.plugin;

import android.app.Application;
import android.os.SystemClock;

import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.manager.entity.a_2;
import com.vivo.adloadsdk.manager.entity.b_2;
import com.vivo.mobilead.appstorePlugin.FileStreamResult;
import com.vivo.mobilead.appstorePlugin.PluginLoader;
import com.vivo.mobilead.appstorePlugin.PluginProviderClient;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.utils.AdLibWorkerThread;

import java.util.HashMap;

public final class PluginDownloadTask extends SafeRunnable{
    public final AdInitHelper loader;
    public final PluginProviderClient.QueryResult queryResult;
    public final VAdConfig config;
    public final String pluginTag;
    public final boolean forceLoad;
    public final PluginInitCallback callback;

    public PluginDownloadTask(AdInitHelper adInitHelper,
                              PluginProviderClient.QueryResult queryResult,
                              VAdConfig config,
                              String pluginTag,
                              boolean forceLoad,
                              PluginInitCallback initCallback) {
        this.loader = adInitHelper;
        this.queryResult = queryResult;
        this.config = config;
        this.pluginTag = pluginTag;
        this.forceLoad = forceLoad;
        this.callback = initCallback;
    }

    @Override
    public final void safelyRun() {
        b_2 pluginInfo = new b_2();
        Application app = this.loader.application;
        this.queryResult.parseToPlugin(app, pluginInfo);

        if(pluginInfo.g==2){
            VADLog.e("SafeRunnable","  命中回退 ");
            LightApp.getInstance().getManager().n(pluginInfo);
        }else {
            int pluginSv = pluginInfo.a;
            a_2 pluginInfo1 = pluginInfo.f;
            // The save uses f.b when f is set and falls back to a otherwise. For example, an a of
            // 12 with f.b of 15 saves 15, while the report below still lists a.
            int dlPluginSv = pluginInfo1 != null ? pluginInfo1.b : pluginSv;
            long onlineStartTime = SystemClock.elapsedRealtime();

            FileStreamResult cpResult = PluginLoader.savePluginFile(this.loader.application, dlPluginSv);
            // This time covers only savePluginFile, not the parsing or the manager call that
            // follows.
            long savePluginFileTime = SystemClock.elapsedRealtime() - onlineStartTime;

            if (cpResult != null && cpResult.success) {
                pluginInfo.t=1;
                LightApp.getInstance().getManager().m(pluginInfo);
            } else {
                VADLog.e("SafeRunnable", "handleStrategyHitResult: 插件文件保存失败");
            }

            HashMap map = new HashMap<>();
            map.put("dlPluginSv", String.valueOf(pluginInfo.a));
            map.put("dlPluginSvN", String.valueOf(pluginInfo.c));
            map.put("dlPluginApiVersion", String.valueOf(pluginInfo.d_3));
            map.put("timeTaken", String.valueOf(savePluginFileTime));
            boolean saved = cpResult != null && cpResult.success;
            map.put("status", saved ? "1" : "0");
            if (!saved) {
                // reason is written only on failure, and is null when savePluginFile returned
                // null; HashMap accepts the null value.
                map.put("reason", cpResult != null ? cpResult.message : null);
            }
            com.galbetec.e.a().e("259", map);
        }

        // Posted even when the save failed or the object went to manager.n, so PluginApplyTask
        // runs on every path.
        AdLibWorkerThread.runOnUiThread(new PluginApplyTask(PluginDownloadTask.this,pluginInfo));
    }


}
