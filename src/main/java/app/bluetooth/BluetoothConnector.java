/*
 * Opens an RFCOMM socket to a device by trying up to four socket factories in turn, each reached
 * through reflection, and returns the first socket that connects, or null. The order is: insecure
 * service record, secure service record, secure channel 1, then insecure channel 1. Each attempt
 * calls ConnectionGuard.beforeConnect and waits 3 s before connect. Any failure closes the socket,
 * sets it to null and moves on to the next attempt, so the worst case spends 12 s in sleeps alone,
 * plus connect time.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import connection.ConnectionGuard;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public abstract class BluetoothConnector {
    /**
     * The standard Serial Port Profile service UUID, used by the two service-record attempts.
     */
    public static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * RFCOMM channel used by the insecure channel attempt; the secure channel attempt passes a
     * literal 1.
     */
    public static final int channel = 1;

    /**
     * Connects to a Bluetooth device identified by the specified {@link BluetoothDevice} object and returns
     * a {@link BluetoothSocket} created upon a successful connection.
     * @param device    The {@link BluetoothDevice} object representing the target Bluetooth device.
     * @return          A {@link BluetoothSocket} if the connection is successful, otherwise {@code null}.
     */
    public static BluetoothSocket connect(BluetoothDevice device) {
        BluetoothSocket socket = null;
        UUID uuid = sppUuid;
        int channel = BluetoothConnector.channel;

        Log.d("BluetoothManagerBase", "connectBluetoothDevice");
        Log.d("BluetoothManagerBase", "connectBluetoothDevice createInsecureRfcommSocketToServiceRecord");
        Log.d("BluetoothManagerBase", "createInsecureRfcommSocketToServiceRecord>>>1");

        try {
            Log.d("BluetoothManagerBase", "createInsecureRfcommSocketToServiceRecord...");
            // getMethod finds only public methods. A missing method, or an error thrown by the
            // call, leaves the socket null.
            Method method = device.getClass().getMethod("createInsecureRfcommSocketToServiceRecord", UUID.class);
            socket = (BluetoothSocket) method.invoke(device, uuid);
            Log.d("BluetoothManagerBase", "createInsecureRfcommSocketToServiceRecord:" + socket);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
            socket = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            socket = null;
        }

        try {
            ConnectionGuard.beforeConnect();
            // With a null socket, connect is skipped and the socket stays null, so the second
            // attempt runs.
            if (socket != null) {
                Log.d("BluetoothManagerBase", "createInsecureRfcommSocketToServiceRecord socket !=null");

                try {
                    // If the thread is interrupted, the rethrown InterruptedException lands in the
                    // outer catch, which nulls the socket. Because the interrupt flag is set
                    // again, every later sleep throws at once, and the method ends up returning
                    // null.
                    Thread.sleep(3000);
                    socket.connect();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BluetoothManagerBase", "createInsecureRfcommSocketToServiceRecord IOException");

            try {
                socket.close();
            } catch (IOException | NullPointerException ex) {
                ex.printStackTrace();
            } finally {
                socket = null;
            }
        }

        // Reached when the first attempt produced no socket or its connect failed.
        if (socket == null) {
            Log.d("BluetoothManagerBase", "connectBluetoothDevice createRfcommSocketToServiceRecord");
            Log.d("BluetoothManagerBase", "createRfcommSocketToServiceRecord>>>2");

            try {
                Log.i("BluetoothManagerBase", "createRfcommSocketToServiceRecord...");
                Method method = device.getClass().getMethod("createRfcommSocketToServiceRecord", UUID.class);
                socket = (BluetoothSocket) method.invoke(device, uuid);
                Log.i("BluetoothManagerBase", "createRfcommSocketToServiceRecord:" + socket);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
                socket = null;
            } catch (Exception ex) {
                ex.printStackTrace();
                socket = null;
            }

            try {
                ConnectionGuard.beforeConnect();

                try {
                    Thread.sleep(3000L);
                    // There is no null check here: a null socket makes connect throw
                    // NullPointerException, which the catch below treats like a failed connect,
                    // and close on null is caught as well.
                    socket.connect();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    throw e;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("BluetoothManagerBase", "createRfcommSocketToServiceRecord IOException");

                try {
                    socket.close();
                } catch (IOException | NullPointerException ex) {
                    ex.printStackTrace();
                } finally {
                    socket = null;
                }
            }
        }

        if (socket == null) {
            Log.d("BluetoothManagerBase", "connectBluetoothDevice createRfcommSocket");
            Log.d("BluetoothManagerBase", "createRfcommSocket>>>4");

            try {
                Log.i("BluetoothManagerBase", "createRfcommSocket...");
                Method method = device.getClass().getMethod("createRfcommSocket", int.class);
                // createRfcommSocket(int) is a hidden BluetoothDevice method, so it can only be
                // reached through reflection.
                socket = (BluetoothSocket) method.invoke(device, 1);
                Log.i("BluetoothManagerBase", "createRfcommSocketMethod:" + socket);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
                socket = null;
            } catch (Exception ex) {
                ex.printStackTrace();
                socket = null;
            }

            try {
                ConnectionGuard.beforeConnect();

                try {
                    Thread.sleep(3000L);
                    Log.d("BluetoothManagerBase", "createRfcommSocket socket !=null");
                    socket.connect();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    throw e;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("BluetoothManagerBase", "createRfcommSocket IOException");

                try {
                    socket.close();
                } catch (IOException | NullPointerException ex) {
                    ex.printStackTrace();
                } finally {
                    socket = null;
                }
            }
        }

        if (socket == null) {
            Log.d("BluetoothManagerBase", "connectBluetoothDevice createInsecureRfcommSocket");
            Log.d("BluetoothManagerBase", "createInsecureRfcommSocket>>>3");

            try {
                Log.i("BluetoothManagerBase", "createInsecureRfcommSocket...");
                Method method = device.getClass().getMethod("createInsecureRfcommSocket", int.class);
                // Passes the channel constant, which equals the literal 1 used in the previous
                // attempt.
                socket = (BluetoothSocket) method.invoke(device, channel);
                Log.i("BluetoothManagerBase", "createInsecureRfcommSocketMethod:" + socket);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
                socket = null;
            } catch (Exception ex) {
                ex.printStackTrace();
                socket = null;
            }

            try {
                ConnectionGuard.beforeConnect();

                try {
                    Thread.sleep(3000L);
                    Log.d("BluetoothManagerBase", "createInsecureRfcommSocket socket !=null");
                    socket.connect();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    throw e;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("BluetoothManagerBase", "createInsecureRfcommSocket IOException");

                try {
                    socket.close();
                } catch (IOException | NullPointerException ex) {
                    ex.printStackTrace();
                } finally {
                    socket = null;
                }
            }
        }

        // Null when all four attempts failed; otherwise a connected socket that the caller now
        // owns and must close.
        return socket;
    }
}
