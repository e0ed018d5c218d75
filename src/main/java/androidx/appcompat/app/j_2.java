package androidx.appcompat.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import app.bluetooth.BluetoothSwipeController;
import app.bluetooth.NameValuePair;

/**
 * Main-thread handler of the card reader's messages; b is the owner, kind says which. Kind 5
 * (BluetoothSwipeController) passes the reader's events to the controller's SwipeListener:
 * 1001 connected (onOpen), 1002 connect failed (onError), 1004 disconnected (onClose), 1063 the
 * discovered devices changed (onUpdate, name to address), 1064 discovery ended (onStop), and 1014,
 * 1022, 1026 the result map of a card read, card number or transaction stored in sendMap: status
 * "0000" (or none, the card's offline data) goes to onResult, "0002" (the reader refused the
 * command) to onCancel, any other status to onError with the status read as hex.
 */
public final class j_2 extends Handler {
    public final Object b;
    public final int kind;

    public j_2(Object owner, int kind) {
        super(Looper.getMainLooper());
        this.b = owner;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (kind != 5) {
            throw new IllegalStateException("No messages of kind " + kind);
        }
        BluetoothSwipeController controller = (BluetoothSwipeController) b;
        switch (msg.what) {
            case 1001:
                controller.callback.onOpen();
                break;
            case 1002:
                controller.callback.onError(1002);
                break;
            case 1004:
                controller.callback.onClose();
                break;
            case 1063: {
                Map devices = new HashMap();
                for (Object device : controller.discoveredDevices) {
                    devices.put(((NameValuePair) device).name, ((NameValuePair) device).value);
                }
                controller.callback.onUpdate(devices);
                break;
            }
            case 1064:
                controller.callback.onStop();
                break;
            case 1014:
            case 1022:
            case 1026: {
                controller.busy = false;
                HashMap result = controller.sendMap;
                String status = result == null ? "0001" : (String) result.get("0000");
                if (status == null || "0000".equals(status)) {
                    controller.callback.onResult(result);
                } else if ("0002".equals(status)) {
                    controller.callback.onCancel();
                } else {
                    int code;
                    try {
                        code = Integer.parseInt(status, 16);
                    } catch (NumberFormatException e) {
                        code = 1;
                    }
                    controller.callback.onError(code);
                }
                break;
            }
            default:
                break;
        }
    }
}
