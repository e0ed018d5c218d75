/*
 * Runnable that starts a connection off the caller's thread. Kind 0 connects for a BlueManager.
 * Without useBle it goes through ClassicBluetoothConnection and reports the outcome via
 * stateHandler.onDeviceState; with useBle it opens a GATT client through the BleManager's bound
 * BluetoothLeService. Kind 1 stops the BlueManager's discovery, then starts a new thread running a
 * kind 0 task with the timeout multiplied by 1000. Exceptions in kind 0 are logged and swallowed.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Build;
import android.util.Log;

import com.anfu.pos.library.bluetooth4.BluetoothLeService;

public final class ConnectTask implements Runnable {
    public final int kind;
    public final Object owner;

    public final String address;
    /**
     * Passed straight to connect by kind 0; kind 1 stores 20 and passes 20 * 1000 = 20000 to the
     * kind 0 task it creates.
     */
    public final long timeout;

    // Sub-type: connect to the address through the manager
    public ConnectTask(BlueManager manager, String address, long timeout) {
        this.kind = 0;
        this.owner = manager;
        this.address = address;
        this.timeout = timeout;
    }

    // Sub-type: stop discovery, then connect on a new thread
    public ConnectTask(BluetoothSwipeController controller, String address) {
        this.kind = 1;
        this.owner = controller;
        this.address = address;
        this.timeout = 20L;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                try {
                    BlueManager manager = (BlueManager) owner;
                    if (!manager.useBle) {
                        ClassicBluetoothConnection conn = manager.socketDevice;
                        BlueManager.contextRef.get();
                        // Success is judged only afterwards, from session.connected.
                        conn.connect(address, timeout);
                        if (manager.socketDevice.session.connected) {
                            Log.d("BlueManager", "connect success:" + address);
                            BlueManager m = (BlueManager) owner;
                            ClassicBluetoothConnection c = manager.socketDevice;
                            NameValuePair pair = null;
                            // Rechecked, so pair stays null if the session dropped after the test
                            // above; the address is read only while still connected.
                            if (c.session.connected) {
                                String devName = c.session.remoteDevice.getName();
                                String devAddr = c.session.connected ? c.session.remoteDevice.getAddress() : null;
                                pair = new NameValuePair(devName, devAddr);
                            }
                            m.connectedDevice = pair;
                            // State 1 reports the new device; the failure branch reports 0 with
                            // whatever connectedDevice held before.
                            manager.stateHandler.onDeviceState(1, m.connectedDevice);
                        } else {
                            Log.d("BlueManager", "connect failed:" + address);
                            manager.stateHandler.onDeviceState(0, manager.connectedDevice);
                        }
                    } else {
                        Log.d("BlueManager", "BLE connect >>> ");
                        BleManager bleManager = manager.bleDevice;

                        // Stored before the null check, so the address is kept even when the
                        // service has not bound yet; no retry happens here.
                        bleManager.targetAddress = address;
                        if (bleManager.service == null) {
                            Log.e("BleDevice", "connect(), mBluetoothLeService is null");
                            return;
                        }
                        Log.d("BleDevice", "before mBluetoothLeService.connect(mAddress) " + address);

                        // connect through the BLE service's adapter
                        BluetoothLeService svc = bleManager.service;
                        String mAddress = bleManager.targetAddress;
                        boolean retVal = false;
                        // Both b, the adapter set in onServiceConnected, and the address must be
                        // present; otherwise only a warning is logged and retVal stays false.
                        if (svc.b == null || mAddress == null) {
                            Log.w("BluetoothLeService", "BluetoothAdapter not initialized or unspecified address.");
                        } else {
                            BluetoothDevice device = svc.b.getRemoteDevice(mAddress);
                            if (device == null) {
                                Log.w("BluetoothLeService", "Device not found.  Unable to connect.");
                                // A failed lookup still replaces svc.currentDevice, with an empty pair.
                                svc.currentDevice = new NameValuePair("", "");
                            } else {
                                String devName = device.getName();
                                String devAddr = device.getAddress();
                                svc.currentDevice = new NameValuePair(devName, devAddr);
                                BluetoothGatt gatt;
                                // API 26 and up can request LE transport and the 1M PHY; the older
                                // overload passes transport 2, which is
                                // BluetoothDevice.TRANSPORT_LE.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    Log.d("BluetoothLeService", "android 8.0+");
                                    // autoConnect false asks for a direct connect attempt, and
                                    // svc.k is passed as the callback that receives the GATT
                                    // events.
                                    gatt = device.connectGatt(svc, false, svc.k, BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK);
                                } else {
                                    Log.d("BluetoothLeService", "android 6.0+");
                                    gatt = device.connectGatt(svc, false, svc.k, 2);
                                }
                                svc.bluetoothGatt = gatt;
                                Log.d("BluetoothLeService", "Trying to create a new connection.");
                                // true only means the attempt was issued; the actual outcome
                                // arrives later through the callback.
                                retVal = true;
                            }
                        }

                        Log.d("BleDevice", "mBluetoothLeService.connect(mAddress) result=" + retVal);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                ((BluetoothSwipeController) owner).manager.stopDiscovery();
                Log.d("BlueManager", "startConnect>>>addStr::" + address);
                // The connect runs on its own thread, so this runnable returns at once.
                new Thread(new ConnectTask(
                        ((BluetoothSwipeController) owner).manager,
                        address,
                        timeout * 1000L)).start();
                return;
        }
    }
}
