/*
 * Keeps downloaded plugin APKs in step across three places: a DAO-backed SQLite table, an
 * in-memory map keyed by pluginSv, and the files on disk. It also loads one of those plugins into
 * the host process. A download passes through verifyAndLoadPlugin, which may check an RSA
 * signature, then installDownloadedPlugin and savePluginInfo. savePluginInfo writes a ready record
 * whose minVersion is the new plugin and whose maxVersion is the one loaded before it. initPlugin
 * loads a plugin through loadPluginIfExists, which builds its PluginInfo, class loader, context
 * and PluginApplication. deletePlugin drops rows and files but leaves the map to its caller, and
 * map entries are only removed while holding lock.
 */
package com.vivo.adloadsdk.manager;

import tasks.DelayedTask;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import plugin.dao.PluginDao;

import com.vivo.adloadsdk.AdLogger;
import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.activity.PluginApplication;
import com.vivo.adloadsdk.activity.base.PluginComponentFactory;
import com.vivo.adloadsdk.activity.base.PluginContext;
import com.vivo.adloadsdk.datareporter.DataReporter;
import com.vivo.adloadsdk.file.PluginFileUtils;
import com.vivo.adloadsdk.loader.PluginClassLoader;
import com.vivo.adloadsdk.loader.PluginInfo;
import com.vivo.adloadsdk.manager.entity.Plugin;
import com.vivo.adloadsdk.manager.entity.PluginVersionRange;

import java.io.File;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import files.FileUtils;

import com.galbetec.ApkReader;

import ad.bridge.AdHelper;

import threads.ThreadConfig;

public final class PluginManager
{
    public Application application;
    public boolean initialized = false;
    /**
     * Not read or written by any method shown here.
     */
    public PluginVersionRange lastRecord;
    public PluginInfo currentPlugin;
    public Plugin pendingPlugin;
    
    /**
     * Built with this manager as its target; no method shown here schedules it.
     */
    public final DelayedTask pluginTask = new DelayedTask(17, this);
    
    /**
     * Maps a boxed pluginSv to the PluginInfo built for it in loadPluginIfExists; lookups with an
     * int autobox to the same Integer key.
     */
    public final ConcurrentHashMap pluginLoaders = new ConcurrentHashMap();
    public PluginDao pluginDao;
    public ThreadConfig threadConfig;
    /**
     * Guards the iterate-and-remove loops in cleanUnusedPlugins and clearPlugins, so that two
     * prunes never walk pluginInfoMap at the same time.
     */
    public final Object lock = new Object();
    /**
     * Maps a boxed pluginSv to its PluginApplication, at most one per version, as enforced by
     * createPluginApplication.
     */
    public final ConcurrentHashMap pluginApplications = new ConcurrentHashMap();
    /**
     * Set true only after a plugin's class loader and application are in place; loadPluginIfExists
     * leaves it unchanged when the APK file is missing.
     */
    public boolean pluginLoaded;
    /**
     * Ready pair: minVersion is the most recently saved plugin, and maxVersion is the one that was
     * loaded when it was saved.
     */
    public PluginVersionRange currentRecord;
    /**
     * Lazily filled from the DAO by getPluginInfoMap, and null until then.
     */
    public ConcurrentHashMap pluginInfoMap;
    
