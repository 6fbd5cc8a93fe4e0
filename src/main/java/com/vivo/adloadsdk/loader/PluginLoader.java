/*
 * Base for plugin loaders. load wraps the context, registers the plugin class loader and calls the
 * subclass's loadInternal, reporting code 0 at the start, -1 on failure and 1 on a non-null
 * result, the last two with elapsed milliseconds. obtainClassLoader keeps one PluginClassLoader
 * per PluginInfo by caching it on that object, so later loads reuse it.
 */
package com.vivo.adloadsdk.loader;

import android.content.Context;

import com.vivo.adloadsdk.AdLogger;
import com.vivo.adloadsdk.activity.base.PluginContext;
import com.vivo.adloadsdk.manager.PluginHolder;

import java.util.Arrays;

import ad.bridge.AdHelper;

/**
 * 插件加载器
 */
public abstract class PluginLoader {

    /**
     * Builds the loader lazily from the plugin's apk, odex and library paths, with the host
     * context's loader as parent, and stores it on pluginInfo; a loader already stored is returned
     * unchanged.
     */
    public static PluginClassLoader obtainClassLoader(Context originContext, PluginInfo pluginInfo) {
        PluginClassLoader classLoader = pluginInfo.classLoader;
        if (classLoader == null) {
            classLoader =
                    new PluginClassLoader(
                            pluginInfo.apkFilePath,
                            pluginInfo.oDexPath,
                            pluginInfo.libraryPath,
                            originContext.getClassLoader());
            AdLogger.info("PluginClassLoader", "PluginClassLoader create " + pluginInfo.pluginSv, null);

            if (pluginInfo.classBasePaths != null) {
                classLoader.classBaseList = Arrays.asList(pluginInfo.classBasePaths);
            }

            pluginInfo.classLoader = classLoader;
        }
        return classLoader;
    }

    public abstract Object loadInternal(
            Context context, PluginInfo info, String page, Object arg)
            throws PluginLoadException;

    /**
     * 创建 ContextWrapper
     */
    public Context createContext(Context context, PluginInfo info) {
        // Subclasses may return null to skip wrapping.
        PluginContext contextWrapper = new PluginContext();
        contextWrapper.init(info, context, obtainClassLoader(context, info));
        return contextWrapper;
    }

    public final Object load(Context context, Object arg, PluginInfo pluginInfo, String page) {
        AdHelper.buildLoadReport(pluginInfo, page, 0, 0L, null);
        long loadStartTime = System.currentTimeMillis();
        Object result = null;

        if (pluginInfo == null) {
            AdLogger.error("loadPlugin", "start load but info is null " + page, null);
            AdHelper.buildLoadReport(pluginInfo, page, -1, 0L, new Exception("load err info is null"));
            return null;
        }

        // 包裹一层 ContextWrapper
        ClassLoader classLoader;
        Context wrapContext = createContext(context, pluginInfo);
        // Without a wrapper, the original context is passed on and the class loader comes from
        // obtainClassLoader; with a wrapper, whatever loader the wrapper reports is registered.
        if (wrapContext == null) {
            wrapContext = context;
            classLoader = obtainClassLoader(context, pluginInfo);
        } else {
            classLoader = wrapContext.getClassLoader();
        }
        PluginHolder.INSTANCE.registerClassLoader(pluginInfo, classLoader);

        // Only PluginLoadException is caught, and it leaves result null, so no success report
        // follows and null is returned; any other exception reaches the caller.
        try {
            result = loadInternal(wrapContext, pluginInfo, page, arg);
        } catch (PluginLoadException e) {
            AdLogger.error("loadPlugin", "load err " + e, null);
            AdHelper.buildLoadReport(
                    pluginInfo, page, -1, System.currentTimeMillis() - loadStartTime, e);
        }

        if (result != null) {
            AdHelper.buildLoadReport(
                    pluginInfo, page, 1, System.currentTimeMillis() - loadStartTime, null);
        }

        AdLogger.info(
                "loadPlugin",
                "load finish result = " + result + ", and cost " + (System.currentTimeMillis() - loadStartTime),
                null);
        return result;
    }
}
