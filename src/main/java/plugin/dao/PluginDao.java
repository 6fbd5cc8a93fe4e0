/*
 * Bundles several unrelated jobs, chosen by which constructor built the instance, and reuses the
 * same six Object fields for each. The Application constructor makes it a SQLite store for plugin
 * records and ready version ranges, where every query or insert goes through a reference-counted
 * openDatabase/closeDatabase pair. The int constructor either fills drawable resource-id tables
 * that getTintList searches, or, for 5, sets up an asset name and a one-shot latch that
 * readFromAsset releases after loading two blocks through openAsset. The listener methods and
 * updateItems read the same fields as lists and maps, and the static helpers build tints, a star
 * rating drawable and player-position item matches.
 */
package plugin.dao;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import b1.l0;

import com.tordenia.tofel.R;
import com.vivo.adloadsdk.AdLogger;
import com.vivo.adloadsdk.manager.db.PluginDbHelper;
import com.vivo.adloadsdk.manager.entity.Plugin;
import com.vivo.adloadsdk.manager.entity.PluginBrief;
import com.vivo.adloadsdk.manager.entity.PluginComponentConverter;
import com.vivo.adloadsdk.manager.entity.PluginVersionRange;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_expression.ExpressionListener;
import com.zk.adengine.lk_expression.VariableBinding;
import com.zk.adengine.lk_expression.VariableListener;
import com.zk.adengine.lk_variable.Variable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import m.j1_2;
import m.o1_2;

import org.json.JSONArray;
import org.json.JSONObject;

import r1.j0_2;

import ra.w;

import task.DelayedTask;

import u0.n0_2;
import u0.p;
import u0.q0_2;
import u0.s0_2;

import u6.d1_2;
import u6.i0_2;

import ad.bridge.h0_2;

import x0.f0_2;

/**
 * Every field is typed Object because each constructor stores something different in it, and each
 * method casts a field to what its own constructor stored. Calling a method on an instance built
 * by another constructor therefore fails with a ClassCastException or NullPointerException.
 */
public final class PluginDao implements VariableListener, ExpressionListener {
    /**
     * Holds the PluginDbHelper for the database role, an AtomicBoolean for type 5, a drawable id
     * array for the other int types, or codec info.
     */
    public Object dbHelper;
    /**
     * In the database role, this is the shared open SQLiteDatabase, or null while no caller holds
     * it open. Type 5 stores the latch here, getTintList scans it as an int array, and updateItems
     * reads it as an i0_2 list.
     */
    public Object database;
    /**
     * In the database role, this counts outstanding openDatabase calls that closeDatabase has not
     * yet balanced. setVariable reads it as a Variable list, notifyItem reads it as the previous
     * item map, and readFromAsset replaces it with the first loaded block.
     */
    public Object openCount;
    public Object converter;
    public Object activityConverter;
    public Object receiverConverter;

    /**
     * Only 5 selects the asset-loading setup; every other value builds the drawable tables.
     */
    public PluginDao(int type) {
        switch (type) {
            case 5:
                dbHelper = new AtomicBoolean(false);
                // Starts at 1 so that one countDown in readFromAsset releases every thread waiting
                // on it, whether the load succeeds or fails.
                database = new CountDownLatch(1);
                // Name of the asset that openAsset opens.
                receiverConverter = "PublicSuffixDatabase.list";
                return;
            default:
                dbHelper = new int[]{
                        R.drawable.abc_textfield_search_default_mtrl_alpha,
                        R.drawable.abc_textfield_default_mtrl_alpha,
                        R.drawable.abc_ab_share_pack_mtrl_alpha
                };
                // getTintList gives any drawable id in this table the colorControlNormal tint.
                database = new int[]{
                        R.drawable.abc_ic_commit_search_api_mtrl_alpha,
                        R.drawable.abc_seekbar_tick_mark_material,
                        R.drawable.abc_ic_menu_share_mtrl_alpha,
                        R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
                        R.drawable.abc_ic_menu_cut_mtrl_alpha,
                        R.drawable.abc_ic_menu_selectall_mtrl_alpha,
                        R.drawable.abc_ic_menu_paste_mtrl_am_alpha
                };
                openCount = new int[]{
                        R.drawable.abc_textfield_activated_mtrl_alpha,
                        R.drawable.abc_textfield_search_activated_mtrl_alpha,
                        R.drawable.abc_cab_background_top_mtrl_alpha,
                        R.drawable.abc_text_cursor_material,
                        R.drawable.abc_text_select_handle_left_mtrl,
                        R.drawable.abc_text_select_handle_middle_mtrl,
                        R.drawable.abc_text_select_handle_right_mtrl
                };
                converter = new int[]{
                        R.drawable.abc_popup_background_mtrl_mult,
                        R.drawable.abc_cab_background_internal_bg,
                        R.drawable.abc_menu_hardkey_panel_mtrl_mult
                };
                // getTintList tints ids in this table with abc_tint_default.
                activityConverter = new int[]{
                        R.drawable.abc_tab_indicator_material,
                        R.drawable.abc_textfield_search_material
                };
                // getTintList tints ids in this table with abc_tint_btn_checkable.
                receiverConverter = new int[]{
                        R.drawable.abc_btn_check_material,
                        R.drawable.abc_btn_radio_material,
                        R.drawable.abc_btn_check_material_anim,
                        R.drawable.abc_btn_radio_material_anim
                };
                return;
        }
    }

