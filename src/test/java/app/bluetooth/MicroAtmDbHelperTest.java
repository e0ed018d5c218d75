/*
 * Checks that an upgrade of the helper's database empties the key/value table and recreates the
 * tables. One row is written, the upgrade from version 1 to 2 runs on the same open connection,
 * and rows are counted with a select count(*) query.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MicroAtmDbHelperTest {

    @Test
    public void upgradeDropsStoredKeysAndRecreatesTables() {
        MicroAtmDbHelper helper = new MicroAtmDbHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("KEY", "device");
        values.put("VALUE", "reader-1");
        database.insertOrThrow("sharedpreferences", null, values);
        assertEquals(1, count(database, "sharedpreferences"));

        // Calling onUpgrade directly on the open database runs the upgrade on the connection that
        // wrote the row.
        helper.onUpgrade(database, 1, 2);

        assertEquals(0, count(database, "sharedpreferences"));
        // A count of 0 from MICROATM_MANUFACTURER also shows that the table exists again, because
        // rawQuery on a missing table would throw.
        assertEquals(0, count(database, "MICROATM_MANUFACTURER"));
        helper.close();
    }

    private static int count(SQLiteDatabase database, String table) {
        try (Cursor cursor = database.rawQuery("select count(*) from " + table, null)) {
            // A count(*) query returns exactly one row, so moving to the first row is enough.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
