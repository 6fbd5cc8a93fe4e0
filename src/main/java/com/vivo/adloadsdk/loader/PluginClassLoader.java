/*
 * Dex class loader for a plugin apk that searches its own dex before its parent, so plugin classes
 * take precedence over host classes of the same name.
 */
package com.vivo.adloadsdk.loader;

import com.vivo.adloadsdk.AdLogger;
import com.vivo.adloadsdk.LightApp;

import dalvik.system.DexClassLoader;

import java.util.List;

/**
 * 自定义 ClassLoader
 */
public final class PluginClassLoader extends DexClassLoader {
  /**
   * Filled from PluginInfo.classBasePaths by obtainClassLoader; nothing in this class reads it.
   */
  public List classBaseList;

  public PluginClassLoader(
      String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
    super(dexPath, optimizedDirectory, librarySearchPath, parent);
    AdLogger.info("PluginClassLoader", "=======> PluginClassLoader create " + dexPath, null);
    LightApp.getInstance().getClassLoadInterceptor();
  }

  @Override
  public String findLibrary(String name) {
    String r = super.findLibrary(name);
    return r;
  }

  @Override
  public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
    // Lookup order: classes this loader already defined, then findClass on the plugin dex with any
    // failure swallowed, then the usual parent-first lookup in super.loadClass.
    Class<?> loadClass = findLoadedClass(name);
    if (loadClass == null) {
      try {
        // 强制走我们自己的 ClassLoader
        loadClass = findClass(name);
      } catch (Exception e) {
        // 自己找不到时交给 parent 加载
      }
    }

    if (loadClass != null) {
      return loadClass;
    }
    return super.loadClass(name, resolve);
  }
}
