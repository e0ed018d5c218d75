/*
 * Routes Android GATT callbacks to one of two owners, chosen by type. For type 0 the owner is a
 * BluetoothLeService: a connect starts service discovery, discovery enables notifications by
 * writing the configuration descriptor and keeps the write characteristic, and the
 * descriptor-write result reports state 1 or 0 to the service's stateListener. Notifications then
 * go to handleCharacteristic, and each completed write sends the service's pendingData again if
 * any is left. In the other branches the owner is a BluetoothDeviceHelper: each completion passes
 * an operation name and a status to setWaitResult, and notification bytes are queued in
 * pendingOps. Descriptor read, RSSI and reliable-write reach the helper only for type 1.
 */
package app.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.anfu.pos.library.bluetooth4.BluetoothLeService;

import java.util.UUID;

public final class GattCallback extends BluetoothGattCallback {

    // 0: owner is a BluetoothLeService, 1: owner is a BluetoothDeviceHelper
    public final int type;

    /**
     * Cast in each callback according to type, so an owner whose class does not match type throws
     * ClassCastException on the first callback that casts it.
     */
    public final Object owner;

    public GattCallback(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    /**
     * For the service the value is handed to handleCharacteristic as a whole, while the helper
     * gets the raw bytes added one at a time to pendingOps.
     */
    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt,
                                              BluetoothGattCharacteristic characteristic) {
        switch (this.type) {
            case 0: {
                BluetoothLeService service = (BluetoothLeService) this.owner;
                Log.i("BluetoothLeService", "onCharacteristicChanged.characteristic = " + characteristic);
                BluetoothLeService.handleCharacteristic(service, characteristic);
            }
            break;
            default: {
                super.onCharacteristicChanged(gatt, characteristic);
                BluetoothDeviceHelper helper = (BluetoothDeviceHelper) this.owner;
                Log.v("BluetoothDeviceHelper", "onCharacteristicChanged:" + BluetoothDeviceHelper.toHexString(characteristic.getValue()));
                byte[] lastData = characteristic.getValue();
                // pendingOps also serves as its own lock, so all bytes of one notification are
                // added as a block, not mixed with other code that synchronizes on it.
                synchronized (helper.pendingOps) {
                    // Example: a value {0x01, 0x02, 0x03} adds three boxed Byte entries in that
                    // order, so the queue grows by 3.
                    for (int i = 0; i < lastData.length; i++) {
                        helper.pendingOps.add(lastData[i]);
                    }
                }

                Log.v("BluetoothDeviceHelper", "onCharacteristicChanged: queueData size = " + helper.pendingOps.size());
            }
        }
    }

