/*
 * Posted by PluginDownloadTask through runOnUiThread, it calls initWithPlugin with that task's
 * stored config, tag, forceLoad and callback, plus the given b_2 object.
 */
package ad.plugin;

import com.vivo.adloadsdk.manager.entity.b_2;
import com.vivo.mobilead.util.thread.SafeRunnable;

public final class PluginApplyTask extends SafeRunnable{

    public final PluginDownloadTask task;
    public final b_2 pluginInfo;


    public PluginApplyTask(PluginDownloadTask task, b_2 plugin) {
        this.task = task;
        this.pluginInfo = plugin;
    }

    @Override
    public final void safelyRun() {
        this.task.loader.initWithPlugin(this.task.loader.application, this.task.config,
                this.task.pluginTag,
                this.task.forceLoad,
                this.task.callback, pluginInfo);
    }
}
