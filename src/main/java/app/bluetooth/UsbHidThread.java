/*
 * Groups the byte queue, the ReadLoop reader and the running stop flag for one USB HID connection;
 * UsbHidComm reads the queue and UsbHidTask starts the reader.
 */
package app.bluetooth;

import android.util.Log;

import app.concurrent.ReadLoop;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class UsbHidThread {
    public static final int INITIAL_FLAG;

    static {
        INITIAL_FLAG = 0;
    }

    /**
     * Captured when the object is built, so later changes to UsbHidComm.device do not affect it.
     */
    public final UsbHidDevice device = UsbHidComm.device;
    public final ConcurrentLinkedQueue<Byte> queue = new ConcurrentLinkedQueue<>();
    public final ReadLoop reader;
    public boolean running;

    public UsbHidThread() {
        Log.d("oa.p0", "UsbHidThread Init");
        this.reader = new ReadLoop(this);
    }

}
