/*
 * Dispatches each broadcast by its action string. A finished discovery reports state 0, a newly
 * seen device is added to manager.foundDevices and reported as state 1, and an ACL disconnect
 * reports the manager's connectedDevice with state 2. Bond, scan-mode, adapter-state and pairing
 * broadcasts are only logged. Every report goes to manager.stateHandler, which must be non-null
 * when these broadcasts arrive.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.util.UtilsKt;

/**
 * Receives Bluetooth adapter and device broadcasts for one BlueManager and passes discovery
 * results and disconnects on to its stateHandler.
 */
public final class BlueReceiver  extends BroadcastReceiver {
    /**
     * The manager whose device list and handler this receiver updates; BlueManager passes itself
     * when it creates the receiver.
     */
    public final BlueManager manager;

    public BlueReceiver(BlueManager manager) {
        super();
        this.manager = manager;
    }

    /**
     * Holds the device from the last ACTION_FOUND or ACTION_BOND_STATE_CHANGED broadcast.
     */
    public BluetoothDevice foundDevice;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e("actionOnReceive", action);
        // This check stands apart from the chain below and only notifies stateHandler; the
        // manager's discovering flag is not changed here.
        if(action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)){
            manager.stateHandler.onStateChanged(0);
        }
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            //已经找到一个外设，就把它添加到适配器中
            foundDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // The device's address is checked against foundDevices, and only an address not
            // already matched goes on; the same check repeats below.
            if (!UtilsKt.containsNameIgnoreCase(foundDevice.getAddress(), manager.foundDevices)) {
                Log.d("BlueManager", "Found Device>>>Name::" + foundDevice.getName()+">>>Address::getAddress::"+foundDevice.getAddress());
                boolean fFilterMatch=true;
                Log.d("BlueManager", "fFilterMatch::"+fFilterMatch );
                if ( fFilterMatch && !UtilsKt.containsNameIgnoreCase(foundDevice.getAddress(), manager.foundDevices))
                {
                    Log.d("BlueManager", "onDeviceDiscovered...");
                    String devicesname = foundDevice.getName();
                    if (devicesname==null){
                        Log.e("BlueManager", "设备名称为空...地址::"+foundDevice.getAddress());
                        // A nameless device is listed under its address without colons, so
                        // AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
                        devicesname= foundDevice.getAddress().replace(":","");
                        Log.d("BlueManager", "获得设备名称::"+devicesname);
                    }
                    NameValuePair deviceForDisplay = new NameValuePair(devicesname, foundDevice.getAddress());
                    // The entry is stored and state 1 reported only when containsAnyOf accepts the
                    // name.
                    if( UtilsKt.containsAnyOf(devicesname, null)){
                        manager.foundDevices.add(deviceForDisplay);
                        manager.stateHandler.onStateChanged(1);
                    }
                }
            }
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            Log.d("BlueManager", "蓝牙连接断开");
            NameValuePair connectedDevice = manager.connectedDevice;
            // Nothing is reported when no device has been recorded as connected.
            if (connectedDevice != null) {
                manager.stateHandler.onDeviceState(2, connectedDevice);
            }
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            Log.d("BlueManager", "ACTION_BOND_STATE_CHANGED。。。");
            foundDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // BOND_NONE falls through to default; every bond state only logs.
            switch (foundDevice.getBondState()) {
                case BluetoothDevice.BOND_BONDING:
                    Log.i("BlueToothTestActivity", "正在配对......");
                    break;
                case BluetoothDevice.BOND_BONDED:
                    Log.i("BlueToothTestActivity", "完成配对");
                    Log.i("BlueToothTestActivity", "完成配对---连接设备----");
                    break;
                case BluetoothDevice.BOND_NONE:
                    Log.i("BlueToothTestActivity", "取消配对");
                default:
                    break;
            }
        } else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {
            Log.d("BlueManager", "ACTION_SCAN_MODE_CHANGED");
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // 0 is the fallback when the extra is missing.
            int bleState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            Log.d("BlueManager", "ACTION_STATE_CHANGED>>>bleState::"+bleState);
        }else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)){
            Log.d("BlueManager", "PAIRING_REQUEST...");
            // The pairing variant and key are only logged; no reply is sent to the request.
            int type =intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR);
            Log.e("BlueManager", "type:"+type);
            int pairingKey=intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, BluetoothDevice.ERROR);
            Log.e("BlueManager", "pairingKey:"+pairingKey);
        }
    }
}
