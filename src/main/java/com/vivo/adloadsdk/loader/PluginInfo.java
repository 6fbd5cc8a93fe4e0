/*
 * Runtime form of a Plugin that adds the odex directory, a native library search path, class base
 * paths and an optional preloaded class loader, and can cross processes as a Parcel. The Plugin
 * constructor derives these values from the plugin's files on disk. The Parcel constructor and
 * writeToParcel must keep the same field order. findActivityInfo serves ContainerPluginLoader's
 * lookup of a page's activity.
 */
package com.vivo.adloadsdk.loader;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.adloadsdk.AdLogger;
import com.vivo.adloadsdk.file.PluginFileUtils;
import com.vivo.adloadsdk.manager.entity.Plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class PluginInfo extends Plugin implements Parcelable {

  public static final Parcelable.Creator<PluginInfo> CREATOR = new Creator<PluginInfo>() {
    @Override
    public PluginInfo createFromParcel(Parcel in) {
      return new PluginInfo(in);
    }

    @Override
    public PluginInfo[] newArray(int size) {
      return new PluginInfo[size];
    }
  };
  public String oDexPath;
  public String libraryPath;
  /**
   * Split from classPaths on ";", so "a.b;c.d" gives ["a.b", "c.d"]; only the first entry is used
   * when resolving multi-process containers.
   */
  public String[] classBasePaths;
  /**
   * Set in the constructor when needPreLoad is true, otherwise created on first use by
   * obtainClassLoader; it is not parcelled, so an unparcelled copy starts without one.
   */
  public PluginClassLoader classLoader;

  public PluginInfo(Context context, Plugin plugin) {
    this.apkFilePath = plugin.apkFilePath;
    this.pluginSv = plugin.pluginSv;
    this.oDexPath = PluginFileUtils.getPluginDir(context, plugin) + File.separator + "odex";
    this.pluginType = plugin.pluginType;
    this.status = plugin.status;
    this.brief = plugin.brief;
    this.pluginSvN = plugin.pluginSvN;
    this.pushId = plugin.pushId;
    this.nextRequestTime = plugin.nextRequestTime;
    this.timestamp = plugin.timestamp;
    this.applyNetTypes = plugin.applyNetTypes;
    this.prePluginSv = plugin.prePluginSv;
    this.isFromStore = plugin.isFromStore;
    this.hostSv = plugin.hostSv;
    // 创建 odex 目录
    if (oDexPath != null && !TextUtils.isEmpty(this.oDexPath)) {
      File dir = new File(oDexPath);
      if (!dir.exists()) {
        dir.mkdir();
      }
    }

    // Plugin native libraries are taken only from the "arm64" subfolder of the plugin's native lib
    // directory, and only when it holds at least one entry.
    final File extractDir = new File(PluginFileUtils.getNativeLibDir(context, plugin), "arm64");
    if (extractDir.exists() && extractDir.isDirectory()) {
      String[] nativeLib = extractDir.list();
      if (nativeLib != null && nativeLib.length > 0) {
        this.libraryPath = extractDir.getPath();
        AdLogger.debug("PluginInfo", "addNativeLibPath " + extractDir, null);
      }
    }

    // The host app's native library directory is always appended, giving for example "<plugin
    // libs>/arm64:<host lib dir>"; with no plugin libraries the path is just the host directory.
    if (!TextUtils.isEmpty(libraryPath)) {
      libraryPath = libraryPath + File.pathSeparator + context.getApplicationInfo().nativeLibraryDir;
    } else {
      this.libraryPath = context.getApplicationInfo().nativeLibraryDir;
    }

    this.needPreLoad = plugin.needPreLoad;
    this.url = plugin.url;
    this.md5 = plugin.md5;

    if (!TextUtils.isEmpty(plugin.classPaths)) {
      this.classBasePaths = plugin.classPaths.split(";");
    }

    // The loader is created now, and obtainClassLoader later returns it as it is, so classBaseList
    // is not filled for a preloaded loader.
    if (this.needPreLoad) { // 需要预加载
      AdLogger.debug("PluginInfo", "=======> PreLoad plugin " + apkFilePath, null);
      this.classLoader = new PluginClassLoader(this.apkFilePath, this.oDexPath, this.libraryPath,
              context.getClassLoader());
    }

    this.activityInfos = plugin.activityInfos;
    this.receiverInfos = plugin.receiverInfos;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; a change to one side must be made
   * on the other too.
   */
  private PluginInfo(Parcel in) {
    apkFilePath = in.readString();
    pluginSv = in.readInt();
    oDexPath = in.readString();
    libraryPath = in.readString();
    // A count of 0 leaves classBasePaths null, matching the 0 that writeToParcel writes for a null
    // array; an empty array also comes back as null.
    final int nClassBasePathLength = in.readInt();
    if (nClassBasePathLength > 0) {
      classBasePaths = new String[nClassBasePathLength];
      in.readStringArray(classBasePaths);
    }
    hostSv = in.readInt();
    prePluginSv = in.readString();
    pluginType = in.readInt();
    // Network types arrive as a count followed by that many ints; a count of 0 leaves
    // applyNetTypes unset here.
    int nNetTypes = in.readInt();
    if (nNetTypes > 0) {
      applyNetTypes = new LinkedList<>();
      for (int i = 0; i < nNetTypes; i++) {
        applyNetTypes.add(in.readInt());
      }
    }
    brief = in.readParcelable(PluginInfo.class.getClassLoader());
    status = in.readInt();
    pluginSvN = in.readString();
    pushId = in.readInt();
    nextRequestTime = in.readLong();
    classPaths = in.readString();
    url = in.readString();
    needPreLoad = in.readInt() != 0;
    md5 = in.readString();
    // readTypedList fills an existing list, so an empty one is created first when none exists.
    if (activityInfos == null) {
      activityInfos = new ArrayList<>();
    }
    in.readTypedList(activityInfos, PluginActivityInfo.CREATOR);
    if (receiverInfos == null) {
      receiverInfos = new ArrayList<>();
    }
    in.readTypedList(receiverInfos, PluginReceiverInfo.CREATOR);
    extractSo = in.readInt() != 0;
    timestamp = in.readLong();
    isFromStore = in.readInt();
  }

  public PluginInfo() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("PluginDexInfo{");
    sb.append("oDexPath='").append(oDexPath).append('\'');
    sb.append(", libraryPath='").append(libraryPath).append('\'');
    sb.append(", classBasePath=").append(Arrays.toString(classBasePaths));
    sb.append(", classLoader=").append(classLoader);
    sb.append(", apkFilePath='").append(apkFilePath).append('\'');
    sb.append(", version=").append(pluginSv);
    sb.append(", classPatchs='").append(classPaths).append('\'');
    sb.append('}');
    return sb.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(apkFilePath);
    dest.writeInt(pluginSv);
    dest.writeString(oDexPath);
    dest.writeString(libraryPath);
    if (classBasePaths != null) {
      dest.writeInt(classBasePaths.length);
      dest.writeStringArray(classBasePaths);
    } else {
      dest.writeInt(0);
    }
    dest.writeInt(hostSv);
    dest.writeString(prePluginSv);
    dest.writeInt(pluginType);
    if (applyNetTypes != null) {
      dest.writeInt(applyNetTypes.size());
      for (Integer int1 : (List<Integer>) applyNetTypes) {
        dest.writeInt(int1);
      }
    } else {
      dest.writeInt(0);
    }
    dest.writeParcelable(brief, flags);
    dest.writeInt(status);
    dest.writeString(pluginSvN);
    dest.writeInt(pushId);
    dest.writeLong(nextRequestTime);
    dest.writeString(classPaths);
    dest.writeString(url);
    dest.writeInt(needPreLoad ? 1 : 0);
    dest.writeString(md5);
    dest.writeTypedList(activityInfos);
    dest.writeTypedList(receiverInfos);
    dest.writeInt(extractSo ? 1 : 0);
    dest.writeLong(timestamp);
    dest.writeInt(isFromStore);
  }

  /**
   * Returns the first activity whose name equals the given name by TextUtils.equals, so a null
   * name matches an entry with a null name; returns null when the list is null or empty or has no
   * match.
   */
  public final PluginActivityInfo findActivityInfo(String name) {
    if (activityInfos == null) {
      return null;
    }
    if (activityInfos.size() == 0) {
      return null;
    }
    for (PluginActivityInfo info : (List<PluginActivityInfo>) activityInfos) {
      if (TextUtils.equals(info.name, name)) {
        return info;
      }
    }
    return null;
  }
}
