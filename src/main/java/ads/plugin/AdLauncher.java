/*
 * Starts two ad SDKs, holds work until one of them is ready, and estimates how much a learner has
 * studied from the app's local word database. Each init method checks a ready/started flag pair,
 * so repeated calls start its SDK only once. runWhenReady posts to the main thread when ttReady is
 * set and queues to pendingTasks otherwise. countLearnedWords uses three query helpers that each
 * call tableExists first, so a missing table counts as zero instead of failing. AdMethodHandler
 * shares this class's static state: it sets ready and drains pendingWords through readyCallback.
 */
package ads.plugin;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import adconfig.AdOptions;

import ad.bridge.AdModel;
import adsdk.AdSdk;
import adsdk.SdkBridge;
import adsdk.SdkContext;

import callbacks.SdkStartListener;

import checks.Preconditions;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;

import tasks.TaskRunnable;

import util.Callback;

public final class AdLauncher {

    /**
     * Checked by runWhenReady to choose between posting and queuing, and by initTt to skip
     * startup.
     */
    public static boolean ttReady;
    /**
     * Set at the start of initTt, so a second call returns while startup is still in progress,
     * before ttReady is true.
     */
    public static boolean ttStarted;
    /**
     * vivoReady and vivoStarted play the same roles for initVivo as ttReady and ttStarted do for
     * initTt.
     */
    public static boolean vivoReady;
    public static boolean vivoStarted;
    /**
     * AdMethodHandler invokes this once per queued word when the "ready" call arrives; if it is
     * null, those words are dropped because the queue is cleared anyway.
     */
    public static Callback readyCallback;
    /**
     * Bound to the main looper, so actions posted by runWhenReady run on the UI thread whatever
     * thread the caller is on.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread, so log entries from postLog run one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * AdMethodHandler sets this to true when the "ready" method call arrives.
     */
    public static boolean ready;
    /**
     * Holds RunnableAction wrappers that runWhenReady adds while ttReady is false.
     */
    public static final ArrayList pendingTasks = new ArrayList<>();
    public static final ArrayList pendingVivoTasks = new ArrayList<>();
    /**
     * Words waiting for the "ready" call; AdMethodHandler hands each one to readyCallback and then
     * clears this list.
     */
    public static final ArrayList pendingWords = new ArrayList<>();

