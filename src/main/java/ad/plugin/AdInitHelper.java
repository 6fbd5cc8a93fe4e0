/*
 * Drives ad SDK start-up. initLibrary either starts an asynchronous store plugin load or calls
 * initWithPlugin straight away. initWithPlugin either drives the plugin's GalbeTecManagerPlugin
 * through reflection or uses VivoAdHelper directly. A missing class, a null instance or a thrown
 * exception on the reflective path goes to fallbackInit, which clears the static com.galbetec.f_2.b
 * flag and initializes through VivoAdHelper instead. registerPluginResources hands the plugin's
 * PluginApplication to its PluginResoures singleton and runs from both the LightApp init callback
 * and initWithPlugin. checkUpdate lazily creates one update callback and relies on application
 * having been set by initLibrary.
 */
package ad.plugin;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.activity.PluginApplication;
import com.vivo.adloadsdk.manager.entity.b_2;
import com.vivo.mobilead.appstorePlugin.PluginLoader;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.AdLibUtils;
import com.vivo.mobilead.utils.ReflectUtils;
import com.vivo.mobilead.utils.SafeVInitCallback;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 插件初始化辅助类
 * 负责：插件加载、SDK 初始化、远程更新检查的编排
 */
public final class AdInitHelper {

    private static final String TAG = "AdInitHelper";

    public int loadFlags;

    public Application application;

    /**
     * When true, initLibrary skips all work and only reports success to the callback.
     */
    public volatile boolean initialized;

    public long initStartTime;

    public volatile com.galbetec.c_2 remoteUpdateCallback;

    public void initLibrary(final Application application, final VAdConfig config, final String testServer,
                            final boolean agreePrivacy, final VInitCallback callback) {
        // A repeat call only reports success; exceptions from the caller's callback are swallowed
        // so they cannot escape initLibrary.
        if (initialized) {
            if (callback != null) {
                try {
                    callback.suceess();
                } catch (Throwable e) {
                }
            }
            return;
        }
        this.application = application;
        // Elapsed-realtime is unaffected by wall-clock changes; this start time is passed to the
        // reports in fallbackInit and registerPluginResources.
        initStartTime = SystemClock.elapsedRealtime();

        // The safety-check flag is set before LightApp.init runs; init gets a callback that passes
        // each plugin it hands back to registerPluginResources.
        LightApp.getInstance().setOpenSafetyCheck(true);
        LightApp.getInstance().init(application, plugin -> registerPluginResources(application, plugin));
        // The same wrapper is used on both branches, so the caller's callback reaches the plugin
        // or VivoAdHelper through it.
        PluginInitCallback pluginCallback = new PluginInitCallback(this, callback, application, config);
        //从商店加载远程插件运行
        if (AdLibUtils.getInstance().IsPluginFromStore(this.application)) {
            VADLog.d(TAG, "isPluginFromStore=1，走商店插件加载流程");
            final int layer1 = 6311;
            final int layer2 = 1;

            // initWithPlugin stores the running plugin's version with setPreRunningPsv, or an
            // empty string in native mode; this reads the stored value back.
            String sdkVersion = AdLibUtils.getInstance().getPreRunningPsv(application);

            // With no config the media id is sent as an empty string rather than null.
            String mediaId = (config != null) ? config.getMediaId() : "";
            String appPackage = application.getPackageName();

            VADLog.d("PluginProviderClient", "handlePluginFromStore: 开始异步加载商店插件 mediaId=" + mediaId + " appPackage=" + appPackage);

            // 加载插件前上报：之前运行的插件版本信息
            HashMap<String, String> params = new HashMap<>();
            b_2 preRunningPlugin = LightApp.getInstance().getPreRunningPsv(sdkVersion);
            // When no earlier plugin record is found, the report below still goes out with an
            // empty parameter map.
            if (preRunningPlugin != null) {
                params.put("pluginSv", String.valueOf(preRunningPlugin.a));
                params.put("pluginSvN", String.valueOf(preRunningPlugin.c));
                params.put("pluginApiVersion", String.valueOf(preRunningPlugin.d_3));
            }
            com.galbetec.e.a().e("257", params);

            PluginLoadResultHandler loadCallback = new PluginLoadResultHandler(this, testServer, config, agreePrivacy, sdkVersion, pluginCallback);
            // The handler gets the same arguments plus pluginCallback; initLibrary returns here
            // without initializing, so completion depends on that handler.
            PluginLoader.loadPluginAsync(application, mediaId, appPackage, sdkVersion, layer1, layer2, loadCallback);
            return;
        }
        // Passing null makes initWithPlugin use LightApp's ready plugin when registering
        // resources.
        initWithPlugin(application, config, testServer, agreePrivacy, pluginCallback, null);
    }

    // ==================== 插件加载与初始化 ====================

