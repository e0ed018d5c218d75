package app.bluetooth;

import android.util.Log;

import java.util.concurrent.CountDownLatch;

/**
 * Runnable whose kind picks the action. Kind 0 completes a successful USB HID connection and kind
 * 1 reports a failed one, and both take a UsbHidDevice. Both count down the latch in the device's
 * UsbConnectState, which releases the thread waiting in UsbHidComm.connect. Any other kind treats
 * self as a BleManager, reports state 0 to its listener and stops its scan.
 */
public final class UsbHidTask implements Runnable {
    public final int kind;
    public final Object self;

    public UsbHidTask(Object self, int kind) {
        this.kind = kind;
        this.self = self;
    }

    @Override
    public final void run() {
        UsbConnectState state;

        switch (this.kind) {
            case 0: {
                UsbHidDevice device = (UsbHidDevice) self;

                // Without a state nothing is updated and the latch is not released.
                if (device.state != null) {
                    state = device.state;
                    Log.d("CommUsbHid", "onUsbHidDeviceConnected");
                    UsbHidThread oldThread = ((UsbHidComm) state.comm).thread;
                    // Any previous reader is stopped and joined first, so two readers never serve
                    // the same connection.
                    if (oldThread != null) {
                        Log.d("oa.p0", "UsbHidThread stop start");
                        oldThread.running = false;
                        try {
                            oldThread.reader.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.d("oa.p0", "UsbHidThread stop end");
                        ((UsbHidComm) state.comm).thread = null;
                    }

                    ((UsbHidComm) state.comm).thread = new UsbHidThread();
                    UsbHidThread newThread = ((UsbHidComm) state.comm).thread;
                    Log.d("oa.p0", "UsbHidThread start");
                    // Cleared later by disconnectSocket or by a reconnect, which then join this
                    // reader.
                    newThread.running = true;
                    Thread reader = newThread.reader;
                    if (reader != null) {
                        reader.start();
                    }

                    ((UsbHidComm) state.comm).connected = true;
                    ((CountDownLatch) state.latch).countDown();
                }
            }
            break;

            case 1: {
                UsbHidDevice device = (UsbHidDevice) this.self;

                if (device.state != null) {
                    state = device.state;
                    // Only the flag is set to false and the waiter released; no reader is started.
                    Log.d("CommUsbHid", "onUsbHidDeviceConnectFailed");
                    ((UsbHidComm) state.comm).connected = false;
                    ((CountDownLatch) state.latch).countDown();
                }
            }
            break;

            default: {
                BleManager bleManager = (BleManager) self;

                // Reports state 0 before stopping the scan, using the BleManager's own
                // scanCallback.
                bleManager.connectListener.onStateChanged(0);
                bleManager.scanner.stopScan(bleManager.scanCallback);
            }
        }

    }
}
