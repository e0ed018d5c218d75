package api;

/**
 * Told on the main thread what ApiManager's emulator check found.
 */
public interface DeviceCheckListener {
    void onDeviceChecked(boolean isEmulator);
}
