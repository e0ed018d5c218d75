/*
 * Holds process-wide static settings and one shared EventListener, and lets callers drop the POS
 * link by closing the socket of MessageComm's transport.
 */
package app.bluetooth;

import android.util.Log;

import java.util.Locale;

import app.event.EventListener;

public abstract class DeviceController {

    public static final boolean debugEnabled = true;

    public static byte flag = 0;

    public static Locale locale = Locale.CHINA;

    public static final String version = "VER2.2.20210628";

    public static final EventListener listener = new EventListener();

    static {
        // Loading this class builds one DeviceParamLayout, and the instance is not kept.
        new DeviceParamLayout();
    }

    public static void disconnectPos() {
        Log.d("Controler", ">>>>>>disconnectPos");
        MessageComm.transport.disconnectSocket();
    }
}
