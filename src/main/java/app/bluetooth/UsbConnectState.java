package app.bluetooth;

/**
 * A USB HID connect in progress: the timeout in seconds it was started with, the UsbHidComm that
 * waits, and the CountDownLatch the connect task releases once it knows the outcome.
 */
public final class UsbConnectState {
    public final int timeout;
    public final Object comm;
    public final Object latch;

    public UsbConnectState(int timeout, Object comm, Object latch) {
        this.timeout = timeout;
        this.comm = comm;
        this.latch = latch;
    }
}
