/*
 * Wraps the caller's VInitCallback and keeps AdInitHelper's state in step with each result. On
 * success it forwards first, sets initialized, flushes the pending report map from e.a().a through
 * the plugin interface, and reports the elapsed time. On failure it clears initialized, reports
 * the error, and increments loadFlags. It then either calls fallbackInit with itself as the
 * callback or forwards the failure.
 */
package ad.plugin;

import android.app.Application;
import android.os.SystemClock;

import com.vivo.mobilead.bridge.PluginInterface;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.SafeVInitCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PluginInitCallback extends SafeVInitCallback {

    public final AdInitHelper initHelper;
    public final Application application;
    public final VAdConfig config;

    public PluginInitCallback(AdInitHelper adInitHelper, VInitCallback initCallback, Application application, VAdConfig config) {
        super(initCallback);
        this.initHelper = adInitHelper;
        this.application = application;
        this.config = config;
    }



    @Override
    public final void suceess() {
        super.suceess();

        this.initHelper.initialized=true;

        HashMap pendingReports = com.galbetec.e.a().a;
        try {
            if (!pendingReports.isEmpty()) {
                PluginInterface pluginInterface = (PluginInterface) com.galbetec.f_2.a(application);
                for (String key : (Set<String>) pendingReports.keySet()) {
                    if (pluginInterface != null) {
                        VADLog.d("PluginReportUtil", "reportPlugin key = " + key);
                        pluginInterface.reportPlugin(key, (Map) pendingReports.get(key));
                    }
                }
                // The map is cleared even when pluginInterface is null, so those entries are
                // dropped without being sent.
                pendingReports.clear();
            }
        } catch (Exception ignored) {
            // 补报失败时忽略
        }
        com.galbetec.e.c(application, true, SystemClock.elapsedRealtime() - this.initHelper.initStartTime, this.initHelper.loadFlags, null);
    }

    @Override
    public final void failed(VivoAdError error) {
        this.initHelper.initialized=false;


        com.galbetec.e.c(this.application, false, SystemClock.elapsedRealtime() - this.initHelper.initStartTime, this.initHelper.loadFlags, error != null ? error.toString() : "unknown");
        // loadFlags is incremented after the report, so the report above carries the count from
        // before this failure.
        this.initHelper.loadFlags = this.initHelper.loadFlags + 1;

        if(com.galbetec.f_2.b()){
            // Passing this as the callback lets fallbackInit report back through this same object,
            // and super.failed is not called on this branch.
            this.initHelper.fallbackInit(this.application, this.config, this, "init plugin error");
        }else {
            super.failed(error);
        }

    }
}
