/*
 * Creates the local SQLite database with a key/value table and a manufacturer table, each with an
 * auto-incremented primary key.
 */
package app.bluetooth;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class MicroAtmDbHelper extends SQLiteOpenHelper {

    public MicroAtmDbHelper(Context context) {
        // Schema version 1. Raising this number makes existing installs run onUpgrade.
        super(context, "fingpay_microatm", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL("create table sharedpreferences(SHARED_PREF_KEY_ID INTEGER PRIMARY KEY AUTOINCREMENT,KEY text not null, VALUE text not null);");
        database.execSQL("create table MICROATM_MANUFACTURER(MICROATM_MANUFACTURER_KEY_ID INTEGER PRIMARY KEY AUTOINCREMENT,MICROATM_MANUFACTURER_COLUMN_ID INTEGER, MICROATM_MANUFACTURER_COLUMN_NAME TEXT );");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // An upgrade drops both tables and recreates them empty, so every stored row is lost on
        // any version increase.
        database.execSQL("DROP TABLE IF EXISTS sharedpreferences");
        database.execSQL("DROP TABLE IF EXISTS MICROATM_MANUFACTURER");
        this.onCreate(database);
    }
}
