/*
 * Loads one plugin page in a way chosen by containerType: type 0 starts an activity, type 1 does
 * nothing and returns null, and any other value inflates a layout into a given ViewGroup. For
 * activity launches, loadInternal picks the target class in this order: a "containerActivity"
 * extra, a class prefix in page or the "P_A_C_CLASS" extra, a "P_P_A_CLASS" extra, and finally the
 * plugin's declared activity info. resolveContainerClass maps a launch mode to a container
 * activity. resolvePluginClass swaps in a same-named class under the plugin's first class base
 * path when the activity runs in its own process.
 */
package com.vivo.adloadsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vivo.adloadsdk.AdLogger;
import com.vivo.adloadsdk.activity.SingleInstanceContainerActivity;
import com.vivo.adloadsdk.activity.SingleTaskContainerActivity;
import com.vivo.adloadsdk.activity.StandardContainerActivity;
import com.vivo.adloadsdk.activity.base.ContainerProxyActivity;

/**
 * 插件组件加载器
 */
public final class ContainerPluginLoader extends PluginLoader {
    /**
     * Set once in the constructor; selects the branch in both createContext and loadInternal, so
     * one instance always loads pages the same way.
     */
    public final int containerType;

    public ContainerPluginLoader(int containerType) {
        this.containerType = containerType;
    }

    @Override
    public Context createContext(Context context, PluginInfo info) {
        // Type 0 gets no wrapper, so PluginLoader.load starts the activity with the caller's own
        // context and takes the class loader from obtainClassLoader.
        switch (containerType) {
            case 0:
                return null;
            default:
                return super.createContext(context, info);
        }
    }

    @Override
    public final Object loadInternal(
            Context context, PluginInfo pluginInfo, String page, Object arg) throws PluginLoadException {
        // Type 1 returns null, which load treats as no result, so it sends no success report; type
        // 0 leaves the switch and goes to the activity launch below.
        switch (containerType) {
            case 1:
                return null;
            case 0:
                break;
            default:
                // Here arg must be the ViewGroup to attach to, and page a layout name looked up in
                // the context's package; any inflate failure is rethrown as PluginLoadException.
                ViewGroup root = (ViewGroup) arg;
                int id = context.getResources().getIdentifier(page, "layout", context.getPackageName());
                try {
                    return LayoutInflater.from(context).inflate(id, root);
                } catch (Exception e) {
                    throw new PluginLoadException(e);
                }
        }

        // 启动 Activity，page 作为目标类
        Intent intent = (Intent) arg;
        String containerClass = "";
        // A page such as "com.example.Host/home" gives containerClass "com.example.Host" and page
        // "home"; any other number of slashes leaves page whole and containerClass empty.
        if (page.contains("/")) {
            String[] split = page.split("/");
            if (split.length == 2) {
                containerClass = split[0];
                page = split[1];

                Class<?> webViewClz = null;
                try {
                    webViewClz = Class.forName(containerClass);
                } catch (ClassNotFoundException e) {
                    // 找不到时跳过校验
                }
                // Walks the superclass chain and rejects the launch when it reaches Object without
                // meeting ContainerProxyActivity, so only that class or a subclass of it passes; a
                // class that cannot be found skips this check.
                if (webViewClz != null) {
                    Class<?> loop = webViewClz;
                    while (loop != ContainerProxyActivity.class) {
                        if (loop == Object.class) {
                            String msg = "load activity err page not a containerActivity";
                            AdLogger.warn("loadPlugin", msg, null);
                            throw new PluginLoadException(new Exception(msg));
                        }
                        loop = loop.getSuperclass();
                    }
                }
            }
        }

        // The plugin version and the bare page name reach the started activity as extras; the
        // plugin class loader lets extras that hold plugin classes be unparcelled.
        Bundle bundle = new Bundle();
        bundle.putInt("plugin_id", pluginInfo.pluginSv);
        bundle.putString("plugin_page", page);
        intent.putExtras(bundle);
        if (pluginInfo.classLoader != null) {
            intent.setExtrasClassLoader(pluginInfo.classLoader);
        }
        // The "P_A_C_CLASS" extra is used only when page carried no class prefix.
        if (TextUtils.isEmpty(containerClass)) {
            containerClass = intent.getStringExtra("P_A_C_CLASS");
        }
        try {
            // 查找目标activity 作为真正的容器
            Class<?> targetClz = null;

            // 根据业务启动的目标容器来查找目标activity
            String webViewActivity = intent.getStringExtra("containerActivity");
            // A class named by "containerActivity" or containerClass that cannot be found goes to
            // the outer catch and fails the whole load.
            if (!TextUtils.isEmpty(webViewActivity)) {
                targetClz = Class.forName(webViewActivity);
                AdLogger.debug("loadPlugin", "start containerActivity, clz = " + targetClz, null);
            } else if (!TextUtils.isEmpty(containerClass)) {
                targetClz = Class.forName(containerClass);
            } else {
                // 业务插件本身指定的启动目标page activity
                String pluginTartgetPageActivity = intent.getStringExtra("P_P_A_CLASS");

                // Unlike the branches above, a missing "P_P_A_CLASS" class is only logged, and the
                // search goes on through the activity info.
                if (!TextUtils.isEmpty(pluginTartgetPageActivity)) {
                    try {
                        targetClz = Class.forName(pluginTartgetPageActivity);
                        AdLogger.debug("loadPlugin", "start pluginActivity1:, clz = " + targetClz, null);
                    } catch (ClassNotFoundException e) {
                        targetClz = null;
                        AdLogger.debug(
                                "loadPlugin", "start pluginActivity1:, clz = " + targetClz + ", err", e);
                    }
                }

                if (targetClz == null) {
                    // A page with no declared activity info opens in StandardContainerActivity;
                    // otherwise its launch mode and process name choose the container.
                    PluginActivityInfo info = pluginInfo.findActivityInfo(page);
                    if (info == null) {
                        // 默认启动 StandardContainerActivity
                        targetClz = resolveContainerClass(0);
                    } else {
                        targetClz =
                                resolvePluginClass(context, info, pluginInfo, info.launchMode);

                        AdLogger.debug(
                                "loadPlugin", "start pluginActivity2:" + info + ", clz = " + targetClz, null);
                    }
                }
            }

            // 设置目标类
            intent.setClass(context, targetClz);

            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                AdLogger.warn("loadPlugin", "add flag NEW_TASK", null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            int resultCode = intent.getIntExtra("P_A_T_type", -1);
            AdLogger.debug(
                    "loadPlugin", "startActivity resultCode = " + resultCode + ", context = " + context, null);

            int enterAnim = intent.getIntExtra("enterAnim", 0);
            int exitAnim = intent.getIntExtra("exitAnim", 0);

            // A positive "P_A_T_type" extra becomes the request code, but only an Activity context
            // can start for a result; in every other case this is a plain start.
            if (resultCode > 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, resultCode);
            } else {
                context.startActivity(intent);
            }

            // The transition is overridden only when both animation resources are positive.
            if (context instanceof Activity && enterAnim > 0 && exitAnim > 0) {
                ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
            }
        } catch (Exception e) {
            AdLogger.warn(
                    "loadPlugin",
                    "start activity page = " + page + ", containerClass = " + containerClass + ", err",
                    e);
            // Any failure while resolving or starting is logged and rethrown wrapped, so load
            // records a failure report.
            throw new PluginLoadException(e);
        }

        // Any non-null value counts as success in load.
        return 0;
    }

