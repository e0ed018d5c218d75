package app.event;

/**
 * The reader's plug-in/plug-out listener that DeviceController keeps; the Bluetooth receiver checks
 * it is there before logging a device event.
 */
public class EventListener {
}
