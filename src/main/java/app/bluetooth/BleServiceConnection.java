/*
 * Handles the bind result for BluetoothLeService. On connect it takes the service out of the
 * BinderWrapper and stores it in the BleManager. It then makes sure the service holds a
 * BluetoothManager in s.a and an adapter in s.b, and only after that hands it the manager's
 * connectListener as stateListener. On disconnect the manager's reference is cleared, after which
 * ConnectTask's BLE path logs and returns.
 */
package app.bluetooth;

import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.anfu.pos.library.bluetooth4.BluetoothLeService;

public final class BleServiceConnection implements ServiceConnection {
    public final BleManager bleManager;

    public BleServiceConnection(BleManager arg) {
        bleManager = arg;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Log.e("BleDevice", "onServiceConnected");
        // The cast requires the binder to be a BinderWrapper; any other binder type throws
        // ClassCastException here.
        BluetoothLeService s = ((BinderWrapper) service).service;
        bleManager.service = s;

        if (bleManager.service == null) {
            Log.e("BleDevice", "error. mBluetoothLeService == null");
            return;
        }
        boolean ok;
        // Each of the two steps fills its field only while it is still null, so a rebind keeps
        // existing values; ok ends false if either lookup yields null.
        if (s.a == null) {
            s.a = (BluetoothManager) s.getSystemService("bluetooth");
            if (s.a == null) {
                Log.e("BluetoothLeService", "Unable to initialize BluetoothManager.");
                ok = false;
            } else {
                ok = true;
            }
        } else {
            ok = true;
        }
        if (ok) {
            if (s.b == null) {
                s.b = s.a.getAdapter();
                if (s.b == null) {
                    Log.e("BluetoothLeService", "Unable to obtain a BluetoothAdapter.");
                    ok = false;
                } else {
                    ok = true;
                }
            } else {
                ok = true;
            }
        }
        // On this failure bleManager.service stays set, but no stateListener is attached to it.
        if (!ok) {
            Log.e("BleDevice", "Unable to initialize Bluetooth");
            return;
        }
        Log.e("BleDevice", "onServiceConnected::mBluetoothLeService initialize success");
        // Done last, so the listener is wired only to a service whose adapter was obtained.
        bleManager.service.stateListener = bleManager.connectListener;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Log.e("BleDevice", "onServiceDisconnected");
        bleManager.service = null;
    }
}