    /**
     * Prunes stored plugins only when more than two are known. Entries whose pluginSv matches
     * either side of currentRecord are kept, and so is a pushed plugin whose file still ends in
     * ".tmp". For example, with versions 3, 5 and 7 stored and a record of min 7, max 5, only 3 is
     * deleted. When currentRecord is null, nothing is removed.
     */
    public static void cleanUnusedPlugins(PluginManager manager) {
        ConcurrentHashMap pluginInfoMap = manager.getPluginInfoMap();
        if (pluginInfoMap == null || pluginInfoMap.size() <= 2) {
            return;
        }
        ConcurrentHashMap pluginInfoMap2 = manager.pluginInfoMap;
        if (pluginInfoMap2 == null) {
            return;
        }
        // The map is a ConcurrentHashMap, but the lock stops clearPlugins from deleting the same
        // entries during this walk.
        synchronized (manager.lock) {
            Iterator iterator = manager.pluginInfoMap.entrySet().iterator();
            while (iterator.hasNext()) {
                final Plugin plugin = (Plugin) ((Map.Entry) iterator.next()).getValue();
                final PluginVersionRange currentRecord = manager.currentRecord;
                if (currentRecord != null && plugin != null) {
                    final int pluginSv = plugin.pluginSv;
                    if (pluginSv == currentRecord.minVersion) {
                        continue;
                    }
                    if (pluginSv == currentRecord.maxVersion) {
                        continue;
                    }
                    // keep a pushed plugin that is still being downloaded
                    if (plugin.pushId == 1) {
                        final String apkFilePath = plugin.apkFilePath;
                        if (!TextUtils.isEmpty((CharSequence) apkFilePath) && apkFilePath.endsWith(".tmp")) {
                            continue;
                        }
                    }
                    // Removes the row and files first; iterator.remove then drops the map entry,
                    // which deletePlugin itself does not touch.
                    manager.deletePlugin(plugin);
                    iterator.remove();
                }
            }
        }
    }
    
    /**
     * Installs an APK that already sits in the plugin's own directory. The path built from the
     * plugin dir plus the file name must equal the file's path exactly, or the install is refused.
     * Version reports go out with stage 0 at the start, -1 when the native-lib copy fails, and 1
     * on success. The plugin is then saved through the shared singleton instance, not through any
     * particular manager. Returns false without a report if parsing the APK throws.
     */
    public static boolean installDownloadedPlugin(final File file, final Plugin plugin, final Context context, final boolean force) {
        AdLogger.warn("PluginManager", "handleDownloadPlugin  plugin= " + plugin, null);
        if (!file.exists()) {
            return false;
        }
        final String s = PluginFileUtils.getPluginDir(context, plugin) + File.separator + file.getName();
        if (!TextUtils.equals(s, file.getPath())) {
            AdLogger.error("PluginManager", "download PluginApk filePath err", null);
            return false;
        }
        AdHelper.buildVersionReport(plugin, 0, null);
        plugin.apkFilePath = s;
        try {
            // Fills the plugin's component and flag data, including extractSo, from the APK before
            // the native-lib step reads it.
            ApkPluginParser.fillPluginInfo(context, file, plugin);
        } catch (Exception e) {
            return false;
        }
        try {
            plugin.md5 = plugin.md5;
        } catch (Exception e) {
            AdLogger.warn("PluginManager", "get plugin apk error", null);
        }
        // Native libraries are copied out only for plugins that ask for it; a copy failure aborts
        // the whole install.
        if (plugin.extractSo) {
            try {
                FileUtils.copyNativeLibs(file, PluginFileUtils.getLibDir(context, plugin));
                AdLogger.warn("PluginManager", "copyLib finish", null);
            } catch (IOException ex) {
                AdLogger.warn("PluginManager", "copyLib faild", (Throwable)ex);
                AdHelper.buildVersionReport(plugin, -1, ex);
                return false;
            }
        }
        AdLogger.debug("PluginManager", "downloadPlugin pluginApk " + file + ", and copyLib ? " + plugin.extractSo + " finish , parseComponet finish,", null);
        AdLogger.info("PluginManager", "downloadPlugin pluginInfo: " + plugin.pluginSv + ", version" + plugin.pluginSv, null);
        AdHelper.buildVersionReport(plugin, 1, null);
        PluginManagerHolder.INSTANCE.onPluginUpdateFinish(plugin, force);
        return true;
    }
    
