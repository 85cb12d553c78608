/*
 * Checks DatabaseHelper against a Robolectric application context. The tests cover the result of
 * insertData, which row getImage picks among rows sharing a date, whether getRand reaches every
 * saved row, and whether onUpgrade empties the table. setUp builds a fresh helper before each
 * test. image reads COL_2 from the first row and fails the test when the cursor is empty.
 */
package com.syroren.aphotoaday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    DatabaseHelper myDb;

    @Before
    public void setUp() {
        myDb = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    private static String image(Cursor cursor) {
        assertTrue(cursor.moveToFirst());
        return cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.COL_2));
    }

    @Test
    public void getImageGivesTheLatestImageOfADate() {
        assertTrue(myDb.insertData("2026-12-01", "content://first"));
        assertTrue(myDb.insertData("2026-12-02", "content://other"));
        // A second row with an already used date is accepted, so the date is not unique, and
        // getImage must return the row inserted last.
        assertTrue(myDb.insertData("2026-12-01", "content://second"));

        assertEquals("content://second", image(myDb.getImage("2026-12-01")));
        // A date with no rows must give an empty cursor rather than null, since moveToFirst is
        // called on it directly.
        assertFalse(myDb.getImage("2026-12-03").moveToFirst());
    }

    @Test
    public void getRandGivesEachSavedRowAndNoOther() {
        // An empty table gives an empty cursor instead of an error.
        assertFalse(myDb.getRand().moveToFirst());
        myDb.insertData("2026-12-01", "content://a");
        myDb.insertData("2026-12-02", "content://b");

        Set<String> seen = new HashSet<>();
        // With two rows and uniform draws, 30 draws miss a given row with probability (1/2)^30, so
        // seeing both URIs is expected.
        for (int i = 0; i < 30; i++) {
            seen.add(image(myDb.getRand()));
        }
        assertEquals(new HashSet<>(Arrays.asList("content://a", "content://b")), seen);
    }

    @Test
    public void onUpgradeLeavesAnEmptyTableThatTakesRows() {
        myDb.insertData("2026-12-01", "content://a");
        SQLiteDatabase db_photos = myDb.getWritableDatabase();

        // Called directly with versions 1 and 2; afterwards the old row must be gone and the table
        // must still accept inserts.
        myDb.onUpgrade(db_photos, 1, 2);

        // A raw query bypasses the helper's own methods, so the count reflects the table itself.
        try (Cursor cursor = db_photos.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_NAME, null)) {
            assertEquals(0, cursor.getCount());
        }
        assertTrue(myDb.insertData("2026-12-02", "content://b"));
        assertEquals("content://b", image(myDb.getImage("2026-12-02")));
    }
}
