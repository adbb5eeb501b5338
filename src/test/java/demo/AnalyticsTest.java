package demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Umeng starts once a process and keeps the first app's context, so this test runs in a JVM of
 * its own (surefire's reuseForks=false), as the app runs in a process of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void eventsAreKeptByUmeng() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        JSBridge.initAdSdk();
        JSBridge.onEvent("level_start", "3");
        JSBridge.onEvent("level_end", "");
        // Runs the work JSBridge posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();
        File db = controller.get().getDatabasePath("ua.db");
        List<String> keys = new ArrayList<>();
        // Umeng writes later, so poll at most 100 × 100 ms = 10 s, stopping once the last event is
        // seen.
        for (int i = 0; i < 100 && !keys.contains("level_end"); i++) {
            Thread.sleep(100);
            if (!db.exists()) continue;
            // Keeps only the latest read, so rows are not counted twice.
            keys.clear();
            try (SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor cursor = database.rawQuery("SELECT __e FROM __et", null)) {
                while (cursor.moveToNext()) {
                    keys.add(cursor.getString(0));
                }
            } catch (RuntimeException e) {
                // Umeng has not written the table yet.
            }
        }
        // The found keys go in the message, so a failure shows what was written.
        assertTrue(keys.toString(), keys.contains("level_start"));
        assertTrue(keys.toString(), keys.contains("level_end"));
    }
}
