/*
 * Sets up BLE access for the app. The constructor binds BluetoothLeService through a
 * BleServiceConnection, which later stores the bound service in service, and it takes the
 * adapter's LE scanner into scanner. BleScanCallback fills scannedDevices and reports to
 * connectListener. ConnectTask reads service and targetAddress to open a GATT link, so these
 * public fields are the state shared across those classes.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import app.accessibility.SettingsController;
import com.anfu.pos.library.bluetooth4.BluetoothLeService;

import java.util.ArrayList;

// Bluetooth BLE device manager
public final class BleManager {
  public BluetoothLeService service = null;
  public SettingsController connectListener = null;
  public BluetoothLeScanner scanner = null;
  public final ArrayList<NameValuePair> scannedDevices = new ArrayList<>();
  public final Handler handler = new Handler();
  public String targetAddress = null;

  public final BleScanCallback scanCallback;

  public BleManager(Context context, SettingsController listener) {
    new BluetoothEventReceiver(this, 2);
    BleServiceConnection connectCtl = new BleServiceConnection(this);
    this.scanCallback = new BleScanCallback(this);
    Context appCtx = context.getApplicationContext();
    this.connectListener = listener;
    BluetoothManager bluetoothManager = (BluetoothManager) appCtx.getSystemService("bluetooth");
    BluetoothAdapter btAdapter = bluetoothManager.getAdapter();
    // With no adapter, neither the bind nor the scanner lookup happens, so service and scanner
    // stay null.
    if (btAdapter == null) {
      Log.e("BleDevice", "Unable to initialize mBluetoothAdapter");

    } else {
      // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if needed. The bind result
      // is only logged; service is filled later in onServiceConnected, not here.
      Log.e("BleDevice", "bindService(BluetoothLeService) result = " + appCtx.bindService(new Intent(appCtx, BluetoothLeService.class), connectCtl, 1));
      this.scanner = btAdapter.getBluetoothLeScanner();
      if (this.scanner == null) {
         Log.e("BleDevice", "bleScanner is null");
      }

    }
  }
}
