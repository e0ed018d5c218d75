/*
 * Implements CommInterface over a USB HID device, sending data as zero-padded 64-byte reports and
 * reading bytes that a background reader places in a queue. connect picks the first HID interface
 * on a device with fixed vendor and product IDs and opens it, either directly or after a
 * permission request. It then blocks on a CountDownLatch that UsbHidTask counts down with success
 * or failure. On success a new UsbHidThread is installed, whose queue backs receive, pendingCount
 * and clearQueue. disconnectSocket stops that reader, closes the connection and clears the device,
 * which is static and so shared by every instance.
 */
package app.bluetooth;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Log;

import bytes.ByteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class UsbHidComm implements CommInterface {
    public static UsbHidDevice device;
    public UsbHidThread thread;
    public Context context;
    public boolean connected = false;

    @Override
    public final void destroy() {
    }

    @Override
    public final int send(int offset, int len, byte[] buffer) {
        if (UsbHidComm.device != null) {
            // Rounds up to whole 64-byte reports: a len of 130 gives 2 full reports plus 1, so 3
            // reports are sent.
            int packetSize = len / 64;

            if (len % 64 != 0)
                packetSize++;

            byte[] buf = new byte[64 * packetSize];
            Arrays.fill(buf, (byte) 0);
            System.arraycopy(buffer, 0, buf, 0, len);

            Log.d("CommUsbHid", "CommUsbHid packetSize:" + packetSize);
            Log.d("CommUsbHid", "CommUsbHid index:" + offset);
            Log.d("CommUsbHid", "CommUsbHid len:" + len);

            for (int off = 0; off < packetSize; off++) {
                byte[] buffers;
                // Arrays.copyOfRange pads with zeros past the end of the source array, so each
                // report is always 64 bytes long.
                buffers = Arrays.copyOfRange(buffer, offset + off * 64, offset + (off + 1) * 64);
                UsbHidDevice hidDevice = UsbHidComm.device;
                Log.d("UsbHidDevice", "write size:64");
                Log.d("UsbHidDevice", "write data:" + ByteUtil.bytesToHex(buffers));
                UsbEndpoint outEndpoint = hidDevice.outEndpoint;
                // Without an OUT endpoint sending stops and only the bytes already sent are returned.
                if (outEndpoint == null) {
                    Log.d("UsbHidDevice", "mOutUsbEndpoint null");
                    // Reports how many bytes were sent before stopping; a stop at report index 2
                    // with a len of 130 returns 128.
                    return Math.min(off * 64, len);
                }
                // Blocks up to 1000 ms per report; a failed transfer stops sending.
                if (hidDevice.connection.bulkTransfer(outEndpoint, buffers, 64, 1000) < 0)
                    return Math.min(off * 64, len);
            }

            // All reports sent, so the full requested length is returned even though the last
            // report was padded.
            return len;
        }

        return 0;
    }

    @Override
    public final int receive(int offset, int len, byte[] buffer) {
        if (UsbHidComm.device != null) {
            int i = 0;

            // Non-blocking: it copies queued bytes until len is reached or the queue is empty and
            // returns the count, which can be 0.
            while (i < len) {
                if (this.thread.queue.isEmpty())
                    break;

                synchronized (this.thread.queue) {
                    buffer[i + offset] = this.thread.queue.poll();
                }

                i++;
            }

            return i;
        }

        return 0;
    }

    @Override
    public final void init(Context context) {
        this.context = context;
    }

    @Override
    public final boolean isConnected() {
        // Requires both the shared device and this instance's connected flag.
        if (UsbHidComm.device != null && this.connected)
            return true;

        return false;
    }

    @Override
    public final void disconnectSocket() {
        try {
            // Cleared first so isConnected reports false while teardown runs.
            this.connected = false;
            UsbHidThread thread = this.thread;
            if (thread != null) {
                Log.d("oa.p0", "UsbHidThread stop start");
                // The reader is told to stop and then joined, so no reader is still using the
                // connection when it is closed below.
                thread.running = false;
                try {
                    thread.reader.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.d("oa.p0", "UsbHidThread stop end");
                this.thread = null;
            }

            if (UsbHidComm.device != null)
                UsbHidComm.device.connection.close();

            UsbHidComm.device = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            UsbHidComm.device = null;
        }
    }

    @Override
    public final boolean connect(String name) {
        if (this.isConnected())
            return true;

        // Cleared before enumeration so that a failed search leaves no stale device behind.
        UsbHidComm.device = null;
        Context context = this.context;

        try {
            Log.d("UsbHidDevice", "enumerate");
            UsbManager usbManager = (UsbManager) context.getApplicationContext().getSystemService(Context.USB_SERVICE);
            if(usbManager == null)
                throw new Exception("no usb service");

            Map<String, UsbDevice> deviceMap = usbManager.getDeviceList();

            ArrayList<UsbHidDevice> mmpHidDeviceList = new ArrayList<>();
            for (UsbDevice usbDevice : deviceMap.values()) {

                // Only devices matching both the fixed vendor ID and product ID are considered.
                if(usbDevice.getVendorId() != 0x15b0 || usbDevice.getProductId() != 0xA500)
                    continue;

                for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
                    UsbInterface usbInterface = usbDevice.getInterface(i);

                    // Each HID interface becomes a candidate, but only the first candidate is used
                    // below.
                    if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_HID)  // only add hid device
                        mmpHidDeviceList.add(new UsbHidDevice(usbDevice, usbInterface, usbManager));
                }
            }

            UsbHidDevice[] mmpDevices = mmpHidDeviceList.toArray(new UsbHidDevice[mmpHidDeviceList.size()]);

            UsbHidDevice usbHidDevice;
            if (mmpDevices.length == 0 ) {
                usbHidDevice = null;
            } else {
                usbHidDevice = mmpDevices[0];
            }

            device = usbHidDevice;
        } catch (Exception e) {
            e.printStackTrace();
            device = null;
        }

        if (UsbHidComm.device != null) {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            // Links the device back to this instance and to the latch, so UsbHidTask can set
            // connected and release the wait.
            UsbHidComm.device.state = new UsbConnectState(20, this, countDownLatch);
            Log.d("UsbHidDevice", "open >>> 1");
            // Connection results from UsbHidDevice.open are posted to this main-looper handler.
            UsbHidComm.device.handler = new Handler(context.getMainLooper());  // dispatcher

            Log.d("UsbHidDevice", "open >>> 2");
            UsbManager manager = UsbHidComm.device.manager;
            UsbDevice device = UsbHidComm.device.device;

            // With permission already granted the device opens at once; otherwise
            // permissionReceiver is registered for the permission broadcast before the request is
            // made.
            if (manager.hasPermission(device)) {
                Log.d("UsbHidDevice", "open >>> 4");
                UsbHidComm.device.open();
            } else {
                Log.d("UsbHidDevice", "open >>> 3");
                PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
                IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
                // this BroadcastReceiver handle RequestPermission result
                context.registerReceiver(UsbHidComm.device.permissionReceiver, filter);
                // request Permission
                manager.requestPermission(device, intent);
            }

            try {
                // Waits with no timeout until UsbHidTask counts down; an interrupt is only printed
                // and the method goes on.
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Set to true or false by UsbHidTask before the latch is released.
        return this.connected;
    }

    @Override
    public final int pendingCount() {

        // thread is null before any connection and after disconnect.
        UsbHidThread thread = this.thread;
        if(thread != null && thread.queue != null) {
            return thread.queue.size();
        }
        return 0;
    }

    @Override
    public final void clearQueue() {
        UsbHidThread thread = this.thread;
        // Discards bytes received but not yet read.
        if(thread != null && thread.queue != null) {
            thread.queue.clear();
        }
    }

}
