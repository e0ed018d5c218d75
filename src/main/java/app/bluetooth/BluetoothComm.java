/*
 * Implements CommInterface over a classic Bluetooth socket. init has ReceiverRegistrar register a
 * BluetoothEventReceiver on the main thread; that receiver records discovered names into
 * nameToAddress and sets disconnected on an ACL drop. connect resolves a MAC or device name, opens
 * the socket through BluetoothConnector and starts a p1 over it. receive and pendingCount read the
 * queue held in connectedThread.f, while send writes straight to the socket.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.p1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class BluetoothComm implements CommInterface {
  public Context context;
  public boolean running;
  public BluetoothDevice device = null;
  public BluetoothSocket socket = null;

  /**
   * Milliseconds from System.currentTimeMillis, 0 until the first failed connect or socket close;
   * connect uses it to space out reconnects.
   */
  public long lastDisconnectTime = 0;
  /**
   * Filled by the receiver from ACTION_FOUND broadcasts and polled by bluenameToMac; a name seen
   * twice keeps the last address found.
   */
  public final HashMap nameToAddress = new HashMap();
  public p1 connectedThread = null;
  public BluetoothEventReceiver receiver;
  /**
   * Set false by a successful connect and true by the receiver when the connected device's ACL
   * link drops; isConnected needs this false and a non-null socket.
   */
  public boolean disconnected = true;

  public void unregisterReceiver() {
    Log.w("CommBlue", "unregisterReceiver: ");
    if (this.receiver != null) {
      try {
        this.context.unregisterReceiver(this.receiver);
      } catch (Exception e) {
        Log.w("CommBlue", e.getMessage());
      }
    }
    // Cleared even when unregistering threw, so the next registration starts from null.
    this.receiver = null;
  }

  @Override
  public void init(Context context) {
    Log.w("CommBlue", "init CommBluetooth ");
    this.context = context;
    try {
      Log.w("CommBlue", "init CommBluetooth" + this.context.toString());
      Handler mHandler = new Handler(this.context.getMainLooper());
      // Registration is posted to the main looper, so receiver is set only once that runnable
      // runs, not necessarily by the time init returns.
      mHandler.post(new ReceiverRegistrar(this, 0));
    } catch (Exception e) {
      Log.w("CommBlue", "init: " + e.getMessage());
    }
  }

  @Override
  public void destroy() {
    if (context != null) {
      try {
        Handler mHandler = new Handler(this.context.getMainLooper());
        // Kind 1 only unregisters the receiver; the socket is left as it is.
        mHandler.post(new ReceiverRegistrar(this, 1));
      } catch (Exception e) {
        Log.w("CommBlue", "destory: " + e.getMessage());
      }
    }

  }

  @Override
  public boolean connect(String addressAndGuid) {
    Log.d("CommBlue", "connect:" + addressAndGuid);

    // A teardown less than 2 s ago makes the thread sleep a full 2 s, not just the rest of the
    // window: a disconnect 500 ms ago still waits 2000 ms. A zero or negative elapsed skips the
    // wait.
    long elapsed = System.currentTimeMillis() - this.lastDisconnectTime;
    if (elapsed < 2000L && elapsed > 0L) {
      try {
        Thread.sleep(2000L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

    // Any previous socket is torn down first, which also stamps lastDisconnectTime.
    disconnectSocket();
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    if (!adapter.isEnabled()) {
      adapter.enable();
    }

    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
    // The "mac" entry may hold a MAC or a device name; if the key is missing, toString on null
    // throws inside the try below and connect returns false.
    HashMap params = ParamParser.Parse(addressAndGuid);
    this.device = null;

    String addrStr;
    try {
      addrStr = ((String) params.get("mac")).toString();
      boolean isMac = false;
      // A MAC is recognised only by shape, 17 characters with colons at indexes 2, 5, 8 and 11, as
      // in "00:11:22:33:44:55"; anything else is looked up as a name.
      if (addrStr.length() == 17 && addrStr.charAt(2) == ':' && addrStr.charAt(5) == ':' && addrStr.charAt(8) == ':' && addrStr.charAt(11) == ':') {
        isMac = true;
      }

      if (!isMac) {
        // Can take about 10 s when the name is not paired and discovery has to run.
        String mac = this.bluenameToMac(addrStr);
        if (mac == null) {
          Log.w("CommBlue", "bluename not found ".concat(addrStr));
        }
        addrStr = mac;
      }

      if (addrStr == null) {
        return false;
      }

      // getRemoteDevice throws IllegalArgumentException for a malformed address, and the catch
      // turns that into false.
      this.device = adapter.getRemoteDevice(addrStr);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    adapter.cancelDiscovery();

    // Try to acquire a Bluetooth connection
    try {
      Log.d("CommBlue", "connectBluetoothDevice");
      // Exceptions from BluetoothConnector.connect become a null socket, so they take the same
      // failure branch as a null return.
      this.socket = BluetoothConnector.connect(device);
    } catch (Exception e) {
        Log.d("CommBlue", "connectBluetoothDevice exception");
        e.printStackTrace();
        this.socket = null;
    }

    boolean isConnected;
    if (this.socket != null) {
      Log.d("CommBlue", "socket !=null");
      this.disconnected = false;
      // Any earlier connectedThread gets a() and is dropped before a new p1 wraps the fresh
      // socket.
      if (this.connectedThread != null) {
        this.connectedThread.a();
        this.connectedThread = null;
      }

      this.connectedThread = new p1(this, this.socket, 0);
      this.running = true;
      this.connectedThread.e.start();
      Log.d("CommBlue", "ConnectedThread true");
      isConnected = true;
    } else {
      isConnected = false;
      // Stamping the failure time makes a retry within 2 s wait in the check at the top.
      this.lastDisconnectTime = System.currentTimeMillis();
    }

    return isConnected;
  }

  @Override
  public boolean isConnected() {
    if (this.socket != null) {
      if (!this.disconnected) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void clearQueue() {
    try{
      // Drops bytes that are queued but not yet taken by receive; any exception while clearing is
      // ignored.
      if (this.connectedThread != null) {
        ((ConcurrentLinkedQueue) this.connectedThread.f).clear();
      }
    }catch(Exception err){

    }
  }

  @Override
  public void disconnectSocket() {
    // Streams and socket are closed in turn. An IOException skips the remaining steps, leaving
    // socket and connectedThread as they were, but lastDisconnectTime is still stamped.
    if(this.socket != null) {
      try {
        InputStream is = this.socket.getInputStream();
        OutputStream os = this.socket.getOutputStream();
        if (is != null) {
          is.close();
          Log.w("CommBlue", "[disconnectSocket] Close the input stream");
        }

        if (os != null) {
          os.close();
          Log.w("CommBlue", "[disconnectSocket] Close the output stream");
        }

        if (this.socket != null) {
          this.socket.close();
          Log.w("CommBlue", "[disconnectSocket] Close bluetooth socket " + this.socket.toString() + " ; device name is " + this.socket.getRemoteDevice().getName());
        }

        // socket is nulled before connectedThread is released, so isConnected reports false from
        // here on.
        this.socket = null;
        if (this.connectedThread != null) {
          this.connectedThread.a();
          this.connectedThread = null;
        }
      } catch (IOException | NullPointerException e) {
        e.printStackTrace();
      }
      this.lastDisconnectTime = System.currentTimeMillis();
    }
  }

  @Override
  public int send(int sendsum, int len, byte[] senddata) {
    Log.w("CommBlue", "send data len=" + len);

    try {
      // Writes len bytes starting at index sendsum of senddata; the return is len on success and 0
      // on IOException.
      this.socket.getOutputStream().write(senddata, sendsum, len);
      sendsum = len;
    } catch (IOException e) {
      Log.w("CommBlue", e.getMessage());
      sendsum = 0;
    }

    return sendsum;
  }

  @Override
  public int receive(int offset, int len, byte[] receivedata) {
    int i = 0;

    // Copies at most len queued bytes into receivedata from offset on and stops early when the
    // queue empties, so len 8 with 3 queued returns 3. It reads connectedThread, which only a
    // successful connect sets.
    for(ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue) this.connectedThread.f; i < len && !queue.isEmpty(); ++i) {
      receivedata[i + offset] = (Byte)queue.poll();
    }

    return i;
  }

  @Override
  public int pendingCount() {
    // Count of received bytes still waiting in the queue, or 0 when there is no connection thread.
    return this.connectedThread == null ? 0 : ((ConcurrentLinkedQueue) this.connectedThread.f).size();
  }

  /**
   * Resolves a Bluetooth name to a MAC. Paired devices are checked first by exact, case-sensitive
   * name; otherwise discovery runs and nameToAddress is polled. Returns null when nothing matches.
   */
  public String bluenameToMac(String blueName) {
    Log.d("CommBlue", "bluenametoblueMac");
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (!bluetoothAdapter.isEnabled()) {
      bluetoothAdapter.enable();
    }

    for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
      if (Objects.equals(device.getName(), blueName)) {
        return device.getAddress();
      }
    }

    // Not paired: discover nearby devices and wait for the receiver to record the name
    bluetoothAdapter.startDiscovery();
    // Cleared so only names reported during this discovery run can match.
    this.nameToAddress.clear();
    // 100 tries with 100 ms sleeps gives about 10 s. MessageComm.cancelRequested ends the wait early, and
    // null is returned on timeout.
    int tries = 100;
    while (tries > 0 && !MessageComm.cancelRequested) {
      try {
        // Checked before each sleep, so a name already recorded returns without waiting, and
        // discovery is cancelled before returning.
        if (this.nameToAddress.containsKey(blueName)) {
          bluetoothAdapter.cancelDiscovery();
          return (String)this.nameToAddress.get(blueName);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      tries--;

      try {
        Thread.sleep(100L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    // Reached on timeout or when MessageComm.cancelRequested is set.
    bluetoothAdapter.cancelDiscovery();
    Log.v("CommBlue", "blueName to blueMac ".concat(blueName));
    return null;
  }

}
