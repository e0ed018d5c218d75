// Stand-in for the Anfu mPOS library's BLE service (vendor SDK, not served). Bound by BleManager,
// it hands itself over in a BinderWrapper; the app's GattCallback (kind 0) drives the GATT link and
// feeds notifications back through handleCharacteristic. transfer writes one frame to the reader's
// write characteristic in 20-byte pieces and waits for the whole reply frame (its length is in
// bytes 2 and 3, six bytes of framing around it); a reply that doesn't come in time is answered
// with the reader's "07" bytes, as the Bluetooth socket path does.
package com.anfu.pos.library.bluetooth4;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import app.accessibility.SettingsController;
import app.bluetooth.BinderWrapper;
import app.bluetooth.GattCallback;
import app.bluetooth.NameValuePair;

public class BluetoothLeService extends Service {
    static final String TAG = "BluetoothLeService";
    /** Largest piece one characteristic write carries. */
    static final int CHUNK = 20;

    public BluetoothManager a;
    public BluetoothAdapter b;
    public BluetoothGatt bluetoothGatt;
    public SettingsController stateListener;
    public final GattCallback k = new GattCallback(this, 0);
    public NameValuePair currentDevice;
    public boolean matched;
    public BluetoothGattCharacteristic writeCharacteristic;
    /** What is left of the frame being written; GattCallback writes it on each write completion. */
    public byte[] pendingData;

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    @Override
    public IBinder onBind(Intent intent) {
        return new BinderWrapper(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        return super.onUnbind(intent);
    }

    /** A notification or read from the reader: its bytes join the reply being collected. */
    public static void handleCharacteristic(BluetoothLeService service, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        if (value == null) return;
        synchronized (service.received) {
            service.received.write(value, 0, value.length);
            service.received.notifyAll();
        }
    }

    /** Writes the first piece of data; the rest waits in pendingData for the next write completion. */
    public void writeData(byte[] data) {
        if (bluetoothGatt == null || writeCharacteristic == null || data == null || data.length == 0) {
            pendingData = null;
            return;
        }
        int size = Math.min(CHUNK, data.length);
        pendingData = size < data.length ? Arrays.copyOfRange(data, size, data.length) : null;
        writeCharacteristic.setValue(Arrays.copyOfRange(data, 0, size));
        if (!bluetoothGatt.writeCharacteristic(writeCharacteristic)) {
            Log.e(TAG, "writeCharacteristic failed");
            pendingData = null;
        }
    }

    /** Sends one frame and returns the reader's reply, or {'0','7'} after timeout seconds. */
    public byte[] transfer(int timeout, byte[] data) {
        synchronized (received) {
            received.reset();
        }
        writeData(data);
        long end = System.currentTimeMillis() + Math.max(timeout, 1) * 1000L;
        synchronized (received) {
            while (!complete(received.toByteArray())) {
                long wait = end - System.currentTimeMillis();
                if (wait <= 0) {
                    Log.d(TAG, "transfer timed out");
                    return new byte[]{0x30, 0x37};
                }
                try {
                    received.wait(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return received.toByteArray();
        }
    }

    private static boolean complete(byte[] frame) {
        if (frame.length < 4) return false;
        int length = ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF);
        return frame.length >= length + 6;
    }
}
