/*
 * One BroadcastReceiver class serves three owners, chosen by kind. For 0, owned by a
 * BluetoothComm, ACTION_FOUND fills nameToAddress and an ACL disconnect of the connected device
 * sets disconnected. For 1, owned by a UsbHidDevice, the USB permission reply either opens the
 * device or posts a UsbHidTask. Any other kind, such as the 2 BleManager passes, only logs GATT
 * actions. owner is cast to what its kind expects, so a mismatch throws ClassCastException, which
 * only kind 0 catches.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import app.event.EventListener;

import java.util.Locale;

public final class BluetoothEventReceiver extends BroadcastReceiver {
    public final int kind;
    /**
     * Must match kind: a BluetoothComm for 0 and a UsbHidDevice for 1; the default branch never
     * reads it.
     */
    public final Object owner;

    public BluetoothEventReceiver(Object owner, int arg) {
        this.kind = arg;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:
                try {
                    if ("android.bluetooth.device.action.FOUND".equals(intent.getAction())) {
                        Log.v("CommBlue", "### BT BluetoothDevice.ACTION_FOUND ##");
                        // The key is BluetoothDevice.EXTRA_DEVICE.
                        BluetoothDevice btDevice = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                        if (btDevice != null) {
                            Log.v("CommBlue", "Name : " + btDevice.getName() + " Address: " + btDevice.getAddress());
                            BluetoothComm c = ((BluetoothComm) owner);
                            // A device with no name goes in under a null key, and a later FOUND
                            // for the same name overwrites the address.
                            c.nameToAddress.put(btDevice.getName(), btDevice.getAddress());
                            // Empty when nothing has been connected yet, so no real address can
                            // match.
                            String addr = c.device != null ? c.device.getAddress() : "";
                            if (btDevice.getAddress().equals(addr)) {
                                c.getClass();
                                EventListener listener = DeviceController.listener;
                                listener.getClass();
                                Log.i("Controler", "listener device_Plugin " + btDevice.getAddress());
                            }
                            Locale locale = DeviceController.locale;
                        }
                        return;
                    }
                    // Reached only for actions other than FOUND, since that branch returns.
                    if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(intent.getAction())) {
                        Log.d("CommBlue", ">>>BluetoothDevice.ACTION_ACL_DISCONNECTED");
                        BluetoothDevice btDevice2 = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                        BluetoothComm c = ((BluetoothComm) owner);
                        String addrs = c.device != null ? c.device.getAddress() : "";
                        Log.d("CommBlue", "btDevice.getAddress():" + btDevice2.getAddress());
                        Log.d("CommBlue", "addrs:" + addrs);
                        // Drops of other devices are ignored; only the device BluetoothComm.device
                        // points at marks the link as down. A missing extra throws here and is
                        // caught below.
                        if (btDevice2.getAddress().equals(addrs)) {
                            c.disconnected = true;
                            EventListener listener2 = DeviceController.listener;
                            listener2.getClass();
                            Log.i("Controler", "listener device_Plugout " + btDevice2.getAddress());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 1:
                if ("com.android.example.USB_PERMISSION".equals(intent.getAction())) {
                    // Unregistered before handling, so each registration serves a single
                    // permission reply.
                    context.unregisterReceiver(this);
                    synchronized (this) {
                        UsbDevice device = (UsbDevice) intent.getParcelableExtra("device");
                        // open runs only when permission was granted and the device extra is
                        // present; otherwise a kind 1 UsbHidTask is posted to the owner's handler.
                        if (intent.getBooleanExtra("permission", false) && device != null) {
                            ((UsbHidDevice) owner).open();
                        } else {
                            UsbHidDevice hid = (UsbHidDevice) owner;
                            hid.handler.post(new UsbHidTask(hid, 1));
                        }
                    }
                }
                return;
            default:
                String action = intent.getAction();
                // App-defined action strings rather than platform ones; each is only logged.
                if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                    Log.e("BleDevice", "ACTION_GATT_CONNECTED");
                } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                    Log.e("BleDevice", "ACTION_GATT_DISCONNECTED");
                } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                    Log.e("BleDevice", "ACTION_GATT_SERVICES_DISCOVERED");
                } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                    Log.e("BleDevice", "ACTION_DATA_AVAILABLE");
                }
                return;
        }
    }
}