    /**
     * Only sets up dependencies and queues a TaskRunnable; initialized becomes true later in
     * initPlugin, so a second call before that passes this guard again. A null application is
     * treated like an already-initialised manager and only logged.
     */
    public final void init(final Application mApplication) {
        if (this.initialized || mApplication == null) {
            AdLogger.warn("PluginManager", "already init", null);
        }
        else {
            try {
                AdLogger.info("PluginManager", "init start ", null);
                // A separate two-thread fixed pool, kept in threadConfig and apart from the shared
                // PluginExecutor pool.
                ThreadConfig config = new ThreadConfig(8, false);
                config.executorService = Executors.newFixedThreadPool(2);
                this.threadConfig = config;
                this.application = mApplication;
                this.pluginDao = new PluginDao(mApplication);
                PluginExecutor.executor.execute(new TaskRunnable(0, this));
            } catch (Exception e) {
                this.pluginLoaded = false;
                AdLogger.error("PluginManager", "init error ", e);
            }
        }
    }
    
    /**
     * Creates at most one PluginApplication per pluginSv. If one already exists, only a missing
     * class loader is filled in, and an existing loader is never replaced. onCreate must run on
     * the main looper, so from a worker thread it is posted to a main-thread Handler. The new
     * application is put in the map at once, so it can be visible there before that posted
     * onCreate has run.
     */
    public final void createPluginApplication(final PluginInfo pluginInfo, final ClassLoader classLoader) {
        if (this.pluginApplications.containsKey(pluginInfo.pluginSv)) {
            final PluginApplication pluginApplication = (PluginApplication) this.pluginApplications.get(pluginInfo.pluginSv);
            String s;
            if (pluginApplication != null && pluginApplication.getClassLoader() == null) {
                pluginApplication.setClassLoader(classLoader);
                s = "createPluginApplicaiton exist";
            }
            else {
                s = "createPluginApplicaiton exist";
            }
            AdLogger.info("PluginManager", s, null);
        }
        else {
            final PluginApplication pluginApplication2 = new PluginApplication(this.application, pluginInfo, classLoader);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                pluginApplication2.onCreate();
            }
            else {
                new Handler(Looper.getMainLooper()).post((Runnable)new TaskRunnable(1, pluginApplication2));
            }
            this.pluginApplications.put(pluginInfo.pluginSv, pluginApplication2);
            AdLogger.info("PluginManager", "createPluginApplicaiton and onCreate()", null);
        }
    }

    /**
     * force is only logged; saving is the same whether it is true or false.
     */
    public final void onPluginUpdateFinish(Plugin plugin, boolean force) {
        if (plugin != null) {
            AdLogger.info("PluginManager", "onPluginUpdateFinish success Plugin: " + plugin.pluginSv + ", version" + plugin.pluginSv, (Throwable)null);
            AdLogger.debug("PluginManager", "onPluginUpdateFinish success Plugin " + plugin + ", force = " + force, (Throwable)null);
            this.savePluginInfo(plugin);
        }
    }

    /**
     * Forgets every stored plugin: the pending plugin, the ready table, each plugin row and each
     * plugin's files. currentRecord itself is left as it was.
     */
    public final void clearPlugins() {
        this.pendingPlugin = null;
        
        // 清理ready
        PluginDao dao = this.pluginDao;
        if (dao != null) {
            dao.clearReady();
        }
        
        // Loads the map from the DAO first, so plugins only on disk and in the database are also
        // deleted.
        if (this.pluginInfoMap == null) {
            this.pluginInfoMap = this.getPluginInfoMap();
        }
        ConcurrentHashMap infoMap;
        if ((infoMap = this.pluginInfoMap) == null || infoMap.isEmpty()) {
            return;
        }
    
        synchronized (this.lock) {
            Iterator iterator = this.pluginInfoMap.entrySet().iterator();
            
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                this.deletePlugin((Plugin) entry.getValue());
                iterator.remove();
            }
    
        }
    }

    public final PluginApplication getPluginApplication(int pluginSv) {
        return (PluginApplication) this.pluginApplications.get(pluginSv);
    }

    /**
     * Does nothing for null. Otherwise it deletes the plugin's database row and then its files,
     * and leaves pluginInfoMap and the loader maps untouched. closeDatabase runs in finally, so it
     * runs even when opening or deleting throws.
     */
    public final void deletePlugin(Plugin plugin) {
        boolean delete;
        boolean tmpNature = false;
        if (plugin != null) {
            tmpNature = true;
        }
        if (tmpNature) {
            PluginDao dao = this.pluginDao;
            if (dao != null) {
                try {
                    SQLiteDatabase database = dao.openDatabase();
                    if (database != null) {
                        database.delete("plugin", "pluginSv = ?", new String[]{String.valueOf(plugin.pluginSv)});
                    }
                } catch (Exception e) {
                    AdLogger.error("PluginDao", "delete error", (Throwable) e);
                } finally {
                    dao.closeDatabase();
                }
            }

            String apkFilePath = plugin.apkFilePath;
            File file;
            // With no APK path only the plugin directory is removed; with a path, the APK file is
            // deleted on its own first and then the directory.
            if (TextUtils.isEmpty(apkFilePath)) {
                AdLogger.warn("PluginManager", "clearFile: apkFilePath is null, skip delete", (Throwable) null);
                file = new File(PluginFileUtils.getPluginDir(this.application, plugin));
                FileUtils.deleteDir(file);
            } else {
                delete = (new File(apkFilePath)).delete();
                file = new File(PluginFileUtils.getPluginDir(this.application, plugin));
                FileUtils.deleteDir(file);
                AdLogger.debug("PluginManager", "delete " + apkFilePath + "," + delete + ", dir " + file.exists(), (Throwable) null);
            }
        }
    }

    /**
     * Turns a finished download into an installed plugin. The file is renamed to getApkFileName()
     * plus ".apk" in the same directory, and apkFilePath follows only if the rename succeeded.
     * With the safety check on, the APK bytes must verify against the built-in RSA key. Any plugin
     * that fails verification or installation is deleted. The outcome is reported in every case,
     * with reason 1 for a failed signature and 2 for a failed install.
     */
    public final void verifyAndLoadPlugin(Plugin tmpPlugin0) {
        File tmpFile = new File(tmpPlugin0.apkFilePath);
        File tmpFile0 = new File(tmpFile.getParent(), tmpPlugin0.getApkFileName().concat(".apk"));

        if (tmpFile.renameTo(tmpFile0)) {
            tmpPlugin0.apkFilePath = tmpFile0.getAbsolutePath();
        }

        boolean flag1 = false;
        // With the safety check off, the plugin counts as verified and no signature is checked.
        if(!LightApp.getInstance().hasOpenSafetyCheck()) {
            flag1 = true;
        }

        int flag2 = 0;
        if(LightApp.getInstance().hasOpenSafetyCheck()) {
            try {
                byte[] loadFile = ApkReader.readBytes(tmpFile0);

                String md5 = tmpPlugin0.md5;
                String cerContent = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsw192yRinZRaPkFNLjMuOtkBm9Wy38fwT0YSoUfUs9Nz/WZhrBDUQ90BHsBhj48UoXNgmvD30U33SXVfT/y0EPGVHWAV0+A8SdcEZFVxkznI6hcQ3x2HcT2M3/8X7Y/gPAgdNTFL6NUWF2Z6wCV47L3o9tGo0LY0YfklRq7hCCSfxU/5voqOZfb7Ds/4f4q6bPV8oaaS8ndMlAo5yQgPafNhxO0WDS7Kfu91fVf8BSHrOfFmNBX47zMk5b7eZ2l5Iba9qFEa0d74tscmJemEaoGMBsSiHxysYZcFon6FN64ebozJ2VPPpDcPWbsF623Yko9VfNM1ncpe5XgwTf6AVQIDAQAB";
                String algorithm = "SHA256withRSA";
                
                // The key text is a Base64 X.509 SubjectPublicKeyInfo, which KeyFactory turns into
                // an RSA public key for SHA256withRSA verification.
                X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(Base64.decode(cerContent, 0));
                PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(x509EncodedKeySpec);
                Signature signature = Signature.getInstance(algorithm);
                signature.initVerify(publicKey);
                signature.update(loadFile);

                // the md5 field carries the Base64 signature of the apk
                flag1 = signature.verify(Base64.decode(md5.getBytes(), 0));
            } catch (Exception e) {
                // Any exception while reading, decoding or verifying leaves flag1 false, so it is
                // handled as a failed signature.
                AdLogger.error("PluginManager", "verifySignature error ", e);
            }

            if (flag1) {
                flag2 = 0;
            } else {
                AdLogger.debug("PluginManager", " 验签失败 md5 = " + tmpPlugin0.md5 + " " + tmpPlugin0.apkFilePath, (Throwable) null);
                flag2 = 1;
            }
        } else {
            flag2 = 0;
        }

        if(flag1) {

            // Marks the plugin as no longer pushed, so cleanUnusedPlugins stops treating it as a
            // download in progress.
            tmpPlugin0.pushId = 2;

            flag1 = installDownloadedPlugin(tmpFile0, tmpPlugin0, this.application, false);
            // Made read-only after the install attempt, whether it succeeded or not.
            tmpFile0.setReadOnly();
            if (flag1 == false) {
                deletePlugin(tmpPlugin0);
                flag2 = 2;
            }
        } else { //验签失败
            deletePlugin(tmpPlugin0);

        }

        HashMap params = new HashMap();
        params.put("dlPluginSv", String.valueOf(tmpPlugin0.pluginSv));
        params.put("dlPluginSvN", String.valueOf(tmpPlugin0.prePluginSv));
        params.put("dlPluginApiVersion", String.valueOf(tmpPlugin0.pluginType));

        // pluginCheckResult ends up "1" only if verification and installation both succeeded,
        // because flag1 is overwritten by the install result.
        params.put("pluginCheckResult", flag1 ? "1" : "0");
        if (flag2 != 0) {
            params.put("reason", String.valueOf(flag2));
        }

        params.put("url", tmpPlugin0.url);
        params.put("md5", tmpPlugin0.md5);
        // strategyId is filled from pluginSvN.
        params.put("strategyId", tmpPlugin0.pluginSvN);

        LightApp.getInstance().getReport().report(params);
    }
    
    /**
     * Loads the given plugin, or the ready plugin from the DAO when given null. A load-time report
     * is sent only if a plugin was actually loaded. initialized becomes true even when nothing is
     * loaded, but stays false if loading throws, because the exception is caught and only logged.
     */
    public final void initPlugin(final Plugin plugin) {
        
        try {
            long startTime = System.currentTimeMillis();
            Plugin target;
            if (plugin == null) {
                target = this.loadCurrentPlugin();
            } else {
                target = plugin;
            }
            
            loadPluginIfExists(target);
            
            if (this.pluginLoaded) {
                AdHelper.buildLoadTimeReport(target, System.currentTimeMillis() - startTime);
            }
            
            this.initialized = true;
            
            AdLogger.info("PluginManager", "init end cost " + (System.currentTimeMillis() - startTime), (Throwable) null);
        } catch (Exception e) {
            AdLogger.error("PluginManager", "initPlugin error ", (Throwable) e);
        }
    }
    
    /**
     * Loads one plugin if its host version matches and its APK is still on disk. A hostSv mismatch
     * with the reporter wipes every plugin. Status 2 replaces everything with a placeholder of
     * pluginSv 0, which keeps the request timing fields. Statuses 4 and 5 first delete the
     * previous plugin, meaning the maxVersion side of currentRecord. If the file is gone, its
     * ready row and files are removed instead.
     */
    public final void loadPluginIfExists(Plugin plugin) {
        if (plugin == null) {
            this.pluginLoaded = false;
            return;
        }
        
        final int hostSv = plugin.hostSv;
        DataReporter report = LightApp.getInstance().getReport();
        if (report != null && report.getHostSv() != hostSv) {
            this.pluginLoaded = false;
            this.clearPlugins();
        } else {
            int status = plugin.status;
            String message;
            if (status != 2) {
                // Breaking out of this block skips the deletion of the previous version; only
                // statuses 4 and 5 fall through to it.
                label206:
                {
                    if (status != 4) {
                        boolean replaced;
                        if (status != 5) {
                            replaced = false;
                        } else {
                            replaced = true;
                        }
                        
                        if (!replaced) {
                            break label206;
                        }
                    }
                    
                    PluginVersionRange record = this.currentRecord;
                    if (record != null) {
                        PluginManager manager = PluginManagerHolder.INSTANCE;
                        int maxVersion = record.maxVersion;
                        ConcurrentHashMap infoMap = manager.pluginInfoMap;
                        if (infoMap != null) {
                            // The previous plugin's row and files go, but its map entry stays;
                            // cleanUnusedPlugins or clearPlugins remove it later.
                            Plugin previous = (Plugin) infoMap.get(maxVersion);
                            if (previous != null) {
                                manager.deletePlugin(previous);
                            }
                        }
                    }
                }
                
                boolean exists = (new File(plugin.apkFilePath)).exists();
                String apkFilePath = plugin.apkFilePath;
                if (exists) {
                    message = " 本地文件存在 " + apkFilePath;
                    AdLogger.info("PluginManager", message, (Throwable) null);
                    if (this.application == null) {
                        AdLogger.info("PluginManager", "updatePlugin mApplication null", (Throwable) null);
                    } else {
                        ConcurrentHashMap loaders = this.pluginLoaders;
                        AdLogger.info("PluginManager", "mPluginInfoHashMap = " + loaders.size(), (Throwable) null);
                        this.currentPlugin = new PluginInfo(this.application, plugin);

                        loaders.put(plugin.pluginSv, this.currentPlugin);
                        AdLogger.info("PluginManager", "update new Plugin " + plugin.pluginSv + ", version: " + plugin.pluginSv, (Throwable) null);

                        PluginInfo loadedInfo = this.currentPlugin;
                        String[] basePaths = loadedInfo.classBasePaths;
                        // Registering the first class base path with PluginComponentFactory is
                        // needed only from API level 28 on.
                        if (basePaths != null && basePaths.length > 0 && Build.VERSION.SDK_INT >= 28) {
                            PluginComponentFactory.addBasePath(basePaths[0], loadedInfo.pluginSv);
                        }
                    }

                    Context hostContext = this.application;
                    PluginInfo pluginInfo = this.currentPlugin;
                    PluginContext pluginContext = new PluginContext();
                    // reuse the plugin's class loader or create it once
                    PluginClassLoader pluginClassLoader = pluginInfo.pluginClassLoader;
                    if (pluginClassLoader == null) {
                        // Created with the host's class loader as parent, and stored on the
                        // PluginInfo so that later loads of the same info reuse it.
                        pluginClassLoader = new PluginClassLoader(pluginInfo.apkFilePath, pluginInfo.optimizedDirectory, pluginInfo.librarySearchPath, hostContext.getClassLoader());
                        AdLogger.info("PluginClassLoader", "PluginClassLoader create " + pluginInfo.pluginSv, (Throwable) null);
                        String[] basePaths = pluginInfo.classBasePaths;
                        if (basePaths != null) {
                            pluginClassLoader.basePaths = Arrays.asList(basePaths);
                        }
                        pluginInfo.pluginClassLoader = pluginClassLoader;
                    }
                    pluginContext.init(pluginInfo, hostContext, pluginClassLoader);

                    ClassLoader classLoader = pluginContext.getClassLoader();
                    // Uses the context's class loader rather than pluginClassLoader directly, so
                    // the application gets whatever loader PluginContext.init settled on.
                    PluginManagerHolder.INSTANCE.createPluginApplication(this.currentPlugin, classLoader);
                    this.pluginLoaded = true;

                } else {
                    message = " 本地文件被删除 " + apkFilePath;
                    AdLogger.info("PluginManager", message, (Throwable) null);

                    PluginVersionRange record = this.currentRecord;
                    if (record != null) {
                        
                        PluginDao dao = this.pluginDao;
                        if (dao != null) {
                            
                            try {
                                SQLiteDatabase sQLiteDatabase = dao.openDatabase();
                                if (sQLiteDatabase != null) {
                                    
                                    // Drops the ready row for minVersion, the side that points at
                                    // the plugin whose file has gone, so the next startup will not
                                    // pick it again.
                                    sQLiteDatabase.delete("plugin_ready", "pluginSv = ?", new String[]{String.valueOf(record.minVersion)});
                                }
                            } catch (Exception e) {
                                AdLogger.error("PluginDao", "delete error", (Throwable) e);
                            } finally {
                                dao.closeDatabase();
                            }
                        }
                    }

                    deletePlugin(plugin);

                }
            } else {
                
                // The placeholder carries pluginSv 0 and no APK path, so after clearPlugins only
                // the status and timing data survive in storage.
                Plugin emptyPlugin = new Plugin();
                emptyPlugin.pluginSv = 0;
                emptyPlugin.pluginSvN = plugin.pluginSvN;
                emptyPlugin.hostSv = plugin.hostSv;
                emptyPlugin.status = status;
                emptyPlugin.timestamp = plugin.timestamp;
                emptyPlugin.nextRequestTime = plugin.nextRequestTime;
    
                this.pluginLoaded = false;
                this.clearPlugins();
                this.savePluginInfo(emptyPlugin);
            }
        }
    }

    /**
     * Restores native libraries for a real plugin (pluginSv above 0) before saving it. The copy
     * runs only when the lib dir is missing or cannot be listed; an existing empty directory lists
     * as an empty array, not null, so it is not refilled. A copy failure is logged and the plugin
     * is still saved.
     */
    public final void prepareLocalPlugin(Plugin plugin) {
        if (plugin != null) {
            try {
                if (plugin.pluginSv > 0) {
                    File libDir = new File(PluginFileUtils.getLibDir(this.application, plugin));
                    if (!libDir.exists() || libDir.listFiles() == null) {
                        try {
                            if (!TextUtils.isEmpty(plugin.apkFilePath)) {
                                FileUtils.copyNativeLibs(new File(plugin.apkFilePath), PluginFileUtils.getLibDir(this.application, plugin));
                                AdLogger.warn("PluginManager", "copyLib finish", (Throwable) null);
                            }
                        } catch (IOException e) {
                            AdLogger.warn("PluginManager", "copyLib faild", e);
                        }
                    }
                }

                this.savePluginInfo(plugin);
            } catch (Exception e) {
                AdLogger.error("PluginManager", "", e);
            }

        }
    }

    /**
     * Stores the plugin and makes it the ready one. For example, with plugin 5 loaded and plugin 7
     * saved, the record becomes min 7, max 5. The ready table is cleared before the insert, so it
     * holds just that one pair. A store plugin with status above 2 also becomes currentPlugin at
     * once. Any exception, including a missing DAO, is logged after the map may already have been
     * updated.
     */
    public final void savePluginInfo(Plugin plugin) {
        if (plugin != null) {
            try {
                // When the map has not been loaded yet it is left null; the next getPluginInfoMap
                // reads this plugin back from the DAO row inserted below.
                if (this.pluginInfoMap != null) {
                    this.pluginInfoMap.put(plugin.pluginSv, plugin);
                }

                this.pluginDao.insertPlugin(plugin);
                // the new plugin becomes ready, the loaded one is kept as the previous version
                PluginVersionRange record = new PluginVersionRange();
                record.minVersion = plugin.pluginSv;
                Plugin loaded = this.currentPlugin;
                // loadCurrentPlugin also overwrites currentRecord, but that value is replaced by
                // the new record a few lines down.
                if (loaded != null || (loaded = this.loadCurrentPlugin()) != null) {
                    record.maxVersion = loaded.pluginSv;
                }
                // cleanUnusedPlugins and getCurrentPlugin read the ready pair from currentRecord.
                this.currentRecord = record;
                this.pluginDao.clearReady();
                this.pluginDao.insertPluginReady(record);
                if (plugin.isFromStore == 1 && plugin.status > 2) {
                    plugin.needPreLoad = false;
                    Application app = this.application;
                    this.currentPlugin = new PluginInfo(app, plugin);
                    if (this.pluginInfoMap != null) {
                        this.pluginInfoMap.put(plugin.pluginSv, plugin);
                    }
                }

            } catch (Exception e) {
                AdLogger.error("PluginManager", "", (Throwable) e);
            }
        }
    }

    /**
     * Returns the plugin on the maxVersion side of the ready pair. The pair is read from the first
     * DAO ready row when none is held in memory. Null comes back when there is no pair, when
     * maxVersion is negative, or when the map has no entry for that version.
     */
    public final Plugin getCurrentPlugin() {
        if (this.currentRecord == null) {
            ArrayList list = this.pluginDao.queryReadyPlugins();
            if (!list.isEmpty()) {
                this.currentRecord = (PluginVersionRange)list.get(0);
            }
        }

        PluginVersionRange record = this.currentRecord;
        if (record == null || record.maxVersion < 0) {
            return null;
        }

        ConcurrentHashMap infoMap = this.getPluginInfoMap();
        if (infoMap != null) {
            return (Plugin)infoMap.get(record.maxVersion);
        } else {
            return null;
        }
    }

    /**
     * Returns the cached map only while it is non-empty, so an empty map queries the DAO on every
     * call. If the query throws, the previous value is returned, which may be null or empty.
     */
    public final ConcurrentHashMap getPluginInfoMap() {
        ConcurrentHashMap infoMap = this.pluginInfoMap;
        if (infoMap != null && !infoMap.isEmpty()) {
            return this.pluginInfoMap;
        } else {
            try {
                this.pluginInfoMap = this.pluginDao.queryAllPlugins();
            } catch (Exception e) {
                AdLogger.info("PluginManager", "", e);
            }

            return this.pluginInfoMap;
        }
    }

    /**
     * Returns the plugin on the minVersion side of the first ready row, and stores that row as
     * currentRecord as a side effect. Null when no ready row exists or the map lacks that version.
     */
    public final Plugin loadCurrentPlugin() {
        ArrayList pluginList = this.pluginDao.queryReadyPlugins();
        Plugin plugin = null;
        if (!pluginList.isEmpty()) {
            this.currentRecord = (PluginVersionRange)pluginList.get(0);
            ConcurrentHashMap infoMap = this.getPluginInfoMap();
            if (infoMap != null) {
                plugin = (Plugin)infoMap.get(this.currentRecord.minVersion);
            }
        }

        StringBuilder builder = new StringBuilder();
        String pluginDesc;
        if (plugin == null) {
            pluginDesc = "empty";
        } else {
            pluginDesc = String.valueOf(plugin.pluginSv);
        }

        String message = "loadPlugin " + builder.append(pluginDesc).toString();
        AdLogger.info("PluginManager", message, (Throwable) null);
        return plugin;
    }

    /**
     * Writes the plugin row without touching the map or the ready record; a failure is logged and
     * not rethrown.
     */
    public final void updatePluginInDb(Plugin plugin) {
        try {
            this.pluginDao.insertPlugin(plugin);
        } catch (Exception e) {
            String message = "updatePlugin error " + e;
            AdLogger.error("PluginManager", message, (Throwable)null);
        }

    }
}
