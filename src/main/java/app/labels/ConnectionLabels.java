/*
 * Maps transport type codes 1 to 4 to display names. Any other code, including 0 or a negative
 * value, becomes text such as "type 7".
 */
package app.labels;

/**
 * Names of the transport types MessageComm.getTransportType returns.
 */
public abstract class ConnectionLabels {

    public static String describeConnectionType(int type) {
        switch (type) {
            case 1:
                return "Bluetooth";
            case 2:
                return "Audio";
            case 3:
                return "BLE";
            case 4:
                return "USB HID";
            default:
                return "type " + type;
        }
    }
}
