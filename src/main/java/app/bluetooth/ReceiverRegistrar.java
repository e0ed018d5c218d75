/*
 * Runnable posted by BluetoothComm to the main looper to register or remove its
 * BluetoothEventReceiver. Kind 0 replaces any existing receiver with a new one listening for ACL
 * disconnects and discovered devices; any other kind only unregisters it.
 */
package app.bluetooth;

import android.content.IntentFilter;
import android.util.Log;

public final class ReceiverRegistrar implements Runnable {
    public final int kind;
    public final BluetoothComm comm;

    public ReceiverRegistrar(BluetoothComm comm, int arg) {
        this.kind = arg;
        this.comm = comm;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Unregistering first keeps a repeated init from leaving two receivers registered,
                // which would record every broadcast twice.
                comm.unregisterReceiver();
                try {
                    Log.w("CommBlue", "registerReceiver: ");
                    comm.receiver = new BluetoothEventReceiver(comm, 0);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
                    filter.addAction("android.bluetooth.device.action.FOUND");
                    // A failure is only logged, so connect still runs, but unpaired name lookups
                    // and disconnect tracking then receive no broadcasts.
                    comm.context.registerReceiver(comm.receiver, filter);
                } catch (Exception e) {
                    Log.w("CommBlue", e.getMessage());
                }
                return;
            default:
                comm.unregisterReceiver();
                return;
        }
    }
}
