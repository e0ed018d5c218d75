/*
 * Holds one USB HID interface selected for communication, together with its manager, chosen
 * endpoints and open connection. The constructor picks the first interrupt IN endpoint and the
 * first interrupt OUT endpoint. open opens the device and claims the interface, then posts a
 * UsbHidTask to handler with kind 0 for connected or 1 for failed. handler and state must be set
 * before open is called, and UsbHidComm.connect sets both.
 */
package app.bluetooth;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Log;

public final class UsbHidDevice {
    public final UsbDevice device;
    public final UsbManager manager;
    public final UsbInterface iface;
    /**
     * Registered by UsbHidComm.connect to receive the USB permission broadcast.
     */
    public final BluetoothEventReceiver permissionReceiver = new BluetoothEventReceiver(this, 1);
    public UsbEndpoint inEndpoint;
    public UsbEndpoint outEndpoint;
    public UsbDeviceConnection connection;
    public Handler handler;
    public UsbConnectState state;

    public UsbHidDevice(UsbDevice device, UsbInterface iface, UsbManager manager) {
        this.device = device;
        this.iface = iface;
        this.manager = manager;
        Log.d("UsbHidDevice", "UsbHidDevice");
        for (int i = 0; i < iface.getEndpointCount(); i++) {
            UsbEndpoint usbEndpoint = iface.getEndpoint(i);
            int dir = usbEndpoint.getDirection();
            int type = usbEndpoint.getType();

            Log.d("UsbHidDevice", "UsbHidDevice dir:" + dir);
            Log.d("UsbHidDevice", "UsbHidDevice type:" + type);

            // 128 is UsbConstants.USB_DIR_IN and 3 is USB_ENDPOINT_XFER_INT; the null check keeps
            // the first matching endpoint.
            if (this.inEndpoint == null && dir == 128 && type == 3)
                this.inEndpoint = usbEndpoint; // input

            // 0 is UsbConstants.USB_DIR_OUT; UsbHidComm.send stops sending if no such endpoint was
            // found.
            if (this.outEndpoint == null && dir == 0 && type == 3)
                this.outEndpoint = usbEndpoint; // output
        }
    }

    public final void open() {
        Log.d("UsbHidDevice", "openDevice start");
        this.connection = this.manager.openDevice(this.device);
        Log.d("UsbHidDevice", "openDevice end");
        if (this.connection == null) {
            Log.d("UsbHidDevice", "mConnection == null");
            this.handler.post(new UsbHidTask(this, 1)); //  failed
        } else if (!this.connection.claimInterface(this.iface, true)) {
            this.connection.close();
            this.handler.post(new UsbHidTask(this, 1)); //  failed
        } else {
            this.handler.post(new UsbHidTask(this, 0)); //  connected
        }

    }
}