    // Runs the task on the main thread once the ad SDK is ready, otherwise queues it.
    public static void runWhenReady(Function0 task) {
        if (ttReady) {
            mainHandler.post(new RunnableAction(task, 1));
        } else {
            pendingTasks.add(new RunnableAction(task, 1));
        }
    }
    /**
     * Hands the level and message to the single-thread executor, so the caller does not wait for
     * the logging work.
     */
    public static void postLog(String level, String msg) {
        executor.execute(new TaskRunnable(12, level, msg));
    }
    // Sums the study activity stored in the Flutter word database, capped at Integer.MAX_VALUE.
    public static int countLearnedWords(Context context) {
        File directory = context.getDir("flutter", Context.MODE_PRIVATE);
        File file = new File(directory, "wordinfo.db");
        // A missing or zero-length file returns 0 without opening the database.
        if (file.exists() && file.length() != 0L) {
            SQLiteDatabase database = null;
            try {
                database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
                // Browsing and reviewing each take the larger of the statisticsInfo total and the
                // proficiency_log row count, and fsrs_card reps are then added. For example,
                // counts 10 against 15 browse rows gives 15, correct+error 8 against 5 review rows
                // gives 8, and 3 reps makes 26. COALESCE makes an empty table sum to 0 instead of
                // null.
                long sum = Math.max(queryAggregate(database, "statisticsInfo", "COALESCE(SUM(counts),0)"),
                        countProficiency(database, "browse"))
                        + Math.max(queryAggregate(database, "statisticsInfo", "COALESCE(SUM(correct),0)+COALESCE(SUM(error),0)"),
                        countProficiency(database, "review"))
                        + queryAggregate(database, "fsrs_card", "COALESCE(SUM(reps),0)");
                // Clamps the total to the int range before the narrowing cast, which would
                // otherwise wrap a large total to a wrong, possibly negative value.
                if (sum > Integer.MAX_VALUE) {
                    sum = Integer.MAX_VALUE;
                }
                return (int) sum;
            } catch (Exception e) {
                // Any failure, such as a corrupt file or a missing column, is logged and falls
                // through to return 0.
                Log.w("ElementaryAds", "splash actions " + e.getMessage());
            } finally {
                // database is still null if openDatabase itself threw, hence the check.
                if (database != null) {
                    database.close();
                }
            }
        }
        return 0;
    }
    /**
     * Evaluates expr over the whole table and reads the first column of the first row as a long.
     * It returns 0 when the table is absent or no row comes back. expr and table are joined
     * straight into the SQL text, so callers pass fixed literals.
     */
    public static long queryAggregate(SQLiteDatabase db, String table, String expr) {
        long columnValue;
        if (!tableExists(db, table)) return 0;
        Cursor cursor = db.rawQuery("SELECT " + expr + " FROM " + table, null);
        Throwable thrown = null;
        try {
            if (cursor.moveToFirst()) columnValue = cursor.getLong(0);
            else columnValue = 0L;
        } catch (Throwable t) {
            thrown = t;
            throw t;
        } finally {
            // The cursor is closed whether reading succeeded or threw; any caught throwable is
            // handed to closeFinally and rethrown.
            CloseableKt.closeFinally(cursor, thrown);
        }
        return columnValue;
    }
    /**
     * Counts proficiency_log rows whose kind equals the argument, which is bound as a query
     * parameter; returns 0 when the table is absent.
     */
    public static long countProficiency(SQLiteDatabase db, String kind) {
        long columnValue;
        if (!tableExists(db, "proficiency_log")) return 0;
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM proficiency_log WHERE kind=?", new String[]{kind});
        Throwable thrown = null;
        try {
            if (cursor.moveToFirst()) columnValue = cursor.getLong(0);
            else columnValue = 0L;
        } catch (Throwable t) {
            thrown = t;
            throw t;
        } finally {
            CloseableKt.closeFinally(cursor, thrown);
        }
        return columnValue;
    }
    /**
     * Looks the name up in sqlite_master with the name bound as a parameter. moveToFirst is true
     * only when a matching table row exists, and LIMIT 1 keeps the result to one row at most.
     */
    public static boolean tableExists(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=? LIMIT 1", new String[]{table});
        Throwable thrown = null;
        boolean exists;
        try {
            exists = cursor.moveToFirst();
        } catch (Throwable t) {
            thrown = t;
            throw t;
        } finally {
            CloseableKt.closeFinally(cursor, thrown);
        }
        return exists;
    }
    /**
     * Detaches the container from its current ViewGroup parent so it can be added to another
     * layout, since Android's addView rejects a view that already has a parent. A detached
     * container is left as is.
     */
    public static void removeFromParent(FrameLayout container) {
        ViewParent parent = container.getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(container);
    }
    public static void initTt(Application application) {
        if (ttReady || ttStarted) return;
        ttStarted = true;
        AdOptions options = new AdOptions();
        options.style = 0;
        // extras is nulled here, so the check before the put always creates a fresh map.
        options.extras = null;
        // Taken from elapsedRealtime, a monotonic clock unaffected by wall-clock changes, and
        // stored in extras under csj_b_st_ts.
        long startTs = SystemClock.elapsedRealtime();
        options.appId = "YOUR_APP_ID";
        options.appName = "托福词汇";
        options.enabled = true;
        options.privacyInfo = new RestrictedAdController();
        if (options.extras == null) options.extras = new HashMap<>();
        options.extras.put("csj_b_st_ts", startTs);
        // The options are copied field by field into the AdModel that AdSdk.init takes; sdkMode is
        // fixed at 2.
        AdModel adModel = new AdModel();
        adModel.appId = options.appId;
        adModel.appName = options.appName;
        adModel.extraData = options.extraData;
        adModel.style = options.style;
        adModel.allowedTypes = options.allowedTypes;
        adModel.privacyInfo = options.privacyInfo;
        adModel.sdkMode = 2;
        adModel.enabled = options.enabled;
        adModel.extras = (HashMap) options.extras;
        AdSdk.init(application, adModel);
        SdkStartListener listener = new SdkStartListener(27);
        // start needs the config that init stores; if it is absent, the error is reported and
        // start is skipped.
        if (AdSdk.config != null) {
            SdkBridge.instance.start(SdkContext.getContext(), AdSdk.config, listener);
            return;
        }
        Preconditions.reportError("TTAdConfig is null, please exec TTAdSdk.init before TTAdSdk.start.");
    }
    public static void initVivo(Application application) {
        if (vivoReady || vivoStarted) return;
        vivoStarted = true;
        VAdConfig config = new VAdConfig.Builder()
            .setMediaId("YOUR_MEDIA_ID")
            .setDebug(false)
            .setCustomController(new VivoCustomController())
            .build();
        // The privacy agreement is set on the manager before init is called with the built config.
        VivoAdManager.getInstance().setAgreePrivacyStrategy(true);
        SdkStartListener listener = new SdkStartListener(28);
        VivoAdManager.getInstance().init(application, config, listener);
    }
}
