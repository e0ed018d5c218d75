package app.bluetooth;

/**
 * A failed call to the card-reader server: the message shown to the user and a code (empty when
 * the server gave none).
 */
public final class DeviceException extends Exception {
    public final String code;

    public DeviceException(String message, String code) {
        super(message);
        this.code = code;
    }
}
