/*
 * Negative result codes for transport failures; each constant holds its value in code.
 */
package app.bluetooth;

public enum CommError {
    CONNECTERROR(-1),
    SENDERROR(-2),
    RECVTIMEOUTERROR(-3),
    USERCANCELERROR(-4),
    DISCONNECTERROR(-5),
    OTHERERROR(-7);

    public int code;

    private CommError(int code) {
        this.code = -7;
        this.code = code;
    }
}
