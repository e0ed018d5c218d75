/*
 * The byte transport BluetoothComm implements: init and destroy bracket its lifetime, connect
 * opens a link from a parameter string, and send, receive, pendingCount and clearQueue move bytes
 * through it.
 */
package app.bluetooth;

import android.content.Context;

public interface CommInterface {
    void destroy();
    void init(Context context);
    boolean connect(String hostAndGuid);
    int send(int offset, int len, byte[] data);
    boolean isConnected();
    int receive(int offset, int len, byte[] buf);
    void disconnectSocket();
    int pendingCount();
    void clearQueue();
}
