package androidx.fragment.app;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import app.bluetooth.BluetoothComm;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The connected thread of a classic Bluetooth link (kind 0, made by BluetoothComm.connect): its
 * thread e reads the socket while the owner is running and queues every byte in f, which
 * BluetoothComm.receive drains. a() releases it.
 */
public final class p1 implements Runnable {
    public final int kind;
    public final BluetoothComm owner;
    public final BluetoothSocket socket;
    public final Thread e;
    public final ConcurrentLinkedQueue<Byte> f = new ConcurrentLinkedQueue<>();
    public volatile boolean released = false;

    public p1(BluetoothComm owner, BluetoothSocket socket, int kind) {
        this.owner = owner;
        this.socket = socket;
        this.kind = kind;
        this.e = new Thread(this);
    }

    @Override
    public void run() {
        byte[] chunk = new byte[1024];
        try {
            InputStream in = socket.getInputStream();
            while (owner.running && !released) {
                int count = in.read(chunk);
                if (count < 0) break;
                for (int i = 0; i < count; i++) {
                    f.add(chunk[i]);
                }
            }
        } catch (IOException ex) {
            Log.w("CommBlue", "connected thread ends: " + ex.getMessage());
        }
    }

    /**
     * Stops the reading thread; bytes still queued are dropped.
     */
    public void a() {
        released = true;
        e.interrupt();
        f.clear();
    }
}
