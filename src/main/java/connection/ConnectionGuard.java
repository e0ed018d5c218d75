package connection;

import android.bluetooth.BluetoothAdapter;

/**
 * Runs before each RFCOMM connect attempt of BluetoothConnector.
 */
public abstract class ConnectionGuard {

    /**
     * A running device discovery slows a connect down, so it is stopped first.
     */
    public static void beforeConnect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }
}
