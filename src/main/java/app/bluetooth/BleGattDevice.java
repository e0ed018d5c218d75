/*
 * Connects to a BLE serial-style peripheral through BluetoothDeviceHelper and moves bytes over a
 * pair of GATT characteristics. init must run first, because it creates helper, which every other
 * method uses. connect then opens GATT, discovers services, picks the first matching service with
 * its tx and rx characteristics, and turns on notify or indicate for tx. send writes to
 * rxCharacteristic in small acknowledged chunks, while receive, pendingCount and clearQueue work
 * on helper.pendingOps, the byte queue shared with the helper. Each blocking step calls
 * helper.beginWait before starting the GATT operation and helper.waitForResult with a timeout
 * after it.
 */
package app.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import bytes.ByteUtil;

import java.util.UUID;

/**
 * 蓝牙处理类
 */
public final class BleGattDevice implements CommInterface {
    public Context context;

    /**
     * Index i of serviceUuids, txUuids and rxUuids describes one candidate service, and connect
     * tries them in this order. Entries 0 and 4 name the same service, since "FFF0" expands to the
     * full UUID of entry 4. So entry 4 is reached only when that service lacks FFF1 or FFF2 but
     * has FFF4 and FFF1.
     */
    public final UUID[] serviceUuids = {
            // 以下是常见的自定义BLE串口服务UUID
            toUuid("FFF0"),
            toUuid("49535343-FE7D-4AE5-8FA9-9FAFD205E455"),
            toUuid("18F0"),
            toUuid("FF00"),
            toUuid("0000FFF0-0000-1000-8000-00805F9B34FB")
    };

    /**
     * tx is the characteristic that connect subscribes to for incoming data; rx below is the one
     * send writes to.
     */
    public final String[] txUuids = {
            // 对应于上述服务的TX特征值
            "FFF1",
            "49535343-1E4D-4BD9-BA61-23C647249616",
            "2AF0",
            "FF01",
            "0000FFF4-0000-1000-8000-00805F9B34FB" // 对应FFF0
    };

    public final String[] rxUuids = {
            // 对应于上述服务的RX特征值
            "FFF2",
            "49535343-8841-43F4-A8D4-ECBE34729BB3",
            "2AF1",
            "FF02",
            "0000FFF1-0000-1000-8000-00805F9B34FB" // 对应FFF0
    };

    /**
     * Created by init; connect stores the remote device and GATT handle in it, and send and
     * receive depend on it.
     */
    public BluetoothDeviceHelper helper;
    /**
     * Set true only after connect finds both characteristics; isConnected also requires
     * helper.connected.
     */
    public boolean connected = false;
    public BluetoothGattCharacteristic txCharacteristic;
    public BluetoothGattCharacteristic rxCharacteristic;

    @Override
    public final void destroy() {
    }

    /**
     * Returns how many bytes were acknowledged, so a value below length means a write failed or
     * timed out and the rest were not sent. Needs a successful connect first, since
     * rxCharacteristic is only set there.
     */
    @Override
    public final int send(int offset, int length, byte[] bytes) {
        int totalBytesSent = 0;

        // writes in chunks of at most 17 bytes
        while (totalBytesSent < length) {
            int bytesToSend = length - totalBytesSent;
            // For length 40 the chunks are 17, 17 and 6 bytes.
            if (bytesToSend > 17) {
                bytesToSend = 17;
            }

            byte[] chunk = new byte[bytesToSend];
            ByteUtil.copyBytes(chunk, 0, bytes, offset + totalBytesSent, bytesToSend);
            rxCharacteristic.setValue(chunk);

            // A chunk counts as sent only when writeCharacteristic starts and the helper then
            // reports status 0 within 1000 ms; a null result means the wait timed out.
            helper.beginWait();
            boolean success = helper.getGatt().writeCharacteristic(rxCharacteristic);
            Log.v("BluetoothDeviceHelper",
                    "writeCharacteristic value=" + BluetoothDeviceHelper.toHexString(rxCharacteristic.getValue()) + " ret=" + success);
            if (success) {
                Integer writeResult = (Integer) helper.waitForResult(1000);
                success = writeResult != null && writeResult == 0;
            }

            if (!success) {
                break;
            }
            totalBytesSent += bytesToSend;
        }

        return totalBytesSent;
    }