    /**
     * Launch mode 2 maps to SingleTaskContainerActivity and 3 to SingleInstanceContainerActivity;
     * every other value, including the 0 used for pages without activity info, maps to
     * StandardContainerActivity.
     */
    public static Class resolveContainerClass(int launchMode) {
        switch (launchMode) {
            case 2:
                return SingleTaskContainerActivity.class;
            case 3:
                return SingleInstanceContainerActivity.class;
            default:
                return StandardContainerActivity.class;
        }
    }

    /**
     * An activity counts as multi-process when its processName is non-empty and differs from the
     * host package name. For example, with classBasePaths[0] "a.b" and launch mode 2, this tries
     * "a.b.SingleTaskContainerActivity" and falls back to the imported class when that name is
     * missing or no base path is set.
     */
    public static Class resolvePluginClass(
            Context context,
            PluginActivityInfo info,
            PluginInfo pluginInfo,
            int launcherMode) {
        // 判断插件要启动的 Activity 是否在独立进程
        boolean isMultiProcess =
                !TextUtils.isEmpty(info.processName)
                        && !TextUtils.equals(context.getPackageName(), info.processName);
        AdLogger.info("loadPlugin", "isMultiProcess = " + isMultiProcess, null);

        if (isMultiProcess) { // 该activity是独立进程，去找支持多进程的容器类
            Class<?> containerClz = resolveContainerClass(launcherMode);
            String[] basePaths = pluginInfo.classBasePaths;
            if (basePaths != null && basePaths.length > 0) {
                String clzName = basePaths[0] + "." + containerClz.getSimpleName();
                try {
                    containerClz = Class.forName(clzName);
                } catch (ClassNotFoundException e) {
                    AdLogger.error("loadPlugin", "Class.forName err " + clzName, e);
                }
            }
            return containerClz;
        }
        // 该activity是主进程，去找不支持多进程的容器类
        return resolveContainerClass(launcherMode);
    }
}