    /**
     * The service sees the value only when the read succeeded; the helper gets the status under
     * the key readCharacteristic whether or not it succeeded.
     */
    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt,
                                           BluetoothGattCharacteristic characteristic, int status) {
        switch (this.type) {
            case 0: {
                BluetoothLeService service = (BluetoothLeService) this.owner;

                Log.i("BluetoothLeService", "onCharacteristicRead.status = " + status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    BluetoothLeService.handleCharacteristic(service, characteristic);
                }
            }
            break;
            default: {
                super.onCharacteristicRead(gatt, characteristic, status);
                BluetoothDeviceHelper helper = (BluetoothDeviceHelper) this.owner;
                Log.v("BluetoothDeviceHelper", "onCharacteristicRead status = " + status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.v("BluetoothDeviceHelper", BluetoothDeviceHelper.toHexString(characteristic.getValue()));
                }

                BluetoothDeviceHelper.setWaitResult(helper, "readCharacteristic", status);
            }
        }
    }

    /**
     * For the service, status is not checked: if pendingData still holds bytes when a write
     * completes, writeData is called with them, so the next send starts only after the previous
     * write has finished.
     */
    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic, int status) {
        switch (this.type) {
            case 0: {
                BluetoothLeService service = (BluetoothLeService) this.owner;

                Log.e("BluetoothLeService", "BluetoothGattCallback::onCharacteristicWrite enter...");

                // Read into a local so the null check, the length check and the call all use the
                // same array even if the field is replaced meanwhile.
                byte[] chunk = service.pendingData;

                if (chunk != null && chunk.length > 0) {
                    service.writeData(chunk);
                }
            }
            break;
            default: {
                super.onCharacteristicWrite(gatt, characteristic, status);
                BluetoothDeviceHelper helper = (BluetoothDeviceHelper) this.owner;
                Log.v("BluetoothDeviceHelper", "onCharacteristicWrite status=" + status);

                BluetoothDeviceHelper.setWaitResult(helper, "writeCharacteristic", status);
            }
        }
    }

    /**
     * Service branch: a connect starts discovery and a disconnect closes the GATT and reports
     * state 2; status is only logged and does not change this path.
     */
    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status,
                                              int newState) {
        switch (this.type) {
            case 0: {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.d("BluetoothLeService", "onConnectionStateChange:status\u00a0--->\u00a0success");
                } else {
                    Log.d("BluetoothLeService", "onConnectionStateChange:status\u00a0--->\u00a0failed");
                }

                Log.e("BluetoothLeService", "*****onConnectionStateChange *****");
                Log.e("BluetoothLeService", "BluetoothGattCallback::onConnectionStateChange enter...");
                BluetoothLeService service = (BluetoothLeService) this.owner;

                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.e("BluetoothLeService", "newState == BluetoothProfile.STATE_CONNECTED");
                    // discoverServices is called inside the log message, so removing this log line
                    // would also stop service discovery.
                    Log.e("BluetoothLeService", "Attempting to start service discovery:" + service.bluetoothGatt.discoverServices());
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.e("BluetoothLeService", "newState == BluetoothProfile.STATE_DISCONNECTED");
                    Log.e("BluetoothLeService", "Disconnected from GATT server.");
                    Log.i("BluetoothLeService", "close");
                    // Copied to a local before the null check so close is called on the same
                    // object that was checked.
                    BluetoothGatt bluetoothGatt = service.bluetoothGatt;
                    if (bluetoothGatt != null) {
                        bluetoothGatt.close();
                    }
                    service.stateListener.onDeviceState(2, service.currentDevice);
                }
            }
            break;
            default: {
                // Helper branch: every state change is passed on, and a disconnect also marks
                // waitResult as -2 first.
                super.onConnectionStateChange(gatt, status, newState);
                BluetoothDeviceHelper helper = (BluetoothDeviceHelper) this.owner;
                Log.v("BluetoothDeviceHelper", "onConnectionStateChange status=" + status + " newState=" + newState);
                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        Log.v("BluetoothDeviceHelper", "STATE_CONNECTED");
                        break;
                    case BluetoothProfile.STATE_CONNECTING:
                        Log.v("BluetoothDeviceHelper", "STATE_CONNECTING");
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        Log.v("BluetoothDeviceHelper", "STATE_DISCONNECTED");
                        break;
                    case BluetoothProfile.STATE_DISCONNECTING:
                        Log.v("BluetoothDeviceHelper", "STATE_DISCONNECTING");
                        break;
                    default:
                        break;
                }

                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // Set under helper.lock before setWaitResult runs, so the -2 is in place when
                    // the waiting result is recorded.
                    synchronized (helper.lock) {
                        helper.waitResult = -2;
                    }
                }
                // Passes newState, not status, so the value is a BluetoothProfile state, for
                // example 2 for connected or 0 for disconnected.
                BluetoothDeviceHelper.setWaitResult(helper, "connect|disconnect", newState);
            }
        }
    }

    /**
     * Only type 1 reports to the helper; any other type, type 0 included, just calls the base
     * method.
     */
    @Override
    public final void onDescriptorRead(BluetoothGatt gatt,
                                       BluetoothGattDescriptor descriptor, int status) {
        switch (this.type) {
            case 1: {
                super.onDescriptorRead(gatt, descriptor, status);
                BluetoothDeviceHelper helper = (BluetoothDeviceHelper) this.owner;
                Log.v("BluetoothDeviceHelper", "onDescriptorRead status=" + status + ":");
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.v("BluetoothDeviceHelper", BluetoothDeviceHelper.toHexString(descriptor.getValue()));
                }
                BluetoothDeviceHelper.setWaitResult(helper, "readDescriptor", status);
            }
            break;
            default: {
                super.onDescriptorRead(gatt, descriptor, status);
            }
        }
    }

    /**
     * For the service, this ends the setup begun in onServicesDiscovered: state 1 is reported only
     * when matched is true and the write succeeded, otherwise state 0, and this happens on every
     * descriptor write completion.
     */
    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt,
                                        BluetoothGattDescriptor descriptor, int status) {
        switch (this.type) {
            case 0: {
                Log.i("BluetoothLeService", "onDescriptorWrite.descriptor = " + descriptor + ", status = " + status + ", bMatched = "
                        + ((BluetoothLeService) this.owner).matched);

                BluetoothLeService service = (BluetoothLeService) this.owner;
                if (service.matched && status == BluetoothGatt.GATT_SUCCESS) {
                    service.stateListener.onDeviceState(1, service.currentDevice);
                } else {
                    service.stateListener.onDeviceState(0, service.currentDevice);
                }
            }
            break;
            default: {
                super.onDescriptorWrite(gatt, descriptor, status);
                BluetoothDeviceHelper helper = (BluetoothDeviceHelper) this.owner;
                Log.v("BluetoothDeviceHelper", "onDescriptorWrite status=" + status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.v("BluetoothDeviceHelper", BluetoothDeviceHelper.toHexString(descriptor.getValue()));
                }

                BluetoothDeviceHelper.setWaitResult(helper, "writeDescriptor", status);
            }
        }
    }

    /**
     * Only type 1 passes the RSSI status to the helper; the rssi value itself is only logged.
     */
    @Override
    public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi,
                                       int status) {
        switch (this.type) {
            case 1:
                super.onReadRemoteRssi(gatt, rssi, status);
                BluetoothDeviceHelper helper = (BluetoothDeviceHelper) this.owner;
                Log.v("BluetoothDeviceHelper", "onReadRemoteRssi rssi=" + rssi + " status=" + status);
                BluetoothDeviceHelper.setWaitResult(helper, "readRemoteRssi", status);
                break;
            default:
                super.onReadRemoteRssi(gatt, rssi, status);
                break;
        }
    }

    /**
     * Only type 1 reports to the helper, under the key executeReliableWrite.
     */
    @Override
    public final void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        switch (this.type) {
            case 1: {
                super.onReliableWriteCompleted(gatt, status);
                BluetoothDeviceHelper helper = (BluetoothDeviceHelper) this.owner;
                Log.v("BluetoothDeviceHelper", "onReliableWriteCompleted status=" + status);
                BluetoothDeviceHelper.setWaitResult(helper, "executeReliableWrite", status);
            }
            break;
            default: {
                super.onReliableWriteCompleted(gatt, status);
            }
        }
    }

    /**
     * Service branch: each step must succeed for the next to run, and matched becomes true only at
     * the end of the chain, so any failed step leaves it false.
     */
    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        switch (this.type) {
            case 0: {
                Log.i("BluetoothLeService", "onServicesDiscovered");
                BluetoothLeService service = (BluetoothLeService) this.owner;
                // Cleared first so a repeated discovery cannot keep a match from an earlier run.
                service.matched = false;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    BluetoothGattService svc = gatt.getService(UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455"));
                    if (svc != null) {
                        BluetoothGattCharacteristic characteristic = svc.getCharacteristic(UUID.fromString("49535343-1e4d-4bd9-ba61-23c647249616"));
                        if (characteristic != null) {
                            // This only enables notification delivery on the Android side; the
                            // peer starts sending only after the configuration descriptor below is
                            // written.
                            boolean setnotification = gatt.setCharacteristicNotification(characteristic, true);
                            Log.d("BluetoothLeService", "setnotification = " + setnotification);
                            if (setnotification) {
                                // 0x2902 is the standard Client Characteristic Configuration
                                // descriptor, and {1, 0} is the little-endian value 0x0001 that
                                // turns notifications on.
                                BluetoothGattDescriptor notify = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                                if (notify != null) {
                                    notify.setValue(new byte[]{1, 0});
                                    boolean writeDescriptor = gatt.writeDescriptor(notify);
                                    Log.d("BluetoothLeService", "writing enabledescriptor:" + writeDescriptor);
                                    // matched is set only when the descriptor write was accepted;
                                    // its result comes later in onDescriptorWrite, which reads
                                    // matched to choose between state 1 and state 0.
                                    if (writeDescriptor) {
                                        BluetoothGattCharacteristic writeCharacteristic = svc.getCharacteristic(UUID.fromString("49535343-8841-43f4-a8d4-ecbe34729bb3"));
                                        if (writeCharacteristic != null) {
                                            Log.d("BluetoothLeService", "getCharacteristic(WRITE_UUID) is true");
                                            // Kept on the service so the characteristic is
                                            // available after setup, next to matched.
                                            service.writeCharacteristic = writeCharacteristic;
                                            service.matched = true;
                                        } else {
                                            Log.e("BluetoothLeService", "writeCharacteristic is null");
                                            service.matched = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // On a failed discovery matched stays false and nothing is reported to
                    // stateListener from here.
                    Log.w("BluetoothLeService", "onServicesDiscovered received: " + status);
                }
            }
            break;
            default: {
                super.onServicesDiscovered(gatt, status);
                BluetoothDeviceHelper helper = (BluetoothDeviceHelper) this.owner;
                Log.v("BluetoothDeviceHelper", "onServicesDiscovered status=" + status);
                // Helper branch: the discovery status goes to setWaitResult under the key
                // discoverServices, whether or not it succeeded.
                BluetoothDeviceHelper.setWaitResult(helper, "discoverServices", status);
            }
        }
    }
}
