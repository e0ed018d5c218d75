package receiver;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import app.bluetooth.BlueSocketConnection;

/**
 * Reads the Bluetooth socket of one session while it is connected and appends what arrives to the
 * session's buffer (bufferDataSize bytes so far), which BlueManager.sendAndReceive takes as the
 * reply. Bytes that don't fit in the buffer are dropped.
 */
public final class ReceiveThread extends Thread {
    public final BlueSocketConnection session;

    public ReceiveThread(BlueSocketConnection session) {
        this.session = session;
    }

    @Override
    public void run() {
        BlueSocketConnection session = this.session;
        session.receiveThreadRunning = true;
        byte[] chunk = new byte[1024];
        try {
            while (session.connected) {
                InputStream in = session.inputStream;
                if (in == null) break;
                int count = in.read(chunk);
                if (count < 0) break;
                synchronized (session) {
                    byte[] buffer = session.buffer;
                    int room = buffer.length - session.bufferDataSize;
                    int kept = Math.min(room, count);
                    System.arraycopy(chunk, 0, buffer, session.bufferDataSize, kept);
                    session.bufferDataSize += kept;
                    session.recvCount += count;
                    session.received = true;
                }
            }
        } catch (IOException e) {
            Log.d("BlueSocket", "ReceiveThread IOException::" + e);
        } finally {
            session.receiveThreadRunning = false;
        }
    }
}
