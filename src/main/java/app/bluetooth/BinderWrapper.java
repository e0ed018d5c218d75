/*
 * Binder that hands a bound client the BluetoothLeService instance it was built with.
 */
package app.bluetooth;

import android.os.Binder;

import com.anfu.pos.library.bluetooth4.BluetoothLeService;

public final class BinderWrapper extends Binder {

    public final BluetoothLeService service;

    public BinderWrapper(BluetoothLeService service) {
        this.service = service;
    }
}
