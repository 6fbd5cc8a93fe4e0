/*
 * Acts as the client side of a content provider that decides whether a plugin should be loaded and
 * hands over its files. queryPlugin sends host details as selection arguments to the provider's
 * query path. It turns the first returned row into a QueryResult: a blacklist hit, a strategy hit
 * carrying a PluginInfoBundle, no match, an error, or a missing provider. A strategy hit can then
 * be copied into a Plugin with parseToPlugin, whose APK path points into the plugin root directory
 * under the plugin number. getPluginFileStream fetches a plugin number's files through descriptors
 * passed in the cursor extras and writes them under that same root. Both provider calls build
 * their URI from getAuthority and close their cursor in a finally block.
 */
package com.vivo.mobilead.appstorePlugin;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.vivo.adloadsdk.loader.PluginActivityInfo;
import com.vivo.adloadsdk.loader.PluginReceiverInfo;
import com.vivo.adloadsdk.manager.entity.Plugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.AdLibUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PluginProviderClient {

    public static final String TAG = "PluginProviderClient";

    /**
     * Returned by every call to getAuthority, so both provider URIs are built from this authority.
     */
    public static final String DEFAULT_AUTHORITY = "com.vivo.mobilead.adappstoreplugin.fileprovider";

    /**
     * Uses the context only to log a warning when it is null; the result is always
     * DEFAULT_AUTHORITY.
     */
    public static String getAuthority(android.content.Context context) {
        if (context == null) {
            VADLog.w(TAG, "Context is null, using default authority");
        }
        return DEFAULT_AUTHORITY;
    }

    /**
     * Holds the plugin fields read from a strategy-hit row in queryPlugin; any column the row
     * lacks leaves its field at the Java default, 0 or null. activityInfos and receiverInfos are
     * not assigned anywhere in this class, so parseToPlugin passes them on as they stand.
     */
    public static class PluginInfoBundle {
        public int pluginSv;
        public String pluginSvN;
        public int pluginApiVersion;
        public List<Integer> applyNetType;
        public int pushType;
        public String pushId;
        public int status;
        public long requestTime;
        public String apkFilePath;
        public String url;
        public String md5;

        public List<PluginActivityInfo> activityInfos;
        public List<PluginReceiverInfo> receiverInfos;

        /**
         * Picks a file name in three steps. A url ending in .apk gives its last path segment, e.g.
         * "files/core.apk" gives "core.apk"; a url with no slash, or with its slash at index 0,
         * falls through. Next, apkFilePath gives its last segment, or the whole path when no
         * usable slash exists, so "/a.apk" and "dir/" come back unchanged. Otherwise the name is
         * built from pluginSv, e.g. 7 gives "plugin_7.apk".
         */
        public String getApkFileName() {
            // 优先从 URL 中提取文件名
            if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
                int lastSlash = url.lastIndexOf("/");
                if (lastSlash > 0 && lastSlash < url.length() - 1) {
                    return url.substring(lastSlash + 1);
                }
            }
            
            // fallback: 从 apkFilePath 中提取
            if (!TextUtils.isEmpty(apkFilePath)) {
                int lastSlash = apkFilePath.lastIndexOf("/");
                if (lastSlash > 0 && lastSlash < apkFilePath.length() - 1) {
                    return apkFilePath.substring(lastSlash + 1);
                }
                return apkFilePath;
            }
            
            // 最后的 fallback
            return "plugin_" + pluginSv + ".apk";
        }

        @Override
        public String toString() {
            return "PluginInfoBundle{" +
                    "pluginSv=" + pluginSv +
                    ", pluginSvN='" + pluginSvN + '\'' +
                    ", pluginApiVersion=" + pluginApiVersion +
                    ", applyNetType=" + applyNetType +
                    ", pushType=" + pushType +
                    ", pushId='" + pushId + '\'' +
                    ", status=" + status +
                    ", requestTime=" + requestTime +
                    ", apkFilePath='" + apkFilePath + '\'' +
                    ", url='" + url + '\'' +
                    ", md5='" + md5 + '\'' +
                    '}';
        }
    }

    /**
     * Outcome of queryPlugin. type holds one of the TYPE_ constants and decides which other fields
     * carry data: timestamp, blackPushId and streayType for a blacklist hit; timestamp and
     * pluginInfo for a strategy hit; only message otherwise.
     */
    public static class QueryResult {
        public static final int TYPE_BLACKLIST_HIT = 1;
        public static final int TYPE_STRATEGY_HIT = 2;
        public static final int TYPE_NO_MATCH = 3;
        public static final int TYPE_ERROR = 4;
        public static final int TYPE_TIMEOUT = 5;
        public static final int TYPE_NO_PROVIDER = 6;

        public int type;
        /**
         * Copied from the provider's type column on a blacklist hit, or -1 when that column is
         * missing; left at 0 for every other outcome.
         */
        public int streayType;
        public String message;

        public PluginInfoBundle pluginInfo;

        /**
         * Provider timestamp for either hit type, 0 when the column is absent; parseToPlugin
         * copies it onto the Plugin.
         */
        public long timestamp;
        /**
         * The row's pushId on a blacklist hit, or an empty string when the column is missing.
         */
        public String blackPushId;

        public boolean isBlacklistHit() {
            return type == TYPE_BLACKLIST_HIT;
        }

        public boolean isStrategyHit() {
            return type == TYPE_STRATEGY_HIT;
        }

        public boolean isNoMatch() {
            return type == TYPE_NO_MATCH;
        }

        public boolean isError() {
            return type == TYPE_ERROR;
        }

        public boolean isTimeout() {
            return type == TYPE_TIMEOUT;
        }

        /**
         * Does nothing unless pluginInfo is set, which in this class happens only for strategy
         * hits. The APK path is root/pluginSv/name, with name from getApkFileName. It therefore
         * lines up with the directory getPluginFileStream fills when that method is given pluginSv
         * as its pluginId.
         */
        public void parseToPlugin(Application context, Plugin plugin) {
            if (pluginInfo == null || plugin == null) {
                return;
            }

            plugin.timestamp = timestamp;

            // Mapping as the code does it: pushType goes to status and pluginApiVersion to
            // pluginType. The next lines move pluginSvN into prePluginSv and pushId into
            // pluginSvN.
            fillPluginByPushType(plugin, pluginInfo);

            plugin.prePluginSv = pluginInfo.pluginSvN;
            plugin.pluginSvN = pluginInfo.pushId;
            plugin.activityInfos = pluginInfo.activityInfos;
            plugin.receiverInfos = pluginInfo.receiverInfos;
            plugin.apkFilePath = AdLibUtils.getPluginRootDir(context) + File.separator + pluginInfo.pluginSv + File.separator + pluginInfo.getApkFileName();

            // These two fixed values replace whatever the Plugin held, regardless of what the
            // provider returned.
            plugin.pushId = 2;
            plugin.hostSv = 6311;
        }

        private void fillPluginByPushType(Plugin plugin, PluginInfoBundle pluginInfo) {
            plugin.status = pluginInfo.pushType;
            plugin.pluginSv = pluginInfo.pluginSv;
            plugin.url = pluginInfo.url;
            plugin.md5 = pluginInfo.md5;
            plugin.pluginType = pluginInfo.pluginApiVersion;
        }


        /**
         * Labels message as error for TYPE_ERROR. Only the two hit types add timestamp, and
         * strategy hits also add pluginInfo.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("QueryResult{type=").append(type);
            sb.append("streayType=").append(streayType);
            if (type == TYPE_BLACKLIST_HIT) {
                sb.append(", message='").append(message).append('\'');
                sb.append(", timestamp=").append(timestamp);
            } else if (type == TYPE_STRATEGY_HIT) {
                sb.append(", message='").append(message).append('\'');
                sb.append(", timestamp=").append(timestamp);
                sb.append(", pluginInfo=").append(pluginInfo);
            } else if (type == TYPE_ERROR) {
                sb.append(", error='").append(message).append('\'');
            } else {
                sb.append(", message='").append(message).append('\'');
            }
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * Copies every file the provider returns for pluginId into the plugin root directory. Each row
     * names a file and a fileIndex key, and the matching ParcelFileDescriptor is taken from the
     * cursor's extras Bundle, so rows with no extras or no descriptor are skipped. The call
     * succeeds when at least one file was written or already present. Any IOException while
     * writing stops the loop and fails the whole call, even if earlier files were written.
     */
    public static FileStreamResult getPluginFileStream(android.content.Context context, int pluginId) {
        if (context == null) {
            return new FileStreamResult(false, "Context is null");
        }

        String authority = getAuthority(context);
        ContentResolver resolver = context.getContentResolver();

        Uri uri = Uri.parse("content://" + authority + "/files/" + pluginId);

        Cursor cursor = null;
        try {

            cursor = resolver.query(uri, null, null, null, null);

            if (cursor == null) {
                VADLog.e("Client", "Cursor is null");

                return new FileStreamResult(false, "Cursor is null");
            }

            // Descriptors travel in these extras rather than in cursor columns. A null Bundle
            // makes every row be skipped, which ends in the no-data failure.
            Bundle extras = cursor.getExtras();
            boolean hasData = false;

            String msg = "";

            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column,
                // which the outer catch turns into a failed result.
                String fileName = cursor.getString(cursor.getColumnIndexOrThrow("fileName"));
                cursor.getString(cursor.getColumnIndexOrThrow("filePath"));
                String fileIndex = cursor.getString(cursor.getColumnIndexOrThrow("fileIndex"));

                if (extras == null) {
                    VADLog.e("Client", "Extras is null, skip: " + fileName);
                    continue;
                }

                ParcelFileDescriptor pfd = extras.getParcelable(fileIndex);
                if (pfd == null) {
                    VADLog.e("Client", "PFD is null for: " + fileName);
                    continue;
                }

                // Rebuilt for each row so that the .so subfolder chosen below does not carry over
                // to the next file.
                File pluginDir = new File(AdLibUtils.getPluginRootDir(context), String.valueOf(pluginId));

                // Native libraries go to <pluginId>/lib/arm64; every other file sits directly in
                // <pluginId>.
                if (fileName.endsWith(".so")) {
                    pluginDir = new File(pluginDir, "lib" + File.separator + "arm64");
                }

                if (!pluginDir.exists()) {
                    pluginDir.mkdirs();
                }


                File targetFile = new File(pluginDir, fileName);
                // fileName comes from the provider, so a name like ../8/x.so would resolve outside
                // pluginDir; such rows are skipped instead of written.
                if (!isInsideDir(pluginDir, targetFile)) {
                    VADLog.e("Client", "Invalid file name, skip: " + fileName);
                    continue;
                }
                // An existing file counts as delivered and is not overwritten. Its descriptor is
                // closed here because no stream has taken ownership of it.
                if (targetFile.exists()) {
                    msg = "File already exists: " + targetFile.getAbsolutePath();
                    hasData = true;
                    try {
                        pfd.close();
                    } catch (IOException e) {
                        VADLog.e(TAG, "Failed to close pfd", e);
                    }
                    continue;
                }

                ParcelFileDescriptor.AutoCloseInputStream inputStream = null;

                try {
                    targetFile.createNewFile();
                    // The stream owns pfd from here on, and closing the stream also closes the
                    // descriptor.
                    inputStream = new ParcelFileDescriptor.AutoCloseInputStream(pfd);

                    copyStreamToFile(inputStream, targetFile);

                    msg = "Success: " + targetFile.getAbsolutePath();
                    hasData = true;

                    VADLog.d("Client", "File done: " + fileName);

                    // Marks the finished file read-only; the return value of setReadOnly is not
                    // checked.
                    targetFile.setReadOnly();

                } catch (IOException e) {
                    VADLog.e("Client", "Read file failed: " + fileName, e);
                    // A partly written file would pass the exists check next time, so it goes.
                    targetFile.delete();
                    return new FileStreamResult(false, "IO error on: " + fileName);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            VADLog.e(TAG, "Failed to close inputStream", e);
                        }
                    }
                }


            }

            // msg describes only the last file handled, not every file.
            if (hasData) {
                return new FileStreamResult(true, msg);
            } else {
                return new FileStreamResult(false, "No data returned from cursor");
            }

        } catch (Exception e) {
            VADLog.e(TAG, "Error getting plugin file stream", e);
            // Failures other than a write IOException end up here, such as a missing column or a
            // failing canonical path lookup.
            return new FileStreamResult(false, "Exception: " + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    VADLog.e(TAG, "Failed to close cursor", e);
                }
            }
        }
    }

    /**
     * Asks the provider whether this host should load a plugin. The five values go as selection
     * arguments in a fixed order (pkgName, pluginChannel, hostSv, pushToken, netTypeCode), so the
     * provider reads them by position. Only the first row is read, and its result column picks the
     * outcome: blacklist_hit, strategy_hit, or anything else. Any other value becomes
     * TYPE_NO_MATCH, as do a null cursor, an empty cursor and a missing result column.
     */
    public static QueryResult queryPlugin(android.content.Context context, String pkgName, String pluginChannel,
                                          String pushToken, int hostSv, int netTypeCode) {
        String authority = getAuthority(context);

        // Checked before any query so that a missing manifest entry is reported as
        // TYPE_NO_PROVIDER rather than as a null cursor read as no match.
        if (!PluginProviderInitializer.isProviderRegistered(context, authority)) {
            VADLog.e(TAG, "PluginProvider not registered with authority: " + authority);
            VADLog.e(TAG, "Please check AndroidManifest.xml");
            QueryResult result = new QueryResult();
            result.type = QueryResult.TYPE_NO_PROVIDER;
            result.message = "Provider未注册，请在AndroidManifest.xml中添加Provider配置，authority: " + authority;
            return result;
        }

        String uriString = "content://" + authority + "/query";
        Uri uri = Uri.parse(uriString);

        android.content.ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri,
                    null,
                    null,
                    new String[]{pkgName, pluginChannel, String.valueOf(hostSv), pushToken, String.valueOf(netTypeCode)},
                    null);

            if (cursor == null) {
                QueryResult result = new QueryResult();
                result.type = QueryResult.TYPE_NO_MATCH;
                result.message = "未命中任何规则";
                return result;
            }

            if (cursor.moveToFirst()) {
                int resultIndex = cursor.getColumnIndex("result");
                if (resultIndex < 0) {
                    QueryResult finalResult = new QueryResult();
                    finalResult.type = QueryResult.TYPE_NO_MATCH;
                    finalResult.message = "未命中任何规则";
                    return finalResult;
                }

                String resultType = cursor.getString(resultIndex);

                if ("blacklist_hit".equals(resultType)) {
                    int timestampIndex = cursor.getColumnIndex("timestamp");
                    int pushIdIndex = cursor.getColumnIndex("pushId");
                    int typeIndex = cursor.getColumnIndex("type");


                    // Absent columns fall back to 0, an empty string and -1.
                    long timestamp = timestampIndex >= 0 ? cursor.getLong(timestampIndex) : 0;
                    String pushId = pushIdIndex >= 0 ? cursor.getString(pushIdIndex) : "";
                    int type = typeIndex >= 0 ? cursor.getInt(typeIndex) : -1;

                    QueryResult finalResult = new QueryResult();
                    finalResult.type = QueryResult.TYPE_BLACKLIST_HIT;
                    finalResult.streayType = type;
                    finalResult.timestamp = timestamp;
                    finalResult.blackPushId = pushId;
                    finalResult.message = "命中黑名单";
                    return finalResult;
                } else if ("strategy_hit".equals(resultType)) {
                    QueryResult finalResult = new QueryResult();
                    finalResult.type = QueryResult.TYPE_STRATEGY_HIT;

                    // Each optional column is looked up by name, and a missing one leaves the
                    // default; for example, no md5 column leaves md5 null.
                    int timestampIndex = cursor.getColumnIndex("timestamp");
                    if (timestampIndex >= 0) {
                        finalResult.timestamp = cursor.getLong(timestampIndex);

                    }

                    PluginInfoBundle pluginInfoBundle = new PluginInfoBundle();
                    int pluginSvIndex = cursor.getColumnIndex("pluginSv");
                    int pluginSvNIndex = cursor.getColumnIndex("pluginSvN");
                    int pluginApiVersionIndex = cursor.getColumnIndex("pluginApiVersion");
                    int applyNetTypeIndex = cursor.getColumnIndex("applyNetType");
                    int pushTypeIndex = cursor.getColumnIndex("pushType");
                    int pushIdIndex = cursor.getColumnIndex("pushId");
                    int statusIndex = cursor.getColumnIndex("status");
                    int requestTimeIndex = cursor.getColumnIndex("requestTime");
                    int apkFilePathIndex = cursor.getColumnIndex("apkFilePath");
                    int urlIndex = cursor.getColumnIndex("url");
                    int md5Index = cursor.getColumnIndex("md5");

                    if (pluginSvIndex >= 0) {
                        pluginInfoBundle.pluginSv = cursor.getInt(pluginSvIndex);
                    }
                    if (pluginSvNIndex >= 0) {
                        pluginInfoBundle.pluginSvN = cursor.getString(pluginSvNIndex);
                    }
                    if (pluginApiVersionIndex >= 0) {
                        pluginInfoBundle.pluginApiVersion = cursor.getInt(pluginApiVersionIndex);
                    }
                    if (applyNetTypeIndex >= 0) {
                        // The row stores this as comma-separated text; see parseNetTypeList.
                        pluginInfoBundle.applyNetType = parseNetTypeList(cursor.getString(applyNetTypeIndex));
                    }
                    if (pushTypeIndex >= 0) {
                        pluginInfoBundle.pushType = cursor.getInt(pushTypeIndex);
                    }
                    if (pushIdIndex >= 0) {
                        pluginInfoBundle.pushId = cursor.getString(pushIdIndex);
                    }
                    if (statusIndex >= 0) {
                        pluginInfoBundle.status = cursor.getInt(statusIndex);
                    }
                    if (requestTimeIndex >= 0) {
                        pluginInfoBundle.requestTime = cursor.getLong(requestTimeIndex);
                    }
                    if (apkFilePathIndex >= 0) {
                        pluginInfoBundle.apkFilePath = cursor.getString(apkFilePathIndex);
                    }
                    if (urlIndex >= 0) {
                        pluginInfoBundle.url = cursor.getString(urlIndex);
                    }
                    if (md5Index >= 0) {
                        pluginInfoBundle.md5 = cursor.getString(md5Index);
                    }
                    finalResult.pluginInfo = pluginInfoBundle;

                    finalResult.message = "命中策略";
                    return finalResult;
                }
            }

            QueryResult result = new QueryResult();
            result.type = QueryResult.TYPE_NO_MATCH;
            result.message = "未命中任何规则";
            return result;

        } catch (Exception e) {
            // Any exception, including one from the resolver, becomes TYPE_ERROR with a fixed
            // message; the exception is neither logged nor kept.
            QueryResult result = new QueryResult();
            result.type = QueryResult.TYPE_ERROR;
            result.message = "请求异常";
            return result;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    VADLog.e(TAG, "Failed to close cursor", e);
                }
            }
        }
    }

    /**
     * Turns comma-separated integers into a list, trimming spaces and dropping empty pieces: " 2,
     * 3,,4" gives [2, 3, 4]. A piece that is not a number ends parsing but keeps what came before
     * it, so "1,x,3" gives [1]. Null or empty input gives an empty list, never null.
     */
    private static List<Integer> parseNetTypeList(String netTypeStr) {
        List<Integer> netTypeList = new ArrayList<>();
        if (!TextUtils.isEmpty(netTypeStr)) {
            try {
                String[] parts = netTypeStr.split(",");
                for (String part : parts) {
                    part = part.trim();
                    if (!part.isEmpty()) {
                        netTypeList.add(Integer.parseInt(part));
                    }
                }
            } catch (NumberFormatException e) {
                VADLog.e(TAG, "Error parsing net type list", e);
            }
        }
        return netTypeList;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The
     * separator is appended to dirPath so that a sibling such as root/70/a does not count as
     * inside root/7. getCanonicalPath may throw IOException, which the caller's outer catch
     * handles.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
    }

    /**
     * Copies in 4096-byte chunks until read returns -1, into a FileOutputStream that starts the
     * file at zero length. Both streams are closed in finally, and close failures are only logged,
     * so only read or write errors reach the caller.
     */
    private static void copyStreamToFile(InputStream inputStream, File outputFile) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(outputFile);
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    VADLog.e(TAG, "Failed to close inputStream", e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    VADLog.e(TAG, "Failed to close outputStream", e);
                }
            }
        }
    }
}