    /**
     * Copies queued bytes into bytes from offset, stopping at length or when the queue is empty,
     * and returns the count, which is 0 when nothing is queued. It never waits for data to arrive.
     */
    @Override
    public final int receive(int offset, int length, byte[] bytes) {
        int bytesReceived = 0;

        while (bytesReceived < length && !helper.pendingOps.isEmpty()) {
            synchronized (helper.pendingOps) {
                // Each queue entry is cast to Byte, so the queue must hold only Byte values.
                bytes[offset + bytesReceived++] = (Byte) helper.pendingOps.poll();
            }
        }

        return bytesReceived;
    }

    /**
     * Must run before any other method, since helper is created only here.
     */
    @Override
    public final void init(Context context) {
        this.context = context;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothManager.getAdapter().enable();
        helper = new BluetoothDeviceHelper(this.context);
    }

    /**
     * Drops the link through the helper and clears this object's flag; txCharacteristic and
     * rxCharacteristic keep their old values until the next connect.
     */
    @Override
    public final void disconnectSocket() {
        helper.disconnect2();
        connected = false;
    }

    @Override
    public final int pendingCount() {
        return helper.pendingOps.size();
    }

    /**
     * strDevice is the address passed to getRemoteDevice. Returns true once both characteristics
     * are found, even if setting up notifications on tx afterwards fails.
     */
    @Override
    public final boolean connect(String strDevice) {
        if (strDevice == null) {
            return false;
        }
        if (strDevice.length() == 0) {
            return false;
        }
        // Any earlier link is closed first so the old GATT handle is replaced.
        connected = false;
        helper.disconnect2();
        BluetoothManager bluetoothManager = (BluetoothManager) helper.context.getSystemService(Context.BLUETOOTH_SERVICE);
        helper.device = bluetoothManager.getAdapter().getRemoteDevice(strDevice);

        helper.beginWait();
        // connectGatt is called with autoConnect true; the method then waits up to 5000 ms, and
        // only a reported STATE_CONNECTED sets helper.connected.
        helper.gatt = helper.device.connectGatt(helper.context, true, helper.gattCallback);

        if (helper.gatt != null) {// ready to connect
            Log.v("BluetoothDeviceHelper", "connectGatt " + helper.device.getAddress());
            Integer connectResult = (Integer) helper.waitForResult(5000);
            if (connectResult != null && connectResult == BluetoothProfile.STATE_CONNECTED) {
                helper.connected = true;
            }
        }
        if (helper.isConnected()) {
            // Discovery is tried up to three times, each waiting up to 5000 ms and counting only
            // status 0 as success; if all three fail, the service lookup below still runs.
            for (int ntry = 3; ntry > 0; ntry--) {
                Log.w("CommBlE", "connect: discoverServices ntry = " + ntry);
                boolean servicesDiscovered = false;
                helper.beginWait();
                servicesDiscovered = helper.getGatt().discoverServices();
                if (servicesDiscovered) {
                    Integer discoverResult = (Integer) helper.waitForResult(5000);
                    servicesDiscovered = discoverResult != null && discoverResult == 0;
                }
                Log.v("BluetoothDeviceHelper", "discoverServices " + servicesDiscovered);
                if (servicesDiscovered) {
                    break;
                }
            }
        }

        // 在连接设备和发现服务后，查找服务集合
        if (helper.isConnected()) {// 这里获取保存服务类，并设置好收发服务值

            BluetoothGattService uartsvc = null;
            int index = 0;
            // index is left at the first matching service that has its tx and rx characteristics
            // and then picks the tx and rx entries from the parallel arrays.
            for (; index < serviceUuids.length; ++index) {
                uartsvc = helper.getGatt().getService(serviceUuids[index]);
                if (uartsvc != null && uartsvc.getCharacteristic(toUuid(txUuids[index])) != null
                        && uartsvc.getCharacteristic(toUuid(rxUuids[index])) != null) {
                    break;
                }
                uartsvc = null;
            }
            if (uartsvc != null) {
                txCharacteristic = uartsvc.getCharacteristic(toUuid(txUuids[index]));
                rxCharacteristic = uartsvc.getCharacteristic(toUuid(rxUuids[index]));
                if (txCharacteristic != null && rxCharacteristic != null) {
                    // connected is set before notification setup, so failures in that setup are
                    // only logged.
                    connected = true;
                    Log.w("CommBlE", "connected");// 连接成功，打印
                    Log.w("CommBlE", "tx.getProperties()=" + txCharacteristic.getProperties());
                    // The read and the descriptor writes happen only when tx supports notify or
                    // indicate. Each descriptor write waits up to 1000 ms, and its result is not checked.
                    if ((txCharacteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                            | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                        boolean ret = helper.getGatt().setCharacteristicNotification(txCharacteristic, true);
                        Log.v("BluetoothDeviceHelper", "setCharacteristicNotification enable true ret = " + ret);
                        Log.w("CommBlE", "setCharacteristicNotification:  " + ret);

                        helper.beginWait();
                        boolean readStarted = helper.getGatt().readCharacteristic(txCharacteristic);
                        Log.v("BluetoothDeviceHelper", "readCharacteristic " + readStarted);
                        if (readStarted) {
                            helper.waitForResult(1000);
                        }

                        // Only the client configuration descriptor of tx is written.
                        for (BluetoothGattDescriptor clientCharacteristicConfig : txCharacteristic.getDescriptors()) {
                            if (!toUuid("2902").equals(clientCharacteristicConfig.getUuid())) {
                                continue;
                            }
                            // When tx supports both, notify is chosen over indicate.
                            if((txCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0){
                                clientCharacteristicConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            }else if( (txCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0){
                                clientCharacteristicConfig.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                            }

                            helper.beginWait();
                            boolean ret_unused2 = helper.getGatt().writeDescriptor(clientCharacteristicConfig);
                            Log.v("BluetoothDeviceHelper", "writeDescriptor " + ret_unused2);
                            if (ret_unused2) {
                                helper.waitForResult(1000);
                            }

                            Log.w("CommBlE", "writeDescriptor :  " + clientCharacteristicConfig.getUuid()+" "+ret_unused2);
                        }

                    } else {
                        Log.w("CommBlE", "getCharacteristic : tx == null  || rx != null ) ");
                    }

                }
            } else {
                Log.w("CommBlE", "uartsvc == null ");
            }
        }
        return connected;
    }

    /**
     * Both this object's flag and the helper's link state must be true, so a link the helper marks
     * as down shows here even after a successful connect.
     */
    @Override
    public final boolean isConnected() {
        return connected && helper.connected;
    }

    /**
     * Discards received bytes that receive has not yet read.
     */
    @Override
    public final void clearQueue() {
        helper.pendingOps.clear();
    }

    // expands a 16-bit short code to the full Bluetooth base UUID
    public static UUID toUuid(String shortCode) {
        // For "FFF0" this gives 0000FFF0-0000-1000-8000-00805F9B34FB; any other length is parsed
        // as a full UUID string, and UUID.fromString throws IllegalArgumentException if it is
        // malformed.
        if (shortCode.length() == 4) {
            String fullUuid = String.format("0000%s-0000-1000-8000-00805F9B34FB", shortCode);
            return UUID.fromString(fullUuid);
        } else {
            return UUID.fromString(shortCode);
        }
    }
}
