package app.concurrent;

import android.hardware.usb.UsbEndpoint;
import android.util.Log;

import app.bluetooth.UsbHidDevice;
import app.bluetooth.UsbHidThread;

/**
 * Reads 64-byte reports from the USB HID device's IN endpoint while its UsbHidThread is running
 * and queues their bytes for UsbHidComm.receive.
 */
public final class ReadLoop extends Thread {
    public final UsbHidThread owner;

    public ReadLoop(UsbHidThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UsbHidDevice device = owner.device;
        byte[] report = new byte[64];
        while (owner.running) {
            UsbEndpoint in = device == null ? null : device.inEndpoint;
            if (in == null || device.connection == null) {
                Log.d("UsbHidDevice", "no IN endpoint, reader stops");
                break;
            }
            // Waits up to 100 ms for a report, so a stop request is seen soon.
            int count = device.connection.bulkTransfer(in, report, report.length, 100);
            if (count <= 0) continue;
            synchronized (owner.queue) {
                for (int i = 0; i < count; i++) {
                    owner.queue.add(report[i]);
                }
            }
        }
    }
}
