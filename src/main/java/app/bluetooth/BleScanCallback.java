package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import app.util.UtilsKt;

import java.util.List;

/**
 * Receives BLE scan results and records new named devices in the owning BleManager's
 * scannedDevices, telling its connectListener with state 1 each time one is added; batch results
 * and scan failures are only logged.
 */
public final class BleScanCallback extends ScanCallback {
    public final BleManager manager;

    public BleScanCallback(BleManager arg) {
        manager = arg;
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        BluetoothDevice device = result.getDevice();
        int rssi = result.getRssi();
        String name = device.getName();
        String address = device.getAddress();

        Log.d("BleDevice", "onScanResult() find device. name = " + name + " address = " + address);
        // Devices that advertise no name are dropped before any lookup.
        if (name == null) {
            Log.e("BleDevice", "return because name is null.");
            return;
        }
        String addr = address;
        BleManager m = manager;
        // onScanResult runs for every advertisement seen, so one device arrives many times; the
        // list is appended only when the UtilsKt lookup on its address finds no match and the
        // second UtilsKt check passes.
        if (!UtilsKt.containsNameIgnoreCase(addr, m.scannedDevices)) {
            NameValuePair pair = new NameValuePair(name, address);
            if (UtilsKt.containsAnyOf(name, null)) {
                m.scannedDevices.add(pair);
                // Fires once per appended device and after the add, so a listener reading
                // scannedDevices already sees the new entry.
                m.connectListener.onStateChanged(1);
            }
        }
    }

    @Override
    public final void onBatchScanResults(List results) {
        Log.e("BleDevice", "onBatchScanResults");
    }

    @Override
    public final void onScanFailed(int errorCode) {
        Log.e("BleDevice", "onScanFailed->errorCode:" + errorCode);
    }
}