    /**
     * Linear scan that returns on the first equal id. An empty array gives false, and a null array
     * throws a NullPointerException when the loop starts.
     */
    public static boolean containsResId(int[] array, int key) {
        for (int id : array) {
            if (id == key) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据特定的颜色创建带有特定色调的ColorStateList
     */
    public static ColorStateList createDefaultTint(Context context, int color) {
        final int highlightColor = o1_2.c(context, R.attr.colorControlHighlight);
        final int disabledColor = o1_2.b(context, R.attr.colorButtonNormal);
        final int pressedColor = y.a_2.b(highlightColor, color);
        // The state sets and colors pair up by position. ColorStateList uses the first set that
        // matches the view's state, so the order of entries sets precedence and the last entry is
        // the fallback.
        return new ColorStateList(
                new int[][]{
                        o1_2.b,
                        o1_2.d,
                        o1_2.c,
                        o1_2.f
                },
                new int[]{
                        disabledColor,
                        pressedColor,
                        y.a_2.b(highlightColor, color),
                        color
                }
        );
    }

    /**
     * Works out the current window uid (null when the timeline is empty) and the current ad-group
     * index (-1 while an ad plays or the timeline is empty). It then returns the first list item
     * that isMatchingItem accepts, falling back to target only when the list is empty. A non-empty
     * list with no match gives null even if target would match.
     */
    public static j0_2 findMatchingItem(
            n0_2 player,
            i0_2 items,
            j0_2 target,
            q0_2 window) {
        final Object windowUid;
        // The player must actually be an l0, or the cast throws.
        final l0 wplayer = (l0) player;
        s0_2 timeline = wplayer.j();
        int currentWindowIndex = wplayer.g();
        if (!timeline.p()) {
            windowUid = timeline.l(currentWindowIndex);
        } else {
            windowUid = null;
        }
        int currentAdGroupIndex;
        if (!wplayer.r() && !timeline.p()) {
            // The position read from the player is passed through f0_2.O and offset by window.e
            // before it is looked up in the period found for the current window.
            currentAdGroupIndex = timeline.f(currentWindowIndex, window, false)
                    .b(f0_2.O(wplayer.h()) - window.e);
        } else {
            currentAdGroupIndex = -1;
        }

        for (int i = 0; i < items.size(); ++i) {
            j0_2 bufferedItem = (j0_2) items.get(i);
            if (isMatchingItem(bufferedItem, windowUid, wplayer.r(), wplayer.d(),
                    wplayer.e(), currentAdGroupIndex)) {
                return bufferedItem;
            }
        }

        // The fallback applies only to an empty list; a non-empty list that gives no match never
        // checks target.
        if (items.isEmpty() && target != null
                && isMatchingItem(target, windowUid, wplayer.r(), wplayer.d(),
                wplayer.e(), currentAdGroupIndex)) {
            return target;
        }
        return null;
    }

    // Layers the full and half star bitmaps into a rating bar drawable
    public static LayerDrawable createRatingStarsDrawable(j1_2 manager, Context context, int sizeResId) {
        // A star drawable that is already a BitmapDrawable of exactly size×size pixels is reused.
        // Any other drawable is drawn into a new ARGB_8888 bitmap of that size, so every layer has
        // the same tile size.
        int size = context.getResources().getDimensionPixelSize(sizeResId);
        Drawable star = manager.d(context, R.drawable.abc_star_black_48dp);
        Drawable halfStar = manager.d(context, R.drawable.abc_star_half_black_48dp);
        BitmapDrawable background;
        BitmapDrawable progress;
        if (star instanceof BitmapDrawable && star.getIntrinsicWidth() == size
                && star.getIntrinsicHeight() == size) {
            background = (BitmapDrawable) star;
            // progress wraps the same bitmap in a separate BitmapDrawable, so the repeat tile mode
            // set on it below does not change the background layer.
            progress = new BitmapDrawable(background.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            star.setBounds(0, 0, size, size);
            star.draw(canvas);
            background = new BitmapDrawable(bitmap);
            progress = new BitmapDrawable(bitmap);
        }
        // Horizontal repeat lays the single star out once per star width across the bar. For
        // example, a 48 px star on a 240 px bar shows five stars.
        progress.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable secondaryProgress;
        // The half star follows the same rule as the full star: it is reused only when it is
        // already a bitmap of the requested size.
        if (halfStar instanceof BitmapDrawable && halfStar.getIntrinsicWidth() == size
                && halfStar.getIntrinsicHeight() == size) {
            secondaryProgress = (BitmapDrawable) halfStar;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            halfStar.setBounds(0, 0, size, size);
            halfStar.draw(canvas);
            secondaryProgress = new BitmapDrawable(bitmap);
        }
        // The array order sets the drawing order and the indices that the setId calls use, so
        // progress is drawn on top of secondaryProgress, which is drawn on top of background.
        LayerDrawable result = new LayerDrawable(new Drawable[]{background, secondaryProgress, progress});
        result.setId(0, android.R.id.background);
        result.setId(1, android.R.id.secondaryProgress);
        result.setId(2, android.R.id.progress);
        return result;
    }

    /**
     * Matches when the uids are equal and either the stream is in an ad with the same group and
     * index in group, or the stream is not in an ad, the item's group index is -1 and item.e
     * equals the last argument. findMatchingItem passes its computed ad-group index as that last
     * argument. For example, with no ad, item.b = -1, item.e = 3 and a last argument of 3, the
     * result is true. A null uid gives false, but a null item.a throws.
     */
    public static boolean isMatchingItem(
            j0_2 item,
            Object uid,
            boolean streamCurrentlyAd,
            int streamAdGroupIndex,
            int streamAdIndexInAdGroup,
            int streamLoadedNextWindowIndexInStream) {
        final Object itemUid = item.a;
        final int startGroupIndexInStream = item.b;
        return itemUid.equals(uid)
                && (streamCurrentlyAd && startGroupIndexInStream == streamAdGroupIndex
                && item.c == streamAdIndexInAdGroup
                || (!streamCurrentlyAd && startGroupIndexInStream == -1
                && item.e == streamLoadedNextWindowIndexInStream)
        );
    }

    public static void applyTint(Drawable drawable, int tint, PorterDuff.Mode tintMode) {
        // mutate() keeps the color filter from reaching other drawables that share the same
        // constant state.
        drawable = drawable.mutate();
        if (tintMode == null) {
            // A null mode falls back to m.o_2.b.
            tintMode = m.o_2.b;
        }
        PorterDuffColorFilter filter;
        // The lookup runs while holding the m.o_2 class lock, so it is serialized with any other
        // code that locks that class.
        synchronized (m.o_2.class) {
            filter = j1_2.f(tint, tintMode);
        }
        drawable.setColorFilter(filter);
    }

    /**
     * Database role: the helper targets "plugin.db" at schema version 3, and no connection is
     * opened until the first openDatabase call. The counter starts at 0, and the two converter
     * instances handle the activity and receiver component columns respectively.
     */
    public PluginDao(Application context) {
        PluginDbHelper helper = new PluginDbHelper(context, "plugin.db", null, 3);
        helper.application = context;
        dbHelper = helper;
        this.openCount = new AtomicInteger();
        converter = new DelayedTask(18);
        activityConverter = new PluginComponentConverter(0);
        receiverConverter = new PluginComponentConverter(1);
    }

    /**
     * Stores each argument in the field at the same position and does no validation.
     */
    public PluginDao(k1.o_2 codecInfo, MediaFormat mediaFormat, p format, Surface surface,
                     MediaCrypto crypto, k1.j codecOptions) {
        dbHelper = codecInfo;
        database = mediaFormat;
        openCount = format;
        converter = surface;
        activityConverter = crypto;
        receiverConverter = codecOptions;
    }

    /**
     * Leaves every field null. openDatabase and closeDatabase then do nothing, while most other
     * methods throw when they cast a field.
     */
    public PluginDao() {
    }

    /**
     * The checks run in order and the first match wins, so single-id cases are tested before the
     * table lookups. The three table checks cast fields to int[], which works only on an instance
     * built by the int constructor with a value other than 5. An id that no branch recognizes
     * gives null.
     */
    public ColorStateList getTintList(
            Context context, int resId) {
        ColorStateList tint = null;
        if (resId == R.drawable.abc_edit_text_material) {
            tint = h0_2.B(context, R.color.abc_tint_edittext);
        } else if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            tint = h0_2.B(context, R.color.abc_tint_switch_track);
        } else if (resId == R.drawable.abc_switch_thumb_material) {
            // Three parallel arrays for the switch thumb: disabled, the o1_2.e state, and default.
            // Both branches fill them in the same order, so the ColorStateList below resolves the
            // states the same way.
            final int[][] states = new int[3][];
            final int[] colors = new int[3];
            final ColorStateList thumbColor = o1_2.d(context, R.attr.colorSwitchThumbNormal);
            if (thumbColor != null && thumbColor.isStateful()) {
                // If colorSwitchThumbNormal is a valid ColorStateList, extract the default and
                // disabled colors from it
                // Disabled state
                states[0] = o1_2.b;
                colors[0] = thumbColor.getColorForState(states[0], 0);
                states[1] = o1_2.e;
                // Both branches take this entry from colorControlActivated; only the disabled and
                // default colors depend on whether colorSwitchThumbNormal is stateful.
                colors[1] = o1_2.c(context, R.attr.colorControlActivated);
                // Default enabled state
                states[2] = o1_2.f;
                colors[2] = thumbColor.getDefaultColor();
            } else {
                // Else, use colorSwitchThumbNormal as a plain color
                // Disabled state
                states[0] = o1_2.b;
                colors[0] = o1_2.b(context, R.attr.colorSwitchThumbNormal);

                states[1] = o1_2.e;
                colors[1] = o1_2.c(context, R.attr.colorControlActivated);

                // Default enabled state
                states[2] = o1_2.f;
                colors[2] = o1_2.c(context, R.attr.colorSwitchThumbNormal);
            }
            tint = new ColorStateList(states, colors);

        } else if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            tint = createDefaultTint(context, o1_2.c(context,
                    R.attr.colorButtonNormal));
        } else if (resId == R.drawable.abc_btn_borderless_material) {
            tint = createDefaultTint(context, Color.TRANSPARENT);
        } else if (resId == R.drawable.abc_btn_colored_material) {
            tint = createDefaultTint(context, o1_2.c(context,
                    R.attr.colorAccent));
        } else if (resId == R.drawable.abc_spinner_mtrl_am_alpha
                || resId == R.drawable.abc_spinner_textfield_background_material) {
            tint = h0_2.B(context, R.color.abc_tint_spinner);
        } else if (containsResId((int[]) database, resId)) {
            tint = o1_2.d(context, R.attr.colorControlNormal);
        } else if (containsResId((int[]) activityConverter, resId)) {
            tint = h0_2.B(context, R.color.abc_tint_default);
        } else if (containsResId((int[]) receiverConverter, resId)) {
            tint = h0_2.B(context, R.color.abc_tint_btn_checkable);
        } else if (resId == R.drawable.abc_seekbar_thumb_material) {
            tint = h0_2.B(context, R.color.abc_tint_seek_thumb);
        } else {
            tint = null;
        }
        return tint;
    }

    /**
     * The range's minVersion goes into the pluginSv column and maxVersion into prePluginSv, the
     * same mapping queryReadyPlugins reads back. Errors are logged and not thrown, and
     * closeDatabase runs on every path to balance the open.
     */
    public void insertPluginReady(PluginVersionRange range) {
        SQLiteDatabase db = null;
        try {
            ContentValues values = new ContentValues();
            values.put("pluginSv", range.minVersion);
            values.put("prePluginSv", range.maxVersion);

            db = openDatabase();
            if (db == null) {
                return;
            }
            // CONFLICT_REPLACE deletes any row that conflicts on a table constraint and inserts
            // the new one, so saving the same key again overwrites it instead of failing.
            db.insertWithOnConflict("plugin_ready", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            AdLogger.error("PluginDao", "insert error", e);
        } finally {
            closeDatabase();
        }
    }

    // Opens the database on first use; every call is balanced by closeDatabase()
    public synchronized SQLiteDatabase openDatabase() {
        if (dbHelper == null) {
            return null;
        }

        if (((AtomicInteger) openCount).incrementAndGet() == 1) {
            try {
                database = ((PluginDbHelper) dbHelper).getWritableDatabase();
            } catch (RuntimeException e) {
                // No connection was opened, so this open is not counted and the next one retries.
                ((AtomicInteger) openCount).decrementAndGet();
                throw e;
            }
        }
        return (SQLiteDatabase) database;
    }

    /**
     * Returns early if there is no helper or no open connection.
     */
    public synchronized void closeDatabase() {
        if (dbHelper == null) {
            return;
        }

        if (database == null) {
            return;
        }

        try {
            // The close that brings the count to 0 closes the connection and clears the field, so
            // the next openDatabase reopens it. Any exception while closing is ignored.
            if (((AtomicInteger) openCount).decrementAndGet() == 0) {
                ((SQLiteDatabase) database).close();
                database = null;
            }
        } catch (Exception excep) {
            // closing failures are ignored
        }
    }

    /**
     * Column names here must match the ones queryAllPlugins reads. Booleans are stored as 0 or 1,
     * and the two component lists are serialized through their own converters.
     */
    public void toContentValues(Plugin plugin, ContentValues contentValues) {
        contentValues.put("pluginSv", plugin.pluginSv);
        contentValues.put("hostSv", plugin.hostSv);
        contentValues.put("pluginSvN", plugin.pluginSvN);
        contentValues.put("pluginApiVersion", plugin.pluginApiVersion);

        List applyNetType = plugin.applyNetType;
        String applyNetTypeValue = null;
        try {
            // If building the JSON array fails, the warning is logged and the column gets null.
            applyNetTypeValue = new JSONArray(applyNetType).toString();
        } catch (Exception e) {
            AdLogger.warn("ListConverter", "convertToDatabaseValue error", e);
        }
        contentValues.put("applyNetType", applyNetTypeValue);

        PluginBrief basePlugin = plugin.basePlugin;
        String basePluginValue;
        // A missing base plugin is stored as an empty string, and a present one as a JSON object
        // of five fields; DelayedTask.toBasePlugin parses the column back when it is read.
        if (basePlugin == null) {
            basePluginValue = "";
        } else {
            HashMap<String, Object> basePluginMap = new HashMap<>();
            basePluginMap.put("pluginSv", basePlugin.pluginSv);
            basePluginMap.put("pluginApiVersion", basePlugin.pluginApiVersion);
            basePluginMap.put("applyNetType", basePlugin.applyNetType);
            basePluginMap.put("url", basePlugin.url);
            basePluginMap.put("md5", basePlugin.md5);
            basePluginValue = new JSONObject(basePluginMap).toString();
        }
        contentValues.put("basePlugin", basePluginValue);
        contentValues.put("pushType", plugin.pushType);
        contentValues.put("pushId", plugin.pushId);
        contentValues.put("status", plugin.status);
        contentValues.put("nextRequestTime", plugin.nextRequestTime);
        contentValues.put("apkFilePath", plugin.apkFilePath);
        contentValues.put("classPaths", plugin.classPaths);
        contentValues.put("url", plugin.url);
        contentValues.put("needPreLoad", !plugin.needPreLoad ? 0 : 1);
        contentValues.put("md5", plugin.md5);
        contentValues.put("activityInfos", ((PluginComponentConverter) activityConverter).toDatabaseValue(plugin.activityInfos));
        contentValues.put("receiverInfos", ((PluginComponentConverter) receiverConverter).toDatabaseValue(plugin.receiverInfos));
        contentValues.put("extractSo", !plugin.extractSo ? 0 : 1);
        contentValues.put("timestamp", plugin.timestamp);
        contentValues.put("isFromStore", plugin.isFromStore);
    }

    /**
     * Each field is converted before the database is opened, so a conversion failure skips the
     * insert and is logged. The finally block still calls closeDatabase to balance the open when
     * it happened.
     */
    public void insertPlugin(Plugin plugin) {
        SQLiteDatabase db = null;
        try {
            ContentValues values = new ContentValues();
            toContentValues(plugin, values);

            db = openDatabase();
            if (db == null) {
                return;
            }
            db.insertWithOnConflict("plugin", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            AdLogger.error("PluginDao", "insert error", e);
        } finally {
            closeDatabase();
        }
    }

    /**
     * Returns every row keyed by pluginSv. When two rows share a pluginSv, the later one in cursor
     * order overwrites the earlier, and an empty table gives an empty map. Unlike the insert
     * methods, exceptions propagate here, but the cursor and the open count are still released in
     * the finally block.
     */
    public ConcurrentHashMap queryAllPlugins() {
        ConcurrentHashMap<Integer, Plugin> map = new ConcurrentHashMap();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        try {
            if (db != null && db.isOpen()) {
                cursor = db.query("plugin", null, null, null, null, null, null);

                if (!cursor.moveToFirst()) {
                    return map;
                }

                // getColumnIndexOrThrow fails with IllegalArgumentException if the table lacks any
                // expected column, before a single row is read.
                int pluginSvColumnIndex = cursor.getColumnIndexOrThrow("pluginSv");
                int hostSvColumnIndex = cursor.getColumnIndexOrThrow("hostSv");
                int pluginSvNameColumnIndex = cursor.getColumnIndexOrThrow("pluginSvN");
                int pluginApiVersionColumnIndex = cursor.getColumnIndexOrThrow("pluginApiVersion");
                int applyNetTypeColumnIndex = cursor.getColumnIndexOrThrow("applyNetType");
                int basePluginColumnIndex = cursor.getColumnIndexOrThrow("basePlugin");
                int pushTypeColumnIndex = cursor.getColumnIndexOrThrow("pushType");
                int pushIdColumnIndex = cursor.getColumnIndexOrThrow("pushId");
                int statusColumnIndex = cursor.getColumnIndexOrThrow("status");
                int nextRequestTimeColumnIndex = cursor.getColumnIndexOrThrow("nextRequestTime");
                int apkFilePathColumnIndex = cursor.getColumnIndexOrThrow("apkFilePath");
                int classPathsColumnIndex = cursor.getColumnIndexOrThrow("classPaths");
                int urlColumnIndex = cursor.getColumnIndexOrThrow("url");
                int needPreLoadColumnIndex = cursor.getColumnIndexOrThrow("needPreLoad");
                int md5ColumnIndex = cursor.getColumnIndexOrThrow("md5");
                int activityInfosColumnIndex = cursor.getColumnIndexOrThrow("activityInfos");
                int receiverInfosColumnIndex = cursor.getColumnIndexOrThrow("receiverInfos");
                int extractSoColumnIndex = cursor.getColumnIndexOrThrow("extractSo");
                int timestampColumnIndex = cursor.getColumnIndexOrThrow("timestamp");
                int isFromStoreColumnIndex = cursor.getColumnIndexOrThrow("isFromStore");
                do {
                    Plugin plugin = new Plugin();
                    plugin.pluginSv = cursor.getInt(pluginSvColumnIndex);
                    plugin.hostSv = cursor.getInt(hostSvColumnIndex);
                    plugin.pluginSvN = cursor.getString(pluginSvNameColumnIndex);
                    plugin.pluginApiVersion = cursor.getInt(pluginApiVersionColumnIndex);

                    // The net types are read back from the JSON array that toContentValues wrote;
                    // a null or unreadable column gives an empty list.
                    List applyNetType = new ArrayList();
                    try {
                        JSONArray applyNetTypeArray = new JSONArray(cursor.getString(applyNetTypeColumnIndex));
                        for (int i = 0; i < applyNetTypeArray.length(); i++) {
                            applyNetType.add(applyNetTypeArray.optInt(i));
                        }
                    } catch (Exception e) {
                        AdLogger.warn("ListConverter", "convertToEntityProperty error", e);
                    }
                    plugin.applyNetType = applyNetType;

                    String basePluginString = cursor.getString(basePluginColumnIndex);
                    // The base plugin column is parsed from the JSON or empty string that
                    // toContentValues wrote.
                    plugin.basePlugin = DelayedTask.toBasePlugin(basePluginString);

                    plugin.pushType = cursor.getInt(pushTypeColumnIndex);
                    plugin.pushId = cursor.getString(pushIdColumnIndex);
                    plugin.status = cursor.getInt(statusColumnIndex);
                    plugin.nextRequestTime = cursor.getLong(nextRequestTimeColumnIndex);
                    plugin.apkFilePath = cursor.getString(apkFilePathColumnIndex);
                    plugin.classPaths = cursor.getString(classPathsColumnIndex);
                    plugin.url = cursor.getString(urlColumnIndex);
                    // Only a stored 1 reads back as true; any other value, including null read as
                    // 0, gives false.
                    plugin.needPreLoad = cursor.getInt(needPreLoadColumnIndex) == 1 ? true : false;
                    plugin.md5 = cursor.getString(md5ColumnIndex);
                    plugin.activityInfos = ((PluginComponentConverter) activityConverter).fromDatabaseValue(cursor.getString(activityInfosColumnIndex));
                    plugin.receiverInfos = ((PluginComponentConverter) receiverConverter).fromDatabaseValue(cursor.getString(receiverInfosColumnIndex));
                    plugin.extractSo = cursor.getInt(extractSoColumnIndex) == 1 ? true : false;
                    plugin.timestamp = cursor.getLong(timestampColumnIndex);
                    plugin.isFromStore = cursor.getInt(isFromStoreColumnIndex);

                    map.put(plugin.pluginSv, plugin);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return map;
    }

    /**
     * Reads each plugin_ready row back into a range using the inverse of the mapping in
     * insertPluginReady. The query has no ORDER BY, so the list follows whatever order SQLite
     * returns, and an empty table gives an empty list.
     */
    public ArrayList queryReadyPlugins() {
        ArrayList<PluginVersionRange> results = new ArrayList();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            if (db != null) {
                cursor = db.query("plugin_ready", null, null, null, null, null, null);
                if (!cursor.moveToFirst()) {
                    return results;
                }
                int pluginSvColumnIndex = cursor.getColumnIndexOrThrow("pluginSv");
                int prePluginSvColumnIndex = cursor.getColumnIndexOrThrow("prePluginSv");
                do {
                    PluginVersionRange range = new PluginVersionRange();
                    range.minVersion = cursor.getInt(pluginSvColumnIndex);
                    range.maxVersion = cursor.getInt(prePluginSvColumnIndex);
                    results.add(range);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return results;
    }

    /**
     * A null where clause deletes every row in plugin_ready. Failures are logged, and the open is
     * always balanced.
     */
    public void clearReady() {
        try {
            SQLiteDatabase db = openDatabase();
            if (db != null) {
                db.delete("plugin_ready", null, null);
            }
        } catch (Exception e) {
            AdLogger.error("PluginDao", "delete error", e);
        } finally {
            closeDatabase();
        }
    }

    @Override
    public void onNameChanged(String prevName) {
        final ArrayList variables = (ArrayList) this.converter;
        int varIndex = 0;
        for (Object associationExpression : (ArrayList) this.activityConverter) {
            Expression expression = (Expression) associationExpression;
            if (expression == null) {
                varIndex++;
                continue;
            }

            if (!expression.getName().equals(prevName)) {
                varIndex++;
                continue;
            }

            variables.remove(varIndex);
            variables.add(varIndex, prevName);
            break;
        }
        for (VariableBinding associationVariable : (ArrayList<VariableBinding>) receiverConverter) {
            setVariable(associationVariable.name, associationVariable.value);
        }
    }

    @Override
    public void setVariable(String variableName, float floatIndex) {
        final ArrayList variables = (ArrayList) this.converter;
        String modelName = variableName.substring(0, variableName.lastIndexOf('.'));
        for (Variable char_model : (ArrayList<Variable>) this.openCount) {
            if (char_model.name.equals(modelName)) {
                if (floatIndex >= 0 && floatIndex < variables.size()) {
                    char_model.setValue((String) variables.get((int) floatIndex));
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the item-to-timeline map and stores it in openCount. When the list is non-empty,
     * its items go in first and the current item is added only if the list lacks it. Otherwise the
     * three single items go in, each skipped if it equals one already added. notifyItem reads the
     * old map, so openCount must not be replaced until the end.
     */
    public void updateItems(s0_2 timeline) {
        MapBuilder visitor = new MapBuilder(4, 11);
        if (!((i0_2) database).isEmpty()) {
            for (int i = 0; i < ((i0_2) database).size(); i++) {
                j0_2 item = (j0_2) ((i0_2) database).get(i);
                notifyItem(visitor, item, timeline);
            }

            final j0_2 currentItem = (j0_2) converter;
            if (!((i0_2) database).contains(currentItem)) {
                notifyItem(visitor, currentItem, timeline);
            }
        } else {
            notifyItem(visitor, (j0_2) activityConverter, timeline);
            if (!Objects.equals((j0_2) receiverConverter, (j0_2) activityConverter)) {
                notifyItem(visitor, (j0_2) receiverConverter, timeline);
            }
            final j0_2 currentItem = (j0_2) converter;
            if (!Objects.equals(currentItem, (j0_2) activityConverter)
                    && !Objects.equals(currentItem, (j0_2) receiverConverter)) {
                notifyItem(visitor, currentItem, timeline);
            }
        }
        openCount = visitor.build(true);
    }

    /**
     * An item whose uid the new timeline still finds (an index other than -1) is mapped to that
     * timeline. An item it cannot find keeps the timeline stored for it in the previous map, if
     * there is one. Null items are skipped.
     */
    public void notifyItem(MapBuilder visitor, j0_2 item, s0_2 timeline) {
        if (item != null) {
            if (timeline.b(item.a) != -1) {
                visitor.put(item, timeline);
                return;
            }
        }
        if (item != null) {
            final d1_2 timelineByCallerMap = (d1_2) openCount;
            s0_2 buffered = (s0_2) timelineByCallerMap.get(item);
            if (buffered != null) {
                visitor.put(item, buffered);
            }
        }
    }

    /**
     * Looks up the context by casting ma.e.a to ma.d and reads its assets. With no AssetManager,
     * it reports through IndexChecker.fail, choosing the message by whether Build.FINGERPRINT is
     * null, and returns null. Otherwise it opens the asset named in receiverConverter.
     */
    public ra.l_2 openAsset() throws IOException {
        Context context_ = null;
        final ma.e platform = ma.e.a;
        ma.d applicationContext = null;
        if (platform != null) {
            applicationContext = (ma.d) platform;
        }
        if (applicationContext != null) {
            context_ = applicationContext.b();
        }

        AssetManager assetManager = null;
        if (context_ != null) {
            assetManager = context_.getAssets();
        }

        if (assetManager == null) {
            if (Build.FINGERPRINT == null) {
                IndexChecker.fail("Platform applicationContext not initialized. Possibly running Android unit test without Robolectric. Android tests should run with Robolectric and call OkHttp.initialize before test");
            } else {
                IndexChecker.fail("Platform applicationContext not initialized. Startup Initializer possibly disabled, call OkHttp.initialize before test.");
            }

            return null;
        } else {
            // The stream is handed to the returned wrapper, so the caller that reads through it
            // must close it.
            InputStream inputStream = assetManager.open((String) receiverConverter);
            return new ra.l_2(inputStream, new w());
        }
    }

    /**
     * Reads two blocks, each as an int followed by reader.b on that int, and publishes both under
     * the lock on this so any reader that holds that lock sees them together. A read failure is
     * passed with the reader to b_2.d and rethrown. The finally block always counts down the
     * latch, so waiting threads are released even on failure; they then see whatever the two
     * fields held before.
     */
    public void readFromAsset() throws IOException {
        try {
            ra.o_2 reader = new ra.o_2(openAsset());
            ra.h_2 suffixes;
            ra.h_2 exceptions;
            try {
                suffixes = reader.b(reader.readInt());
                exceptions = reader.b(reader.readInt());
            } catch (Throwable readError) {
                android.support.v4.media.session.b_2.d(reader, readError);
                throw readError;
            }

            reader.close();
            synchronized (this) {
                openCount = suffixes;
                converter = exceptions;
            }
        } finally {
            ((CountDownLatch) database).countDown();
        }
    }
}
