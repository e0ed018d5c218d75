package androidx.appcompat.widget;

import android.os.Handler;
import android.os.Looper;

import api.ApiManager;
import api.DeviceCheckListener;

/**
 * Work run on a thread of its own; kind picks the job. Kind 17 is MainActivity's emulator check:
 * ApiManager reads the device's build properties and the finding is handed to the listener on
 * the main thread.
 */
public final class j_2 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public j_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 17: {
                ApiManager manager = (ApiManager) first;
                DeviceCheckListener listener = (DeviceCheckListener) second;
                boolean isEmulator = manager.isEmulator();
                new Handler(Looper.getMainLooper()).post(() -> listener.onDeviceChecked(isEmulator));
                return;
            }
            default:
                throw new IllegalStateException("No work of kind " + kind);
        }
    }
}
