/*
 * Opens a classic Bluetooth SPP connection to a MAC address and stores it as the current
 * BlueSocketConnection, first closing any earlier session that is still connected. connect starts
 * a timeout task, opens an RFCOMM socket, wires the socket's streams into the session and starts
 * its receive thread. On IOException the session is closed and marked connectFailed.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

public final class ClassicBluetoothConnection extends Thread {
    /**
     * Starts as an empty, unconnected session, so the connected check in connect works on the
     * first call.
     */
    public BlueSocketConnection session = new BlueSocketConnection();

    public final void connect(String mac, long timeoutMillis) {
        BlueSocketConnection newConnection;

        if (this.session.connected) {
            this.session.close();
        }

        // The new session replaces the old one even when the adapter is off; in that case it stays
        // unconnected, with connectFailed still false.
        this.session = newConnection = new BlueSocketConnection(mac);
        BluetoothAdapter adapter = newConnection.adapter;
        if (adapter.isEnabled()) {
            if (newConnection.connected) {
                Log.d(BlueSocketConnection.TAG, "createConn::closeConn");
                newConnection.close();
            }

            Log.d(BlueSocketConnection.TAG, "outTime::" + timeoutMillis);
            String macAddress = newConnection.macAddress;
            Log.d(BlueSocketConnection.TAG, "MAC::" + macAddress);

            // getRemoteDevice throws IllegalArgumentException for a malformed address, and that
            // exception is not caught here.
            newConnection.remoteDevice = BluetoothAdapter
                    .getDefaultAdapter()
                    .getRemoteDevice(macAddress);

            UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

            try {
                Log.d(BlueSocketConnection.TAG, "start outTimetask...");
                newConnection.timeoutStart = System.currentTimeMillis();
                // The timeout task gets the session with the timeoutStart value just stamped, and
                // starts before the blocking connect, so it runs alongside it.
                Thread timeoutThread = new Thread(new OutTimeTask(newConnection, 1, timeoutMillis));
                timeoutThread.start();

                int sdkVer = BlueSocketConnection.sdkVersion;
                Log.d(BlueSocketConnection.TAG, "SDK_VER::" + sdkVer);

                // Discovery is cancelled because an active scan slows down RFCOMM connection
                // setup.
                adapter.cancelDiscovery();
                // API level 10 and up uses the insecure variant, which does not require an
                // authenticated link key.
                BluetoothSocket socket = sdkVer >= 10 ? newConnection.remoteDevice.createInsecureRfcommSocketToServiceRecord(sppUuid) :
                                                        newConnection.remoteDevice.createRfcommSocketToServiceRecord(sppUuid);

                newConnection.socket = socket;
                Log.d(BlueSocketConnection.TAG, "mbsSocket.connect()...");
                socket.connect();

                newConnection.outputStream = newConnection.socket.getOutputStream();
                newConnection.inputStream = newConnection.socket.getInputStream();
                // connected becomes true only after both streams exist, so send on this session
                // returns -2 until this point.
                newConnection.connected = true;
                System.currentTimeMillis();
                newConnection.receiveThread.start();

                newConnection.outputStream.flush();
                SystemClock.sleep(200L);
            } catch (IOException ioe) {
                String message = ioe.toString();
                Log.e(BlueSocketConnection.TAG, "createConn IOException e::closeConn::" + message);
                // When socket.connect itself failed, connected is still false, so close does
                // nothing and only connectFailed records the failure.
                newConnection.close();
                newConnection.connectFailed = true;
            }
        }
    }
}