    /** 初始化 super-sdk：加载插件 → 创建实例 → 设置参数 → 回调初始化 */
    public void initWithPlugin(Application application, VAdConfig config, String testServer, boolean agreePrivacy,
                                               final SafeVInitCallback callback, b_2 readyPlugin) {
        // 初始化插件实例
        LightApp.getInstance().initPlugin(readyPlugin);
        // 注册插件上下文资源
        registerPluginResources(application, readyPlugin == null ? LightApp.getInstance().getReadyPlugin() : readyPlugin);
        // The reflective plugin path runs only while com.galbetec.f_2.b() returns true; otherwise
        // the SDK is initialized natively below.
        if (com.galbetec.f_2.b()) {
            try {
                Class clazzMgr = LightApp.getInstance().loadPluginClass(application, "com.vivo.mobilead.manager.GalbeTecManagerPlugin");
                // The flag is cleared here as well as inside fallbackInit, and the failure message
                // is reported.
                if (clazzMgr == null) {
                    com.galbetec.f_2.b = false;
                    fallbackInit(application, config, callback, "loadPluginClass com.vivo.mobilead.manager.GalbeTecManagerPlugin error");
                    return;
                }
                // 调用 GalbeTecManagerPlugin 的 getInstance 获取实例
                Method loadMethod = clazzMgr.getMethod("getInstance");
                // getInstance is invoked with a null receiver, so it must be static; a missing
                // method or a failed invocation lands in the catch below and triggers the
                // fallback.
                Object pluginInstance = loadMethod.invoke(null);

                if (pluginInstance != null) {
                    // 设置是否是从测试环境获取测试广告
                    if (!TextUtils.isEmpty(testServer)) {
                        // Optional settings are applied before init so the plugin has them when it
                        // initializes; the test server is set only for a non-empty string.
                        ReflectUtils.invokeMethod(pluginInstance, "useTestServer",
                                new Class[]{String.class},
                                new Object[]{testServer});
                    }

                    // 设置隐私规则
                    ReflectUtils.invokeMethod(pluginInstance, "setAgreePrivacyStrategy",
                            new Class[]{boolean.class},
                            new Object[]{agreePrivacy});

                    // 调用插件的 init 方法
                    ReflectUtils.invokeMethod(pluginInstance, "init",
                            new Class[]{Application.class, VAdConfig.class, VInitCallback.class},
                            new Object[]{application, config, callback});
                    // 记录本次运行的插件版本
                    b_2 runningPlugin = LightApp.getInstance().getReadyPlugin();
                    if (runningPlugin != null) {
                        // Saving field a here is what the next initLibrary passes to
                        // getPreRunningPsv.
                        AdLibUtils.getInstance().setPreRunningPsv(application, String.valueOf(runningPlugin.a));
                    }
                } else {
                    VADLog.e(TAG, "Failed to get plugin instance");
                    fallbackInit(application, config, callback, "Plugin instance is null");
                }
            } catch (Exception e) {
                // Reflection exceptions switch to native init with the exception message, which
                // may be null.
                VADLog.print(e);
                fallbackInit(application, config, callback, e.getMessage());
            }
        } else {
            VADLog.d("PluginProviderClient", "原生模式，走 VivoAdHelper 初始化");
            // Native mode stores an empty version string for the next run.
            AdLibUtils.getInstance().setPreRunningPsv(application, "");
            VivoAdHelper.from().applicationInit(application, config, callback);
        }
    }

    // ==================== 辅助方法 ====================

    /**
     * 插件不可用时回退到原生模式初始化，并上报失败原因
     */
    public void fallbackInit(Application application, VAdConfig config, SafeVInitCallback callback, String message) {
        // The flag is cleared before native init; then the failure message and initStartTime are
        // reported.
        com.galbetec.f_2.b = false;
        VivoAdHelper.from().applicationInit(application, config, callback);
        com.galbetec.e.a().b(application, message, initStartTime, -1, true);
    }

    /** 注册插件上下文资源 */
    public void registerPluginResources(Application application, b_2 readyPlugin) {
        PluginApplication pluginApplication = null;

        if (readyPlugin != null) {
            // Only a non-null plugin is reported and looked up; initialized is passed with its
            // current value.
            com.galbetec.e.a().b(application, "", initStartTime, 1, initialized);
            pluginApplication = LightApp.getInstance().getApplication(readyPlugin.a);
        }

        // Registration needs both a resolved plugin application and a true com.galbetec.f_2.b();
        // otherwise nothing happens.
        if (pluginApplication == null) return;
        if (!com.galbetec.f_2.b()) return;

        // Any Throwable is logged and swallowed, so a registration failure never stops the
        // initialization that called it.
        try {
            Class clazz = LightApp.getInstance().loadPluginClass(application, "com.vivo.mobilead.adinterface.PluginResoures");
            if (clazz != null) {
                Object instance = ReflectUtils.invokeStaticMethod(clazz, "getInstance", null, null);
                if (instance != null) {
                    ReflectUtils.invokeMethod(instance, "registerPluginContext", new Class[]{Context.class}, new Object[]{pluginApplication});
                }
            }
        } catch (Throwable e) {
            VADLog.print(e);
        }
    }

    // ==================== 远程更新检查 ====================

    /** 检查远程更新 */
    public void checkUpdate() {
        // Double-checked locking on the volatile field creates at most one callback, even with
        // several threads calling checkUpdate.
        if(remoteUpdateCallback == null) {
            synchronized(this) {
                if(remoteUpdateCallback == null) {
                    com.galbetec.c_2 updateCallback = new com.galbetec.c_2();
                    // This is whatever initLibrary stored; calling checkUpdate first leaves it
                    // null in the callback.
                    updateCallback.a = application;
                    remoteUpdateCallback = updateCallback;
                }
            }
        }
        // Every call starts an update check, reusing the same callback.
        LightApp.getInstance().checkRemoteUpdate(remoteUpdateCallback);
    }

}
