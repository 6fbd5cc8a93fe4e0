/*
 * Static helpers shared by the ad bridge: a lazily set application context, a themed
 * ColorStateList cache, reflection and JSON conversion, URI and media-header parsing,
 * message-channel setup for the platform CookieManager, plugin load report maps, and argument,
 * state and index checks. Shared state is limited to the volatile appContext and to the
 * ResourcesCompatCache map, lock and thread-local used by getColorStateList. The index checks
 * build their failure text through formatIndexError. The abstract instance methods are callbacks
 * over CacheEntry, CacheKey and CacheValue that a subclass supplies.
 */
package ad.bridge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.loader.h_2;
import com.vivo.adloadsdk.manager.entity.b_2;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import bytes.ParsableByteArray;
import cache.CacheEntry;
import cache.CacheKey;
import cache.CacheValue;
import channel.MessageChannel;
import check.Failures;
import codec.FallbackCodec;
import datasource.Closeable2;
import extractor.ExtractorInput;
import holder.NonNullHolder;
import plugin.dao.IndexChecker;
import maps.MapUtils;
import messages.SizeMessages;
import ads.plugin.AdMethodHandler;
import messaging.ChannelCodec;
import nulls.NullChecks;
import pigeon.ApiRegistrar;
import reflection.ReflectiveCall;
import res.ColorStateEntry;
import res.ColorStateListInflater;
import res.ResourceKey;
import res.ResourcesCompatCache;
import text.FileUtils;
import ui.DrawableProvider;
import webview.CookieManagerHandler;
import webview.WebViewHostApi;

public abstract class AdHelper {
    /**
     * Read without a lock by getAppContext; volatile makes a value set under initAppContext's lock
     * visible to every thread. Once non-null it is never replaced.
     */
    public static volatile Context appContext;

    public abstract void onEntryReplaced(CacheEntry entry, CacheEntry next);

    public abstract void onEntryRemoved(CacheEntry entry, Thread thread);

    public abstract void onListChanged(ArrayList list);

    public abstract boolean shouldEvict(CacheKey key, CacheValue expected, CacheValue update);

    public abstract boolean matchesKey(CacheKey key, Object expected, Object update);

    public abstract boolean shouldMerge(CacheKey key, CacheEntry expected, CacheEntry update);

