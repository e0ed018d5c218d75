/*
 * Wraps one BluetoothDevice's GATT connection and provides a blocking wait that pairs a calling
 * method with a result posted from callback code. A caller runs beginWait, which records the
 * caller's method name, then starts an asynchronous GATT operation and calls waitForResult.
 * waitForResult polls every 100 ms until setWaitResult stores a value, MessageComm.cancelRequested
 * becomes true, or the timeout passes. setWaitResult accepts a value only when its flag string
 * contains the recorded name, so results meant for a different operation are logged and dropped.
 * The lock field guards waitResult and waitFuncName.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class BluetoothDeviceHelper {
    public final Context context;
    public BluetoothDevice device = null;
    /**
     * Replaced with a fresh callback each time getGatt opens a new connection.
     */
    public GattCallback gattCallback = new GattCallback(this, 1);
    public BluetoothGatt gatt = null;
    public boolean connected = false;
    /**
     * Volatile so the polling thread sees values written by the callback thread; null means no
     * result yet, -1 cancelled, -3 timed out.
     */
    public volatile Integer waitResult = null;
    public String waitFuncName = null;
    /**
     * Zero-length array used only as a monitor for the wait fields.
     */
    public final byte[] lock = new byte[0];
    public final ConcurrentLinkedQueue<Object> pendingOps = new ConcurrentLinkedQueue<>();

    public BluetoothDeviceHelper(Context context) {
        this.context = context;
        new Handler(context.getMainLooper());
        HandlerThread handlerThread = new HandlerThread("BluetoothDeviceHelper");
        handlerThread.start();
        new Handler(handlerThread.getLooper());
        handlerThread.quitSafely();
    }

    /**
     * Writes each byte as two uppercase hex digits with no separator, so {0x0A, (byte)0xFF}
     * becomes "[0AFF]"; a null array gives "null".
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "null";
        } else {
            StringBuffer buffer = new StringBuffer("[");
            int index = 0;

            for (int end = bytes.length + index; index < end; ++index) {
                String hex = String.format("%02X", bytes[index]);
                buffer.append(hex);
            }

            buffer.append("]");
            return buffer.toString();
        }
    }

    public final void beginWait() {
        synchronized (lock) {
            waitResult = null;
            // Frame 1 is the method that called beginWait; when that method is named waitret,
            // frame 2 is used instead, so the name recorded is the method that started the
            // operation.
            StackTraceElement[] stackTrace = new Exception().getStackTrace();
            waitFuncName = new Exception().getStackTrace()[1].getMethodName();
            if (this.waitFuncName.compareTo("waitret") == 0) {
                waitFuncName = stackTrace[2].getMethodName();
            }

            Log.v("BluetoothDeviceHelper", waitFuncName + " waitret begin");
        }
    }

    public final void cancelWait() {
        synchronized (lock) {
            waitResult = -1;
        }
    }

    public final Object waitForResult(int timeoutMs) {


        // Sleeping on the main looper's thread would block it, so here the result is set to 0 at
        // once without waiting.
        if (Thread.currentThread().getId() == context.getMainLooper().getThread().getId()) {
            Log.v("BluetoothDeviceHelper", waitFuncName + " waitret not end (MainThread!!!)");
            waitResult = 0;
        } else {
            long time = System.currentTimeMillis();
            // An InterruptedException is only printed and the loop keeps polling until one of
            // these three conditions ends it.
            while (System.currentTimeMillis() - time < timeoutMs && this.waitResult == null && !MessageComm.cancelRequested) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (waitResult != null) {
                Log.v("BluetoothDeviceHelper", waitFuncName + " waitret end " + waitResult.toString());
            } else if (MessageComm.cancelRequested) {
                Log.v("BluetoothDeviceHelper", waitFuncName + " waitret end  cancel");
                // A cancel request turns the result into -1.
                cancelWait();
            } else {
                Log.v("BluetoothDeviceHelper", waitFuncName + " waitret end  timeout");
                // Checked again under the lock because a callback may have stored a real result
                // after the loop ended; only a still-missing result becomes -3.
                synchronized (lock) {
                    if (waitResult == null) {
                        waitResult = -3;
                    }
                }
            }
        }

        return waitResult;
    }

    public static void setWaitResult(BluetoothDeviceHelper bluetoothDeviceHelper, String str, int i) {
        synchronized (bluetoothDeviceHelper.lock) {

            Log.v("BluetoothDeviceHelper", bluetoothDeviceHelper.waitFuncName + " setwaitret " + str + " " + Integer.toString(i));

            // Matching uses containment, so a flag such as "xdisconnect2" is accepted while
            // waitFuncName is "disconnect2"; with no wait begun, every result is dropped.
            if (bluetoothDeviceHelper.waitFuncName == null || str.indexOf(bluetoothDeviceHelper.waitFuncName) == -1) {
                Log.v("BluetoothDeviceHelper", "setwaitret2 error !!! newState=" + i
                        + " waitfuncname=" + bluetoothDeviceHelper.waitFuncName + " flag=" + str);
            } else {
                bluetoothDeviceHelper.waitResult = i;
            }
        }
    }

    public final boolean isConnected() {
        Log.v("BluetoothDeviceHelper", "isConnected " + this.connected);
        return this.connected;
    }

    /**
     * When connected, waits up to 1000 ms for the disconnect callback, then closes the GATT and
     * clears it so the next getGatt opens a new connection.
     */
    public final void disconnect2() {
        if (this.connected) {
            this.beginWait();
            this.getGatt().disconnect();
            Log.v("BluetoothDeviceHelper", "disconnect " + this.getGatt().getDevice().getAddress());
            this.waitForResult(1000);
            this.getGatt().close();
            this.gatt = null;
            this.connected = false;
        }

        // Called only to log the final connection state.
        this.isConnected();
    }

    public final BluetoothGatt getGatt() {
        // Connects lazily with autoConnect true; device must be set before the first call.
        if (this.gatt == null) {
            this.gattCallback = new GattCallback(this, 1);
            this.gatt = this.device.connectGatt(this.context, true, this.gattCallback);
        }

        return this.gatt;
    }
}
