/*
 * Tests that AdLauncher.countLearnedWords reads wordinfo.db and returns a count that adds up three
 * tables. The count is zero with no logging for a missing, empty or unrelated file. It is capped
 * at Integer.MAX_VALUE, and it is zero with a "splash actions " warning when the file or a table
 * cannot be read. Each test builds its own database through AppState.wordDb, and setUp clears the
 * log so logs() holds only that test's lines.
 */
package com.tordenia.tofel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import ads.plugin.AdLauncher;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The learned-word count that the banner and the splash rest on, read from wordinfo.db. */
@RunWith(RobolectricTestRunner.class)
public class WordCountTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * getDir("flutter", 0) gives the app_flutter folder under the app's data directory; the tests
     * delete and write this file directly and expect countLearnedWords to read it.
     */
    private final File file = new File(app.getDir("flutter", 0), "wordinfo.db");

    @Before
    public void setUp() {
        ShadowLog.clear();
    }

    @Test
    public void browsingAndReviewingTakeTheLargerSourceAndRepsAdd() {
        StringBuilder log = new StringBuilder("INSERT INTO proficiency_log VALUES('review')");
        // Starts at 1 because the first review row is already in the INSERT, giving 5 review rows;
        // the next loop adds 15 browse rows.
        for (int i = 1; i < 5; i++) log.append(",('review')");
        for (int i = 0; i < 15; i++) log.append(",('browse')");
        AppState.wordDb(app,
                "CREATE TABLE statisticsInfo(counts INTEGER, correct INTEGER, error INTEGER)",
                "INSERT INTO statisticsInfo VALUES(6, 2, 3), (4, 3, 0)",
                "CREATE TABLE proficiency_log(kind TEXT)", log.toString(),
                "CREATE TABLE fsrs_card(reps INTEGER)", "INSERT INTO fsrs_card VALUES(1), (2)");
        // The expected 26 equals 15 + 8 + 3: the larger of counts 6 + 4 = 10 and 15 browse rows,
        // the larger of correct plus error 2 + 3 + 3 + 0 = 8 and 5 review rows, and reps 1 + 2 =
        // 3.
        assertEquals(26, AdLauncher.countLearnedWords(app));
    }

    @Test
    public void missingEmptyOrUnrelatedDatabasesCountZero() throws Exception {
        file.delete();
        assertEquals(0, AdLauncher.countLearnedWords(app));
        new FileOutputStream(file).close();
        assertEquals(0, AdLauncher.countLearnedWords(app));
        AppState.wordDb(app, "CREATE TABLE words(name TEXT)", "INSERT INTO words VALUES('abandon')");
        assertEquals(0, AdLauncher.countLearnedWords(app));
        AppState.wordDb(app, "CREATE TABLE statisticsInfo(counts INTEGER, correct INTEGER, error INTEGER)",
                "CREATE TABLE proficiency_log(kind TEXT)", "CREATE TABLE fsrs_card(reps INTEGER)");
        assertEquals(0, AdLauncher.countLearnedWords(app));
        // None of the four cases above logs anything, unlike the unreadable cases further down.
        assertTrue(AppState.logs().isEmpty());
    }

    @Test
    public void aTotalBeyondIntIsCapped() {
        AppState.wordDb(app, "CREATE TABLE fsrs_card(reps INTEGER)", "INSERT INTO fsrs_card VALUES(2147483647), (5)");
        // 2147483647 + 5 does not fit an int, so the total is expected to stop at
        // Integer.MAX_VALUE rather than wrap to a negative number.
        assertEquals(Integer.MAX_VALUE, AdLauncher.countLearnedWords(app));
    }

    @Test
    public void anUnreadableDatabaseCountsZeroAndWarns() throws Exception {
        file.delete();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a database, only text".getBytes("UTF-8"));
        }
        assertEquals(0, AdLauncher.countLearnedWords(app));
        assertTrue(AppState.logs().get(0).startsWith("splash actions "));

        ShadowLog.clear();
        // An fsrs_card table without a reps column counts as unreadable and warns, while the
        // unrelated words table in the earlier test stays silent.
        AppState.wordDb(app, "CREATE TABLE fsrs_card(cards INTEGER)");
        assertEquals(0, AdLauncher.countLearnedWords(app));
        assertTrue(AppState.logs().get(0).startsWith("splash actions "));
    }
}
