/*
 * Holds the state of one RFCOMM session: the socket, its streams, a receive buffer, and the
 * counters and timing fields of the current request. ClassicBluetoothConnection fills in the
 * socket and streams and sets connected, and this object is handed to a ReceiveThread and a
 * timeout task. send resets the receive state before writing a request, and close releases the
 * streams and socket. notifyState hands off between transmit and receive through the txLock and
 * rxLock flags using a spin-wait.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import receiver.ReceiveThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executors;

public final class BlueSocketConnection {
    public static final int sdkVersion;
    static final String TAG = "BlueSocket";
    /**
     * Static, so one value is shared by every instance; send resets it to 3072 on every call.
     */
    public static int bufferSize = 3072;
    public BluetoothDevice remoteDevice;
    public byte[] buffer = new byte[bufferSize];
    public boolean receiveThreadRunning = false;
    public boolean connectFailed = false;
    public int bufferDataSize = 0;
    public boolean connected = false;
    public InputStream inputStream = null;
    public String macAddress;
    public boolean received = false;
    public int recvCount = 0;
    public BluetoothSocket socket = null;
    /**
     * Created with this session when the object is built, and started by
     * ClassicBluetoothConnection once the streams are open.
     */
    public final ReceiveThread receiveThread = new ReceiveThread(this);
    public OutputStream outputStream = null;
    public final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    public int sendCount = 0;
    public boolean txLock = false;
    public boolean rxLock = false;
    public long sendTime = 0;
    public long timeoutStart = 0;
    public int outTime = 0;
    public boolean timedOut = false;

    static {
        Executors.newCachedThreadPool();
        // Read once when the class loads; ClassicBluetoothConnection uses it to choose between the
        // insecure and secure socket.
        sdkVersion = Build.VERSION.SDK_INT;
    }

    public BlueSocketConnection(String macAddress) {
        Log.d(TAG, "BlueSocket::");
        this.macAddress = macAddress;
    }

    public BlueSocketConnection() {
    }

    public final int send(int outTime, byte[] data) {
        // Returns -2 when not connected, -3 after an IOException (closing the connection first),
        // and otherwise data.length.
        if (!this.connected) {
            return -2;
        }
        try {
            // Clears the receive buffer, counters and timeout flags, and stamps sendTime together
            // with outTime, so replies and timeouts are measured from this request.
            this.bufferDataSize = 0;
            this.recvCount = 0;
            this.sendCount = 0;
            bufferSize = 3072;
            this.buffer = new byte[3072];
            this.outTime = outTime;
            this.sendTime = System.currentTimeMillis();
            Log.d(TAG, "sendTime.in.SendData::" + this.sendTime);
            this.timedOut = false;
            this.received = false;
            // Every send therefore takes at least 100 ms before any byte is written.
            SystemClock.sleep(100L);
            OutputStream outputStream = this.outputStream;
            outputStream.flush();
            outputStream.write(data);
            this.outputStream.flush();
            int length = data.length;
            return length;
        } catch (IOException e) {
            Log.d(TAG, "SendData IOException e::closeConn");
            close();
            return -3;
        }
    }

    public final void close() {
        Log.d(TAG, "closeConn");
        // Does nothing unless connected. If a close throws, the stream and socket references are
        // nulled instead, and connected still ends up false.
        if (this.connected) {
            this.outTime = 0;
            this.sendTime = 0;
            try {
                if (this.inputStream != null) {
                    this.inputStream.close();
                    Log.d(TAG, "closeConn::this.misIn.close()");
                }
                if (this.outputStream != null) {
                    this.outputStream.close();
                }
                if (this.socket != null) {
                    this.socket.close();
                }
                this.connected = false;
            } catch (IOException e) {
                this.inputStream = null;
                this.socket = null;
                this.outputStream = null;
                this.connected = false;
            } finally {
                System.currentTimeMillis();
            }
        }
    }

    public final void notifyState(byte mode) {
        // Mode 1 polls every 2 ms until rxLock is false and then takes txLock; mode 3 does the
        // reverse, and any other mode returns at once. No code here clears either lock.
        if (1 == mode) {
            while (this.rxLock) {
                SystemClock.sleep(2L);
            }
            this.txLock = true;
        } else if (3 == mode) {
            while (this.txLock) {
                SystemClock.sleep(2L);
            }
            this.rxLock = true;
        }
    }
}
