package com.tordenia.tofel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import ad.bridge.TtSdk;
import ads.plugin.AdLauncher;
import adsdk.AdSdk;

import com.vivo.mobilead.manager.VivoAdManager;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: the app's static state between tests, its start, and its word database. */
final class AppState {
    static void reset() throws Exception {
        settle();
        AdLauncher.ttReady = AdLauncher.ttStarted = AdLauncher.vivoReady = AdLauncher.vivoStarted = false;
        AdLauncher.ready = false;
        AdLauncher.readyCallback = null;
        AdLauncher.pendingTasks.clear();
        AdLauncher.pendingVivoTasks.clear();
        AdLauncher.pendingWords.clear();
        AdSdk.config = null;
        TtSdk.instance.serveAds = false;
        VivoAdManager.getInstance().serveAds = false;
    }

    /** Lets the executor and the main thread run all they were given, and what that gave them. */
    static void settle() throws Exception {
        for (int round = 0; round < 4; round++) {
            AdLauncher.executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the app as the launcher does, with the agreement version stored by Flutter (or none). */
    static MainActivity start(Context context, Object agreementVersion) {
        android.content.SharedPreferences.Editor prefs = context.getSharedPreferences("FlutterSharedPreferences", 0).edit().clear();
        if (agreementVersion instanceof Integer) prefs.putInt("flutter.UserAgreementHtml_mv", (Integer) agreementVersion);
        if (agreementVersion instanceof Long) prefs.putLong("flutter.UserAgreementHtml_mv", (Long) agreementVersion);
        if (agreementVersion instanceof String) prefs.putString("flutter.UserAgreementHtml_mv", (String) agreementVersion);
        if (agreementVersion instanceof Boolean) prefs.putBoolean("flutter.UserAgreementHtml_mv", (Boolean) agreementVersion);
        prefs.commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        return controller.setup().get();
    }

    /** Writes wordinfo.db in the app's flutter dir; each statement builds or fills a table. */
    static void wordDb(Context context, String... statements) {
        File file = new File(context.getDir("flutter", 0), "wordinfo.db");
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String sql : statements) db.execSQL(sql);
        db.close();
    }

    /** A database whose statisticsInfo holds the given number of browsed words. */
    static void learnedWords(Context context, int count) {
        wordDb(context, "CREATE TABLE statisticsInfo(counts INTEGER, correct INTEGER, error INTEGER)",
                "INSERT INTO statisticsInfo VALUES(" + count + ", 0, 0)");
    }
}
