/*
 * Sends each call to whatever object delegate holds: a Bluetooth swipe controller for scan and
 * connection callbacks, a DatabaseManager for key-value settings in the sharedpreferences table,
 * or a platform CollectionInfo or CollectionItemInfo built by the static factories. Each instance
 * method casts delegate to the type it needs, so calling a method meant for another delegate type
 * throws ClassCastException. The settings methods swallow exceptions, and reads return a sentinel
 * instead: -1 or an empty string. Every settings method closes the database before returning, and
 * saveUserSetting combines the others into an insert-or-update.
 */
package app.accessibility;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;

import appstate.AppState;

import app.bluetooth.BlueManager;
import app.bluetooth.BluetoothSwipeController;
import app.bluetooth.DatabaseManager;
import app.bluetooth.DeviceInfoLog;
import app.bluetooth.NameValuePair;

import com.fingpay.microatmsdk.utils.Utils;

public final class SettingsController {

    /**
     * Set once by a constructor; its runtime type decides which methods can be called.
     */
    public final Object delegate;

    /**
     * State 1 refreshes the controller's device list and posts 1063, state 0 only posts 1064, and
     * any other state does nothing.
     */
    public void onStateChanged(int state) {

        Log.d("CAFSwipeController", "state::" + state);
        if (state == 1) {
            BluetoothSwipeController controller = (BluetoothSwipeController) delegate;
            // Cleared first so the list holds only the current scan results.
            controller.discoveredDevices.clear();
            BlueManager manager = controller.manager;
            // The BLE flag comes from the shared BlueManager.instance, while the device lists are
            // read from controller.manager.
            boolean bleState = BlueManager.instance.useBle;
            for (NameValuePair device : bleState ? manager.bleDevice.scannedDevices : manager.foundDevices) {
                Log.e("CAFSwipeController", "address::" + device.value);
                controller.discoveredDevices.add(device);
            }

            if(controller.handler != null)
                controller.handler.sendEmptyMessage(1063);
        } else if(state == 0) {
            if(((BluetoothSwipeController) delegate).handler != null)
                ((BluetoothSwipeController) delegate).handler.sendEmptyMessage(1064);
        }
    }
    /**
     * Returns SHARED_PREF_KEY_ID of the row whose KEY matches, or -1 when no row matches or the
     * query throws; saveUserSetting reads -1 as key absent.
     */
    public int getIntSetting(String keyId) {

        DatabaseManager databaseManager = (DatabaseManager) delegate;
        Cursor cursor = null;

        int returnVal=-1;

        SQLiteDatabase database = databaseManager.database;
        // True whenever the database field is null or closed; the database is then reopened
        // through the helper in read mode.
        if (database != null && !database.isOpen() || databaseManager.database == null) {
            databaseManager.database = databaseManager.helper.getReadableDatabase();
        }

        try {

            String strQry = "SELECT  SHARED_PREF_KEY_ID FROM sharedpreferences WHERE KEY = ?";
            cursor = databaseManager.database.rawQuery(strQry, new String[]{keyId});
            if (cursor.moveToFirst()) {
                returnVal=cursor.getInt(0);
            }
        }
        catch(Exception e) {

        }

        if (cursor != null) {
            cursor.close();
        }

        databaseManager.closeDatabase();

        return returnVal;
    }
    public void updateSetting(String key, String value) {

        DatabaseManager databaseManager = (DatabaseManager) delegate;

        databaseManager.openDatabase();
        ContentValues values = null;
        try {

            values = new ContentValues();
            values.put("VALUE",value);
            // Rows whose KEY does not match are left alone and no row is created; any exception is
            // swallowed.
            databaseManager.database.update("sharedpreferences", values, "KEY = ?", new String[]{key});
        }
        catch(Exception e) {

        }

        databaseManager.closeDatabase();
    }

    public SettingsController(Object obj) {

        delegate = obj;
    }

    public void insertSetting(String key, String value) {

        DatabaseManager databaseManager = (DatabaseManager) delegate;

        databaseManager.openDatabase();

        try {

            ContentValues cv = new ContentValues();
            cv.put("KEY", key);
            cv.put("VALUE", value);

            // No uniqueness check happens here; saveUserSetting does the lookup that chooses
            // between insert and update.
            databaseManager.database.insert("sharedpreferences", null, cv);
        } catch (Exception e) {

        }

        databaseManager.closeDatabase();
    }

    public String getUserSetting(String keyId) {

        DatabaseManager databaseManager = (DatabaseManager) delegate;
        Cursor cursor = null;
        // An empty string is returned for a missing key, a query failure and a stored empty value
        // alike.
        String returnVal="";

        SQLiteDatabase database = databaseManager.database;
        if (database != null && !database.isOpen() || databaseManager.database == null) {
            databaseManager.database = databaseManager.helper.getReadableDatabase();
        }

        try {

            String strQry = "SELECT  VALUE FROM sharedpreferences WHERE KEY = ?";
            Cursor result = databaseManager.database.rawQuery(strQry, new String[]{keyId});
            if (result.moveToFirst()) {
                returnVal=result.getString(0);
            }
            cursor = result;
        }
        catch(Exception e) {

        }

        if (cursor != null) {
            cursor.close();
        }

        databaseManager.closeDatabase();

        return returnVal;
    }
    public static SettingsController obtainCollectionItem(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean heading, boolean selected) {

        // Only the delegate field is meaningful on the result, which holds a platform
        // CollectionItemInfo.
        return new SettingsController(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected));
    }
    public void saveUserSetting(String key, String value) {

        DatabaseManager databaseManager = (DatabaseManager) delegate;
        databaseManager.openDatabase();

        try {

            // An invalid value per Utils.isValid is stored as an empty string, and an invalid key
            // skips the write entirely.
            if(!Utils.isValid(value)) {
                value="";
            }

            if(Utils.isValid(key)) {
                // getIntSetting, insertSetting and updateSetting each open and close the database
                // on their own.
                if (this.getIntSetting(key) == -1) {
                    this.insertSetting(key, value);
                } else {
                    this.updateSetting(key, value);
                }
            }
        }
        catch(Exception e) {}

        databaseManager.closeDatabase();
    }
    public void onDeviceState(int state, NameValuePair device) {

        Log.d("CAFSwipeController", "state::" + state + "device:" + device.toString());
        BluetoothSwipeController controller = (BluetoothSwipeController) delegate;

        // The device is stored before the switch, so it is recorded for disconnects too.
        controller.listener = device;
        if(controller.deviceInfo == null)
            controller.deviceInfo = new DeviceInfoLog(controller);

        // State 0 clears connected and posts 1002, 1 sets it and posts 1001, and any other value
        // clears it and posts 1004; connected is updated even when no handler is set.
        switch(state) {
            case 0:
                controller.connected = false;
                if(controller.handler == null) break;
                controller.handler.sendEmptyMessage(1002);
                break;
            case 1:
                controller.connected = true;
                if(controller.handler == null) break;
                controller.handler.sendEmptyMessage(1001);
                break;
            default:
                controller.connected = false;
                if(controller.handler == null) break;
                controller.handler.sendEmptyMessage(1004);
                break;
        }

    }
    public static SettingsController obtainCollection(int rowCount, int columnCount, int selectionMode, boolean hierarchical) {

        // Arguments reach CollectionInfo.obtain in its own order, hierarchical before
        // selectionMode, which differs from this method's parameter order.
        return new SettingsController(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, hierarchical, selectionMode));
    }

    public SettingsController() {

        // Uses the application-wide database manager, so instances built this way serve the
        // settings methods.
        delegate = AppState.databaseManager;
    }
}
