/*
 * Turns a bundled plugin APK into a Plugin record in two steps. createPluginInfo checks the file
 * name and takes the plugin version from it. fillPluginInfo then parses the archive through
 * PackageManager, checks the version in the application meta-data against that value, and copies
 * activity and receiver details into the record. fillPluginInfo compares against the pluginSv that
 * createPluginInfo set, so both calls must run in that order on the same Plugin.
 */
package com.vivo.adloadsdk.manager;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BaseBundle;
import android.text.TextUtils;

import checks.Preconditions;

import com.vivo.adloadsdk.AdLogger;
import com.vivo.adloadsdk.loader.PluginActivityInfo;
import com.vivo.adloadsdk.loader.PluginReceiverInfo;
import com.vivo.adloadsdk.manager.entity.Plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ApkPluginParser {
    // Plugin APK file name; the first group is the plugin version.
    public static final Pattern PLUGIN_NAME_PATTERN = Pattern.compile("^openad_plugin_(\\d+)_(\\d+)_([a-zA-Z0-9]+)_(?i)(debug|release)\\.apk$");

    /**
     * Returns null when the name does not match the pattern. Otherwise it builds a Plugin whose
     * asset path is under the "adload" folder. For example, "openad_plugin_12_3_ab1_release.apk"
     * gives pluginSv 12. The inline case-insensitive flag also covers the extension, so
     * "..._DEBUG.APK" matches too.
     */
    public static Plugin createPluginInfo(String str) {
        Matcher matcher = PLUGIN_NAME_PATTERN.matcher(str);
        if (!matcher.matches()) {
            return null;
        }
        // Group 1 is digits only, so parsing fails only when the value overflows int, as with
        // "99999999999". That case is logged and the method returns null rather than throwing.
        try {
            int parseInt = Integer.parseInt(matcher.group(1));
            Plugin plugin = new Plugin();
            plugin.assetPath = "adload" + File.separator + str;
            plugin.pluginSv = parseInt;
            plugin.fileName = str;
            return plugin;
        } catch (NumberFormatException e) {
            AdLogger.error("ApkParseHelper", "Failed to parse plugin version from file name: " + str, e);
            return null;
        }
    }

    /**
     * Must run after createPluginInfo, because it checks the archive's "pluginSv" meta-data
     * against plugin.pluginSv. If the archive cannot be parsed, it logs and returns with the
     * plugin unchanged.
     */
    public static void fillPluginInfo(Context context, File file, Plugin plugin) {
        BaseBundle bundle;
        // 163: activities, receivers, intent filters and meta-data
        PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 163);
        if (packageArchiveInfo == null) {
            AdLogger.error("ApkParseHelper", "Failed to parse package info from apk: " + file.getPath(), null);
            return;
        }
        ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
        if (applicationInfo != null) {
            bundle = applicationInfo.metaData;
        } else {
            bundle = null;
        }

        // With no application meta-data, the version check is skipped entirely: metaVerified keeps
        // its current value, and activities and receivers are still filled.
        if (bundle != null) {
            Object obj = bundle.get("pluginSv");
            // A non-Integer value or a version mismatch goes to Preconditions.fail and then
            // returns. The activity and receiver lists are then left unfilled.
            if (!(obj instanceof Integer)) {
                Preconditions.fail("Object is not an Integer type");
                return;
            }
            Integer num = (Integer) obj;
            if (plugin.pluginSv != num.intValue()) {
                Preconditions.fail("pluginSv not equal apkPluginSv");
                return;
            } else {
                // If the "pluginSvN" key is absent, String.valueOf stores the text "null" rather
                // than a null reference.
                plugin.pluginSvN = String.valueOf(bundle.get("pluginSvN"));
                plugin.metaVerified = true;
            }
        }
        ActivityInfo[] activityInfoArr = packageArchiveInfo.activities;
        // Each list is assigned only when the archive declares at least one entry, so an empty or
        // missing array leaves the plugin's existing field untouched.
        if (activityInfoArr != null && activityInfoArr.length > 0) {
            ArrayList arrayList = new ArrayList(activityInfoArr.length);
            for (ActivityInfo activityInfo : activityInfoArr) {
                PluginActivityInfo pluginActivityInfo = new PluginActivityInfo();
                pluginActivityInfo.name = activityInfo.name;
                pluginActivityInfo.launchMode = activityInfo.launchMode;
                pluginActivityInfo.softInputMode = activityInfo.softInputMode;
                pluginActivityInfo.configChanges = activityInfo.configChanges;
                pluginActivityInfo.screenOrientation = activityInfo.screenOrientation;
                // An empty process name is not copied, so the PluginActivityInfo keeps its own
                // default for that field.
                if (!TextUtils.isEmpty(activityInfo.processName)) {
                    pluginActivityInfo.processName = activityInfo.processName;
                }
                pluginActivityInfo.theme = activityInfo.theme;
                pluginActivityInfo.flags = activityInfo.flags;
                arrayList.add(pluginActivityInfo);
            }
            plugin.activityInfos = arrayList;
        }
        ActivityInfo[] activityInfoArr2 = packageArchiveInfo.receivers;
        if (activityInfoArr2 != null && activityInfoArr2.length > 0) {
            ArrayList arrayList2 = new ArrayList(activityInfoArr2.length);
            for (ActivityInfo activityInfo2 : activityInfoArr2) {
                PluginReceiverInfo pluginReceiverInfo = new PluginReceiverInfo();
                pluginReceiverInfo.name = activityInfo2.name;
                BaseBundle bundle2 = activityInfo2.metaData;
                // Receivers without meta-data are logged and dropped. If every receiver is
                // dropped, plugin.receiverInfos becomes an empty list rather than staying unset.
                if (bundle2 == null) {
                    AdLogger.warn("PluginReceiverInfo", "find unknow receiver " + pluginReceiverInfo.name, null);
                    pluginReceiverInfo = null;
                } else {
                    Set<String> keySet = bundle2.keySet();
                    ArrayList arrayList3 = new ArrayList();
                    // Values are collected in key-set order and the keys are discarded. A value
                    // that is not a String yields null from getString, and that null is still
                    // added.
                    for (String str : keySet) {
                        arrayList3.add(bundle2.getString(str));
                    }
                    pluginReceiverInfo.receiverActions = arrayList3;
                }
                if (pluginReceiverInfo != null) {
                    arrayList2.add(pluginReceiverInfo);
                }
            }
            plugin.receiverInfos = arrayList2;
        }
    }
}
