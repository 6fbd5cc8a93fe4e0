/*
 * Mutable record of one plugin's stored metadata, close to the columns of the plugin table, plus a
 * brief and lists of activity and receiver components. It can derive an APK name from the url and
 * print a partial summary.
 */
package com.vivo.adloadsdk.manager.entity;

import android.text.TextUtils;

import java.util.List;

public class Plugin {
    public List activityInfos;
    public String apkFilePath;
    public List applyNetTypes;
    public PluginBrief brief;
    public String classPaths;
    public boolean extractSo;
    public int hostSv;
    public String md5;
    public boolean needPreLoad;
    public long nextRequestTime;
    public int pluginApiVersion;
    public String prePluginSv;
    public int pluginSv;
    public String pluginSvN;
    public int pluginType;
    public int pushId;
    public List receiverInfos;
    public int status;
    public long timestamp;
    public String url;

    /**
     * The no-argument constructor defaults needPreLoad to true, while the int constructor leaves
     * it false.
     */
    public Plugin() {
        this.needPreLoad = true;
    }

    public Plugin(int i) {
    }

    public final String getApkFileName() {
        String str = "";
        if (TextUtils.isEmpty(this.url) || !this.url.endsWith(".apk")) {
            return str;
        }
        int lastIndexOf = this.url.lastIndexOf("/");
        if (lastIndexOf > 0) {
            return this.url.substring(lastIndexOf + 1, this.url.length() - 4);
        }
        return str;
    }

    /**
     * Only some fields are printed. pluginApiVersion, status, hostSv and the network types are
     * left out.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Plugin{, pluginSv=");
        sb.append(this.pluginSv);
        sb.append(", apkFilePath='");
        sb.append(this.apkFilePath);
        sb.append('\'');
        sb.append(", classPaths='");
        sb.append(this.classPaths);
        sb.append('\'');
        sb.append(", url='");
        sb.append(this.url);
        sb.append('\'');
        sb.append(", needPreLoad=");
        sb.append(this.needPreLoad);
        sb.append(", md5='");
        sb.append(this.md5);
        sb.append('\'');
        sb.append(", activityInfos=");
        sb.append(this.activityInfos);
        sb.append(", receiverInfos=");
        sb.append(this.receiverInfos);
        sb.append(", extractSo=");
        sb.append(this.extractSo);
        sb.append(", timestamp=");
        sb.append(this.timestamp);
        sb.append('}');
        return sb.toString();
    }
}
