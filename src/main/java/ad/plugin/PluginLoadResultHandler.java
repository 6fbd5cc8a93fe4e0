/*
 * Reacts to a plugin query result by choosing which plugin object, if any,
 * AdInitHelper.initWithPlugin receives, and records a report map under key "258" on both the
 * failure path and the normal path. Timeouts and errors go straight to initWithPlugin with no
 * plugin. A strategy hit prefers a newer local plugin, then an already loaded one with the same
 * pluginSv, and otherwise hands the work to PluginDownloadTask on a worker thread. A blacklist hit
 * either keeps local state or applies the blacklist type. The constructor's fields are only
 * forwarded to those calls.
 */
package ad.plugin;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.manager.entity.b_2;
import com.vivo.mobilead.appstorePlugin.PluginLoader;
import com.vivo.mobilead.appstorePlugin.PluginProviderClient;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.AdLibWorkerThread;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginLoadResultHandler implements PluginLoader.PluginLoadCallback{
    public final PluginInitCallback initCallback;
    public final AdInitHelper initHelper;
    public final String pluginTag;

    public final boolean forceLoad;

    public final String lastRunPluginSv;

    public final VAdConfig config;

    public PluginLoadResultHandler(AdInitHelper initHelper, String pluginTag, VAdConfig config, boolean forceLoad, String lastRunPluginSv, PluginInitCallback initCallback) {
        this.initHelper = initHelper;
        this.pluginTag = pluginTag;
        this.config = config;
        this.forceLoad = forceLoad;
        this.lastRunPluginSv = lastRunPluginSv;
        this.initCallback = initCallback;
    }

    @Override
    public final void onResult(PluginProviderClient.QueryResult result) {
        boolean isSuccess = false;
        // Elapsed time is measured from initHelper.initStartTime, so it covers the whole init so
        // far and not only this query.
        long duration = SystemClock.elapsedRealtime() - this.initHelper.initStartTime;

        if (result.isTimeout() || result.isError()) {
            VADLog.w("AdInitHelper", "handlePluginLoadResult: 请求失败 " + result.type);
            int type = result.type;
            HashMap map = new HashMap<>();
            b_2 readyPlugin = LightApp.getInstance().getReadyPlugin();
            if (readyPlugin != null) {
                map.put("pluginSv", String.valueOf(readyPlugin.a));
                map.put("pluginSvN", String.valueOf(readyPlugin.c));
                map.put("pluginApiVersion", String.valueOf(readyPlugin.d_3));
            }
            map.put("status", String.valueOf(0));
            map.put("timeTaken", String.valueOf(duration));
            // Result type 6 is reported as reason "3", type 5 as "2", and every other failing type
            // as "1".
            map.put("reason", type == 6 ? "3" : type == 5 ? "2" : "1");
            com.galbetec.e.a().e("258", map);
            // Passing null as the last argument gives initWithPlugin no plugin object from this
            // handler.
            this.initHelper.initWithPlugin(this.initHelper.application, this.config, this.pluginTag, this.forceLoad, this.initCallback, null);
            return;
        }

        if (result.isStrategyHit()) {
            onStrategyHit(result);
            // isSuccess records only that a strategy or blacklist matched; it feeds strategyMatch
            // below and says nothing about how init turns out.
            isSuccess = true;
        } else if (result.isBlacklistHit()) {
            onBlacklistHit(result);
            isSuccess = true;
        } else {
            this.initHelper.initWithPlugin(this.initHelper.application, this.config, this.pluginTag, this.forceLoad, this.initCallback, null);
        }

        HashMap map = new HashMap<>();
        map.put("status", String.valueOf(1));
        PluginProviderClient.PluginInfoBundle pluginInfo = result.pluginInfo;
        String pluginMatchResult;
        if (pluginInfo != null) {
            map.put("strategyId", pluginInfo.pushId);
            pluginMatchResult = String.valueOf(pluginInfo.pluginSv);
        } else {
            pluginMatchResult = "0";
        }
        map.put("pluginMatchResult", pluginMatchResult);
        // For type 1 this replaces any strategyId taken from pluginInfo, because HashMap.put
        // overwrites the earlier value.
        if (result.type == 1) {
            map.put("strategyId", result.blackPushId);
        }
        map.put("strategyMatch", String.valueOf(isSuccess ? 1 : 0));
        map.put("timeTaken", String.valueOf(duration));
        com.galbetec.e.a().e("258", map);
    }

    private void onStrategyHit(PluginProviderClient.QueryResult result){
        long startTime = SystemClock.elapsedRealtime();

        PluginProviderClient.PluginInfoBundle pluginInfo = result.pluginInfo;

        if (pluginInfo == null) {
            VADLog.w("AdInitHelper", "handleStrategyHitResult: pluginInfo 为空，跳过处理");
        } else {
            // A local plugin wins only when its s is strictly greater than result.timestamp. On a
            // tie, the strategy path falls through to the loaded-plugin check or the download,
            // whereas onBlacklistHit treats a tie as local-first.
            b_2 readyNoRunPlugin = LightApp.getInstance().getReadyNoRunPlugin();

            // 本地插件比商店插件新
            if(readyNoRunPlugin!=null && readyNoRunPlugin.s>result.timestamp){
                VADLog.d("AdInitHelper", "handleStrategyHitResult: 本地插件更新，跳过商店插件");
                LightApp.getInstance().getManager().m(readyNoRunPlugin);
                this.initHelper.initWithPlugin(this.initHelper.application, this.config, this.pluginTag, this.forceLoad, this.initCallback, readyNoRunPlugin);
            } else {
                // 查找本地已加载的同版本插件
                ConcurrentHashMap<Integer, b_2> pluginConcurrentHashMap = LightApp.getInstance().getAllLoadedPluginInfo();
                // pluginSv must be positive and present as a key in the loaded map; the matching
                // entry is then passed to manager.m and used for init.
                if(pluginConcurrentHashMap!=null && pluginInfo.pluginSv>0 && pluginConcurrentHashMap.containsKey(pluginInfo.pluginSv)){
                    VADLog.d("PluginProviderClient","handleStrategyHitResult: 本地已存在插件版本="+pluginInfo.pluginSv+"，直接设置为 ready");
                    readyNoRunPlugin = pluginConcurrentHashMap.get(pluginInfo.pluginSv);
                    LightApp.getInstance().getManager().m(readyNoRunPlugin);
                    this.initHelper.initWithPlugin(this.initHelper.application, this.config, this.pluginTag, this.forceLoad, this.initCallback, readyNoRunPlugin);
                } else {
                    // Init then continues off this thread: PluginDownloadTask saves the file and
                    // posts PluginApplyTask, which calls initWithPlugin, so this method returns
                    // before that call happens.
                    AdLibWorkerThread.runSingleThread(new PluginDownloadTask(this.initHelper, result, this.config, this.pluginTag, this.forceLoad, this.initCallback));
                }
            }
        }

        // In the download case this elapsed time covers only queueing the task, not the file save.
        VADLog.d("PluginProviderClient", "插件复制花费时间 : " + (int)(SystemClock.elapsedRealtime() - startTime) + "ms");
    }

    private void onBlacklistHit(PluginProviderClient.QueryResult result) {
        int blacklistType = result.streayType;
        VADLog.d("PluginProviderClient", "handleBlacklist: blacklistType=" + blacklistType + " timestamp=" + result.timestamp);

        b_2 readyNoRunPlugin = LightApp.getInstance().getReadyNoRunPlugin();

        // Local-first uses >=, so a local plugin whose s equals the timestamp also skips blacklist
        // handling and inits with no plugin object.
        if(readyNoRunPlugin!=null && readyNoRunPlugin.s>=result.timestamp){
            VADLog.d("PluginProviderClient", "本地优先");
            this.initHelper.initWithPlugin(this.initHelper.application, this.config, this.pluginTag, this.forceLoad, this.initCallback, null);
            return;
        }

        VADLog.d("PluginProviderClient", "商店优先");


        switch (blacklistType) {
            case 1:
                VADLog.d("PluginProviderClient", "黑名单 type=1（不更新），走原有逻辑");

                if (readyNoRunPlugin != null) {
                    String readyPluginSv = String.valueOf(readyNoRunPlugin.a);
                    // TextUtils.equals is null-safe: with lastRunPluginSv null and an a of 7, the
                    // strings differ, so h runs, and the isEmpty check then skips
                    // setReadyRelatedByIdAndClear.
                    if (!TextUtils.equals(this.lastRunPluginSv, readyPluginSv)) {
                        VADLog.d("PluginProviderClient", "上次运行的插件和本地最新插件不一致，删除最新插件");
                        LightApp.getInstance().getManager().h(readyNoRunPlugin);
                        if (!TextUtils.isEmpty(this.lastRunPluginSv)) {
                            LightApp.getInstance().setReadyRelatedByIdAndClear(this.lastRunPluginSv);
                        }
                    }

                }

                this.initHelper.initWithPlugin(this.initHelper.application, this.config, this.pluginTag, this.forceLoad, this.initCallback, null);
                break;
            case 2:
                VADLog.d("PluginProviderClient", "黑名单 type=2（回退），保留扩展");
                if (readyNoRunPlugin != null) {
                    // The object is flagged with t = 1 and g = 2, the blacklist type, before it
                    // goes to manager.n and on to initWithPlugin.
                    readyNoRunPlugin.t=1;
                    readyNoRunPlugin.g=blacklistType;
                    LightApp.getInstance().getManager().n(readyNoRunPlugin);
                }
                this.initHelper.initWithPlugin(this.initHelper.application, this.config, this.pluginTag, this.forceLoad, this.initCallback, readyNoRunPlugin);
                break;
        }

    }
}
