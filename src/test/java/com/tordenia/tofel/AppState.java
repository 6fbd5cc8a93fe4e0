package com.tordenia.tofel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import ad.bridge.TtSdk;
import ads.plugin.AdLauncher;
import ads.plugin.BannerPlatformView;
import adsdk.AdSdk;

import channel.CallChannel;
import channel.StandardCodec;

import com.vivo.mobilead.manager.VivoAdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import reply.ChannelReply;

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

    /** Sends a method call as the Flutter side does and returns its answer as text. */
    static String call(MainActivity activity, String channel, String method) {
        String[] answer = {"no answer"};
        new CallChannel(activity.messenger, channel).invokeMethod(method, null, new ChannelReply() {
            @Override
            public void success(Object result) {
                answer[0] = "success " + result;
            }

            @Override
            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        });
        return answer[0];
    }

    /** Creates the banner platform view as Flutter does, with the given creation params. */
    static BannerPlatformView banner(MainActivity activity, int id, Map<String, Object> params) {
        return (BannerPlatformView) activity.platformViewRegistry.createView(activity, "elementary/ad_banner", id,
                StandardCodec.INSTANCE.encodeMessage(params));
    }

    /** Messages logged under the app's tag, in order. */
    static List<String> logs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ElementaryAds")) messages.add(item.msg);
        return messages;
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
