/*
 * Creates the plugin database with two tables, plugin and plugin_ready, each keyed by an
 * autoincrementing pluginSv. Any version change, upward or downward, drops both tables with their
 * rows and recreates them. It also deletes the plugin and plugins directories under the app's
 * files directory, so no stored plugin state survives a schema change.
 */
package com.vivo.adloadsdk.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import files.FileUtils;

import java.io.File;

public final class PluginDbHelper extends SQLiteOpenHelper {
    /**
     * Read by clearPluginFiles. The constructor does not set it, so callers assign it before the
     * database is opened.
     */
    public Context context;

    public PluginDbHelper(Context context, String str, SQLiteDatabase.CursorFactory factory, int i) {
        super(context, str, factory, i);
    }

    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // Besides plugin metadata, the plugin table stores the lists of network types, activities,
        // receivers and class paths as TEXT columns.
        sQLiteDatabase.execSQL("CREATE TABLE " + "plugin" + "(" + "pluginSv" + " INTEGER PRIMARY KEY AUTOINCREMENT,pluginSvN TEXT,hostSv INTEGER,prePluginSv TEXT,pluginApiVersion INTEGER,applyNetType TEXT,basePlugin TEXT,pushType INTEGER,pushId INTEGER,status INTEGER,nextRequestTime LONG,apkFilePath TEXT,classPaths TEXT,url TEXT,needPreLoad INTEGER,md5 TEXT,activityInfos TEXT,receiverInfos TEXT,extractSo INTEGER,pluginType INTEGER,timestamp LONG,isFromStore INTEGER)");
        sQLiteDatabase.execSQL("CREATE TABLE " + "plugin_ready" + "(" + "pluginSv" + " INTEGER PRIMARY KEY AUTOINCREMENT,prePluginSv TEXT)");
    }

    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS plugin");
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS plugin_ready");
        onCreate(sQLiteDatabase);
        clearPluginFiles();
    }

    public final void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS plugin");
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS plugin_ready");
        onCreate(sQLiteDatabase);
        clearPluginFiles();
    }

    public final void clearPluginFiles() {
        Context context = this.context;
        // Any error while deleting is swallowed so the schema change still completes.
        try {
            FileUtils.delete(new File(context.getFilesDir(), "plugin"));
            FileUtils.delete(new File(context.getFilesDir(), "plugins"));
        } catch (Throwable unused) {
        }
    }
}
