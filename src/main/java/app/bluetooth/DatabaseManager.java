/*
 * Owns the helper for the local SQLite store and opens or closes its writable database on demand.
 * If the constructor fails, the error is swallowed and helper stays null.
 */
package app.bluetooth;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.accessibility.SettingsController;

public final class DatabaseManager {
    public MicroAtmDbHelper helper;
    public SQLiteDatabase database;
    public SettingsController settings;
    public DatabaseManager(Context context) {
        try {
            this.helper = new MicroAtmDbHelper(context);
            this.settings = new SettingsController(this);
        } catch (SQLiteException | VerifyError error) {
        }

    }

    public final void openDatabase() {
        // Reopens when there is no handle yet or the last one was closed. Any failure, including a
        // null helper, is swallowed and database stays as it was.
        if(this.database != null && !this.database.isOpen() || this.database == null) {
            try {
                this.database = this.helper.getWritableDatabase();
            } catch (Exception e) {
            }

        }
    }

    public final void closeDatabase() {
        if(this.database != null && this.database.isOpen()) {
            // Closing goes through the helper, which closes the database it handed out. The field
            // keeps that closed handle, so openDatabase later treats it as needing a reopen.
            this.helper.close();
        }

    }
}
