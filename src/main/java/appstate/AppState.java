package appstate;

import app.bluetooth.DatabaseManager;

/**
 * The card-reader code's shared state: the settings database that a SettingsController made
 * without a delegate works on.
 */
public final class AppState {
    public static DatabaseManager databaseManager;

    private AppState() {
    }
}