    /**
     * Falls back to AppHolder.application when nothing has set the context yet. If neither source
     * is available it returns null, and the next call tries again.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            initAppContext(null);
        }
        return appContext;
    }

    public static synchronized void initAppContext(Context context) {
        // Because this check runs inside the synchronized method, the first successful caller
        // wins, and later calls change nothing, even when they pass a different context.
        if (appContext != null) {
            return;
        }
        if (context != null) {
            // Keeping the application context rather than the caller's context stops the static
            // field from holding on to a shorter-lived context such as an activity.
            appContext = context.getApplicationContext();
        } else if (AppHolder.application != null) {
            try {
                appContext = AppHolder.application;
            } catch (Throwable t) {
            }
        }
    }

    /**
     * A null argument is a no-op, and an IOException from close is swallowed, so this can run in
     * cleanup paths without replacing an earlier exception.
     */
    public static void closeQuietly(Closeable2 closeable2) {
        if (closeable2 != null) {
            try {
                closeable2.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Resolves in three stages. A cache hit keyed by Resources and Theme comes first; otherwise
     * the resource's XML is inflated here; failing that, the framework's getColorStateList is
     * used. Only results inflated here are cached.
     */
    public static ColorStateList getColorStateList(Context context, int i) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ResourceKey resourceKey = new ResourceKey(resources, theme);
        ColorStateList factoryForTheme = null;
        // Cache reads and writes both hold ResourcesCompatCache.lock, but inflation happens
        // outside the lock, so concurrent callers may each inflate the same id.
        synchronized (ResourcesCompatCache.lock) {
            SparseArray sparseArray = (SparseArray) ResourcesCompatCache.cache.get(resourceKey);
            if (sparseArray != null && sparseArray.size() > 0) {
                ColorStateEntry colorStateEntry = (ColorStateEntry) sparseArray.get(i);
                if (colorStateEntry != null) {
                    // An entry is reused only if it was built for the current Configuration and
                    // for the same theme, compared by hash code. A null theme matches only an
                    // entry whose stored hash is 0.
                    if (colorStateEntry.configuration.equals(resources.getConfiguration())
                            && ((theme == null && colorStateEntry.themeHashCode == 0)
                            || (theme != null && colorStateEntry.themeHashCode == theme.hashCode()))) {
                        factoryForTheme = colorStateEntry.colorStateList;
                    } else {
                        // stale entry for another configuration or theme
                        sparseArray.remove(i);
                    }
                }
            }
        }
        if (factoryForTheme != null) {
            return factoryForTheme;
        }
        // Each thread reuses its own TypedValue instead of allocating one per lookup. It is only
        // used outside the lock, so per-thread ownership is enough.
        ThreadLocal tempValue = ResourcesCompatCache.tempTypedValue;
        TypedValue value = (TypedValue) tempValue.get();
        if (value == null) {
            value = new TypedValue();
            tempValue.set(value);
        }
        // With resolveRefs set to true, references are followed to the final value before its type
        // is checked.
        resources.getValue(i, value, true);
        // plain color values are left to the framework, only XML resources are inflated here
        if (value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT) {
            XmlResourceParser xml = resources.getXml(i);
            try {
                // An inflation failure is logged and leaves factoryForTheme null, which routes the
                // call to the framework fallback below instead of propagating.
                factoryForTheme = ColorStateListInflater.createFromXml(resources, xml, theme);
            } catch (Exception e) {
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        if (factoryForTheme != null) {
            synchronized (ResourcesCompatCache.lock) {
                WeakHashMap weakHashMap = ResourcesCompatCache.cache;
                SparseArray sparseArray = (SparseArray) weakHashMap.get(resourceKey);
                if (sparseArray == null) {
                    sparseArray = new SparseArray();
                    weakHashMap.put(resourceKey, sparseArray);
                }
                // The configuration current at insertion is stored with the theme, so the check
                // above can detect a later change of either one.
                sparseArray.append(i, new ColorStateEntry(factoryForTheme, resourceKey.resources.getConfiguration(), theme));
            }
        } else {
            // Reached for plain color values, for failed inflation, or when the inflater returns
            // null. Results from this path are not cached.
            factoryForTheme = resources.getColorStateList(i, theme);
        }
        return factoryForTheme;
    }

    public static Drawable getDrawable(Context context, int i) {
        return DrawableProvider.getInstance().getDrawable(context, i);
    }

    /**
     * Looks the platform method up by reflection so the code also runs where the class or method
     * is absent. Any Throwable yields an empty set.
     */
    public static Set<int[]> getEmojiConsistencySet() {
        Object ret = null;
        try {
            Class mod = Class.forName("android.text.EmojiConsistency");
            Method getEcsMethod = mod.getMethod("getEmojiConsistencySet");

            ret = getEcsMethod.invoke(null);
            if (ret == null) {
                return Collections.emptySet();
            }

            Set<int[]> rst = (Set<int[]>) ret;
            // Every element is checked before the set is returned as Set<int[]>. A single element
            // that is not an int[] makes the whole result empty rather than failing later with a
            // ClassCastException.
            for (Object element : rst) {
                if (!(element instanceof int[])) {
                    return Collections.emptySet();
                }
            }
            return rst;

        } catch (Throwable e) {
            return Collections.emptySet();
        }
    }

    /**
     * Returns the input unchanged when it is opaque or has no CMCD parameter. Otherwise the query
     * is rebuilt without any CMCD values, with values grouped by name in first-seen order. For
     * example, "?a=1&CMCD=x&b=2&a=3" becomes "?a=1&a=3&b=2". Path and fragment are kept.
     */
    public static Uri stripCmcdParams(Uri uri) {
        if (!uri.isHierarchical() || uri.getQueryParameter("CMCD") == null) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon();
        // Clearing is required because buildUpon copies the old query, and the appends below would
        // otherwise duplicate every kept parameter.
        builder.clearQuery();
        for (String str : uri.getQueryParameterNames()) {
            if (!str.equals("CMCD")) {
                for (String str2 : uri.getQueryParameters(str)) {
                    builder.appendQueryParameter(str, str2);
                }
            }
        }
        return builder.build();
    }

    // Registers one channel per CookieManager call; the handler's index selects the call.
    public static void setUpCookieManagerChannels(AdMethodHandler messenger,
                                                  WebViewHostApi webViewHostApi) {
        // Throws a NullPointerException up front when messenger is null, before any channel is
        // created.
        messenger.getClass();
        ApiRegistrar registrar;
        ChannelCodec codec;
        // The registrar's codec is used when the host API has a registrar. Otherwise a new
        // FallbackCodec(4) is built for this call.
        if (webViewHostApi != null && (registrar = webViewHostApi.registrar) != null) {
            codec = registrar.getCodec();
        } else {
            codec = new FallbackCodec(4);
        }
        MessageChannel instanceChannel = new MessageChannel(messenger,
                "dev.flutter.pigeon.webview_flutter_android.CookieManager.instance", codec, null);
        // Handler indices 0 to 4 follow the channel order: instance, setCookie, removeAllCookies,
        // setAcceptThirdPartyCookies, getCookies. With a null host API, each channel is given a
        // null handler instead.
        if (webViewHostApi != null) {
            instanceChannel.setMessageHandler(new CookieManagerHandler(webViewHostApi, 0));
        } else {
            instanceChannel.setMessageHandler(null);
        }
        MessageChannel setCookieChannel = new MessageChannel(messenger,
                "dev.flutter.pigeon.webview_flutter_android.CookieManager.setCookie", codec, null);
        if (webViewHostApi != null) {
            setCookieChannel.setMessageHandler(new CookieManagerHandler(webViewHostApi, 1));
        } else {
            setCookieChannel.setMessageHandler(null);
        }
        MessageChannel removeAllCookiesChannel = new MessageChannel(messenger,
                "dev.flutter.pigeon.webview_flutter_android.CookieManager.removeAllCookies", codec, null);
        if (webViewHostApi != null) {
            removeAllCookiesChannel.setMessageHandler(new CookieManagerHandler(webViewHostApi, 2));
        } else {
            removeAllCookiesChannel.setMessageHandler(null);
        }
        MessageChannel thirdPartyChannel = new MessageChannel(messenger,
                "dev.flutter.pigeon.webview_flutter_android.CookieManager.setAcceptThirdPartyCookies", codec, null);
        if (webViewHostApi != null) {
            thirdPartyChannel.setMessageHandler(new CookieManagerHandler(webViewHostApi, 3));
        } else {
            thirdPartyChannel.setMessageHandler(null);
        }
        MessageChannel getCookiesChannel = new MessageChannel(messenger,
                "dev.flutter.pigeon.webview_flutter_android.CookieManager.getCookies", codec, null);
        // The early return only skips the null-handler branch; both paths end after this fifth
        // channel.
        if (webViewHostApi != null) {
            getCookiesChannel.setMessageHandler(new CookieManagerHandler(webViewHostApi, 4));
            return;
        }
        getCookiesChannel.setMessageHandler(null);
    }

    /**
     * Scans ISO base media boxes from the current read position. The first box must have the
     * expected type and brand. If z is false, that check alone decides the result; otherwise later
     * boxes are skipped until one of the second expected type appears. Returns false at end of
     * input or on a malformed size.
     */
    public static boolean skipToTypeBox(ExtractorInput extractorInput, boolean z) throws IOException {
        ParsableByteArray parsableByteArray = new ParsableByteArray(16);
        int i = 1;
        while (true) {
            int i2;
            parsableByteArray.setPosition(0);
            if (!extractorInput.readFully(parsableByteArray.data, 0, 8, true)) {
                return false;
            }
            // Each header is a 32-bit unsigned size followed by a 32-bit type, and the size
            // includes the header itself.
            long unsignedInt = parsableByteArray.readUnsignedInt();
            int readInt = parsableByteArray.readInt();
            if (unsignedInt == 1) {
                // 64-bit box size follows the type
                if (!extractorInput.readFully(parsableByteArray.data, 8, 8, true)) {
                    return false;
                }
                unsignedInt = parsableByteArray.readLong();
                i2 = 16;
            } else {
                i2 = 8;
            }
            // A size smaller than its own header is malformed. This also rejects size 0, which
            // would mean the box runs to the end of the input.
            if (unsignedInt < ((long) i2)) {
                return false;
            }
            // Converts the size to a payload length; for example, size 24 with an 8-byte header
            // leaves 16 payload bytes.
            i2 = (int) (unsignedInt - ((long) i2));
            if (i != 0) {
                // first box must be 'ftyp' with the 'heic' brand
                if (readInt != 1718909296 || i2 < 8) {
                    return false;
                }
                parsableByteArray.setPosition(0);
                extractorInput.readFully(parsableByteArray.data, 0, 4, false);
                if (parsableByteArray.readInt() != 1751476579) {
                    return false;
                }
                if (z) {
                    // The 4 brand bytes were already consumed, so only the rest of the payload is
                    // skipped before the scan continues with ordinary boxes.
                    extractorInput.skipFully(i2 - 4, false);
                    i = 0;
                } else {
                    return true;
                }
            } else if (readInt == 1836086884) {
                // 'mpvd' box found
                return true;
            } else {
                // An empty box needs no skip, since the next header follows directly.
                if (i2 != 0) {
                    extractorInput.skipFully(i2, false);
                }
            }
        }
    }

    /**
     * Runs a reflective call that reports success as a Boolean. A false result logs the class
     * name, and a missing class or method is logged and returns false. Other exceptions, including
     * unboxing a null result, reach the caller.
     */
    public static final boolean invokeGuarded(String className, ReflectiveCall call) {
        try {
            // lets the checked exceptions below be caught
            if (false) {
                throw (ClassNotFoundException) null;
            }
            if (false) {
                throw (NoSuchMethodException) null;
            }
            boolean result = (Boolean) call.invoke();
            if (!result) {
                Log.e("ReflectionGuard", className);
            }
            return result;
        } catch (ClassNotFoundException e1) {
            Log.e("ReflectionGuard", "ClassNotFound: ".concat(className));
        } catch (NoSuchMethodException e2) {
            Log.e("ReflectionGuard", "NoSuchMethod: ".concat(className));
        }

        return false;
    }


    /**
     * Converts a value into something JSONObject and JSONArray accept. Null becomes
     * JSONObject.NULL; collections and arrays, including primitive arrays, become JSONArray; maps
     * become JSONObject. Boxed primitives and strings pass through, other java.* types become
     * their toString, and anything else becomes null.
     */
    public static Object toJsonValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JSONArray
                || value instanceof JSONObject
                || value.equals(JSONObject.NULL)) {
            return value;
        }
        try {
            // Elements convert recursively, so [1, [2]] yields a JSONArray holding a nested
            // JSONArray.
            if (value instanceof Collection) {
                JSONArray array = new JSONArray();
                Collection<?> collection = (Collection<?>) value;
                for (Object o : collection) {
                    array.put(toJsonValue(o));
                }
                return array;
            } else if (value.getClass().isArray()) {
                final JSONArray array = new JSONArray();
                final int length = Array.getLength(value);
                for (int i = 0; i < length; ++i) {
                    array.put(toJsonValue(Array.get(value, i)));
                }
                return array;
            } else if (value instanceof Map) {
                JSONObject object = new JSONObject();
                Map<?, ?> map = (Map<?, ?>) value;
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    // Keys are cast to String, so a non-String key throws a ClassCastException
                    // that is caught below. The whole map then converts to null rather than just
                    // that entry being skipped.
                    object.put((String) entry.getKey(), toJsonValue(entry.getValue()));
                }
                return object;
            } else if (value instanceof Boolean
                    || value instanceof Byte
                    || value instanceof Character
                    || value instanceof Double
                    || value instanceof Float
                    || value instanceof Integer
                    || value instanceof Long
                    || value instanceof Short) {
                return value;
            } else if (value instanceof String) {
                return value;
            } else if (value.getClass().getPackage().getName().startsWith("java.")) {
                return value.toString();
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns "" for null, so callers can store the result without a null check.
     */
    public static String getStackTraceString(Exception exception) {
        if (exception == null) {
            return "";
        } else {
            StringWriter stringWriter = new StringWriter();

            try {
                // The whole trace, including causes, is written into the StringWriter, which
                // supplies the returned text.
                exception.printStackTrace(new PrintWriter(stringWriter));
            } catch (Exception printError) {
                printError.printStackTrace();
            }

            return stringWriter.toString();
        }
    }

    /**
     * The version entry is added only when the plugin lookup succeeds, and msg only when an
     * exception is given. The status is always recorded as a string.
     */
    public static void buildPluginLoadMap(Bundle bundle, Exception exception, int loadStatus) {
        int pluginId = bundle.getInt("plugin_id");
        String page = bundle.getString("plugin_page");
        b_2 plugin = LightApp.getInstance().findPluginById(pluginId);
        Map maps = new HashMap();
        maps.put("pluginSv", String.valueOf(pluginId));
        maps.put("page", page);
        if (plugin != null) {
            maps.put("version", String.valueOf(plugin.a));
        }

        if (exception != null) {
            maps.put("msg", getStackTraceString(exception));
        }

        maps.put("pluginLoadStatus", String.valueOf(loadStatus));
    }

    /**
     * Entries are built only for non-null plugin info. When an exception is passed, reason holds
     * its full stack trace.
     */
    public static void buildLoadReport(h_2 pluginInfo, String page, int loadStatus,
                                       long loadTime, Exception exception) {
        if (pluginInfo != null) {
            Map maps = new HashMap();
            maps.put("pluginSv", String.valueOf(pluginInfo.a));
            maps.put("pluginSvN", String.valueOf(pluginInfo.c));
            maps.put("pluginApiVersion", String.valueOf(pluginInfo.d_3));
            maps.put("page", page);
            if (exception != null) {
                maps.put("reason", getStackTraceString(exception));
            }

            maps.put("loadTime", String.valueOf(loadTime));
            maps.put("pluginLoadStatus", String.valueOf(loadStatus));
            maps.put("strategyId", String.valueOf(pluginInfo.h));
        }
    }

    /**
     * plugin must be non-null, since its field is read without a check.
     */
    public static void buildVersionReport(b_2 plugin, int loadStatus, IOException exception) {
        Map maps = new HashMap();
        maps.put("version", String.valueOf(plugin.a));
        if (exception != null) {
            maps.put("msg", getStackTraceString(exception));
        }

        maps.put("pluginLoadStatus", String.valueOf(loadStatus));
    }

    /**
     * A null plugin produces no entries.
     */
    public static void buildLoadTimeReport(b_2 plugin, long loadTime) {
        if (plugin != null) {
            Map maps = new HashMap();
            maps.put("pluginSv", String.valueOf(plugin.a));
            maps.put("pluginSvN", String.valueOf(plugin.c));
            maps.put("pluginApiVersion", String.valueOf(plugin.d_3));
            MapUtils.putEntries(maps, "loadTime", String.valueOf(loadTime), 1, "pluginLoadStatus");
            maps.put("strategyId", String.valueOf(plugin.h));
        }
    }

    /**
     * Shared by the position-index checks, with desc naming the argument. Cases are tested in
     * order: a negative index, then a negative size (reported as an argument error with no text
     * returned), then an index past size. For example, (5, 3, "index") gives "index (5) must not
     * be greater than size (3)".
     */
    public static String formatIndexError(int index, int size, String desc) {
        if (index < 0) {
            return FileUtils.format("%s (%s) must not be negative", new Object[]{desc, index});
        } else if (size < 0) {
            Failures.failArgument(SizeMessages.withSize(size, "negative size: "));
            return null;
        } else {
            return FileUtils.format("%s (%s) must not be greater than size (%s)", new Object[]{desc, index, size});
        }
    }

    /**
     * The check helpers receive an already evaluated condition and format their message only when
     * it is false, so a passing check does no string formatting.
     */
    public static void checkIndexMessage(int first, int second, String message, boolean expression) {
        if (!expression) {
            Failures.failArgument(FileUtils.format(message, new Object[]{first, second}));
        }
    }

    public static void checkValueMessage(int value, String message, boolean expression) {
        if (!expression) {
            Failures.failArgument(FileUtils.format(message, new Object[]{value}));
        }
    }

    public static void checkLongRangeMessage(long first, long second, String message, boolean expression) {
        if (!expression) {
            Failures.failArgument(FileUtils.format(message, new Object[]{first, second}));
        }
    }

    public static void checkLongMessage(long value, String message, boolean expression) {
        if (!expression) {
            Failures.failArgument(FileUtils.format(message, new Object[]{value}));
        }
    }

    public static void checkObjectMessage(String message, Object value, boolean expression) {
        if (!expression) {
            Failures.failArgument(FileUtils.format(message, new Object[]{value}));
        }
    }

    public static void checkMessage(String message, boolean expression) {
        if (!expression) {
            Failures.failArgument(message);
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            Failures.failArgument();
        }
    }

    public static void checkComparable(boolean expression, String message, Object first, Comparable second) {
        if (!expression) {
            Failures.failArgument(FileUtils.format(message, new Object[]{first, second}));
        }
    }

    /**
     * NaN is tested first, and both infinities fail with the "must not be infinite" message.
     */
    public static void checkFinite(float value, String name) {
        if (Float.isNaN(value)) {
            Failures.failArgument(name.concat(" must not be NaN"));
        } else if (Float.isInfinite(value)) {
            Failures.failArgument(name.concat(" must not be infinite"));
        }
    }

    /**
     * An element index must satisfy 0 <= i < size, while checkPositionIndex also accepts i ==
     * size. For example, (3, 3) fails here with "index (3) must be less than size (3)".
     */
    public static void checkElementIndex(int i, int i2) {
        if (i < 0 || i >= i2) {
            String message;
            if (i < 0) {
                message = FileUtils.format("%s (%s) must not be negative", new Object[]{"index", i});
            } else if (i2 < 0) {
                Failures.failArgument(SizeMessages.withSize(i2, "negative size: "));
                return;
            } else {
                message = FileUtils.format("%s (%s) must be less than size (%s)", new Object[]{"index", i, i2});
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    public static void requireNonNullHolder(NonNullHolder holder) {
        // throws on null
        holder.getClass();
    }

    /**
     * Both this method and requireNonNullValue pass the given message to
     * NullChecks.throwNullPointer when the value is null.
     */
    public static void requireNonNull(Object value, String message) {
        if (value == null) {
            NullChecks.throwNullPointer(message);
        }
    }

    public static void requireNonNullValue(Object value, String message) {
        if (value == null) {
            NullChecks.throwNullPointer(message);
        }
    }

    /**
     * A position index may range over 0..size inclusive, so (3, 3) passes while (4, 3) fails with
     * the "greater than size" text.
     */
    public static void checkPositionIndex(int i, int i2) {
        if (i < 0 || i > i2) {
            IndexChecker.fail(formatIndexError(i, i2, "index"));
        }
    }

    /**
     * Checks that 0 <= i <= j <= size. The message reports the first problem in order: start out
     * of range, end out of range, then end before start. For example, (2, 1, 5) gives "end index
     * (1) must not be less than start index (2)".
     */
    public static void checkPositionIndexes(int i, int j, int i2) {
        if (i < 0 || i > j || j > i2) {
            throw new IndexOutOfBoundsException(i >= 0 && i <= i2 ? (j >= 0 && j <= i2) ? FileUtils.format("end index (%s) must not be less than start index (%s)", new Object[]{j, i}) : formatIndexError(j, i2, "end index") : formatIndexError(i, i2, "start index"));
        }
    }

    /**
     * The state checks report through Failures.failState rather than failArgument.
     */
    public static void checkStateMessage(String message, boolean expression) {
        if (!expression) {
            Failures.failState(message);
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            Failures.failState();
        }
    }
}
