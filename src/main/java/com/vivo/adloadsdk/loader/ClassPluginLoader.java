/*
 * Loads the class named by page from the plugin's class loader and returns the Class object, with
 * no context wrapper; arg is ignored.
 */
package com.vivo.adloadsdk.loader;

import android.content.Context;

/**
 * DEX插件加载器
 */
public final class ClassPluginLoader extends PluginLoader {
    @Override
    public final Object loadInternal(
            Context originContext, PluginInfo pluginInfo, String page, Object nothing)
            throws PluginLoadException {
        // 插件代码加载
        ClassLoader loader = PluginLoader.obtainClassLoader(originContext, pluginInfo);
        Class clz;
        try {
            // A class that cannot be loaded is wrapped in PluginLoadException, so load reports a
            // failure and returns null.
            clz = loader.loadClass(page);
        } catch (Exception e) {
            throw new PluginLoadException(e);
        }
        return clz;
    }

    @Override
    public final Context createContext(Context context, PluginInfo info) {
        return null;
    }
}
