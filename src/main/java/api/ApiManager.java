/*
 * Decides whether the app runs on an emulator by testing Build properties against names known from
 * emulator images, and a single matching test is enough. The debugMode and verbose flags only add
 * logging and do not change the result.
 */
package api;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * The emulator check MainActivity runs once the device is found not rooted. One shared instance;
 * the check reads the build properties an emulator image gives itself. With debugMode the finding
 * is logged, with verbose every property read as well.
 */
public final class ApiManager {
    public static ApiManager instance;

    private static final String TAG = "ApiManager";

    public final Context context;
    public boolean debugMode;
    public boolean verbose;

    public ApiManager(Context context) {
        // Only the application context is kept, so the instance does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public boolean isEmulator() {
        if (verbose) {
            Log.v(TAG, "FINGERPRINT=" + Build.FINGERPRINT + " MODEL=" + Build.MODEL + " MANUFACTURER=" + Build.MANUFACTURER
                    + " BRAND=" + Build.BRAND + " DEVICE=" + Build.DEVICE + " PRODUCT=" + Build.PRODUCT
                    + " HARDWARE=" + Build.HARDWARE + " BOARD=" + Build.BOARD);
        }
        // Matching is case-sensitive. Example: HARDWARE "ranchu" alone returns true, while BRAND
        // "generic" also needs DEVICE to start with "generic".
        boolean emulator = startsWith(Build.FINGERPRINT, "generic")
                || startsWith(Build.FINGERPRINT, "unknown")
                || contains(Build.FINGERPRINT, "emulator")
                || contains(Build.MODEL, "google_sdk")
                || contains(Build.MODEL, "Emulator")
                || contains(Build.MODEL, "Android SDK built for")
                || contains(Build.MANUFACTURER, "Genymotion")
                || (startsWith(Build.BRAND, "generic") && startsWith(Build.DEVICE, "generic"))
                || equalsAny(Build.PRODUCT, "sdk", "google_sdk", "sdk_x86", "sdk_google", "vbox86p")
                || startsWith(Build.PRODUCT, "sdk_gphone")
                || contains(Build.PRODUCT, "emulator")
                || contains(Build.PRODUCT, "simulator")
                || equalsAny(Build.HARDWARE, "goldfish", "ranchu", "vbox86")
                || contains(Build.BOARD, "goldfish");
        if (debugMode) {
            // Logged after all tests, so the message reflects the combined result.
            Log.d(TAG, emulator ? "Emulator found" : "No emulator found");
        }
        return emulator;
    }

    private static boolean startsWith(String value, String prefix) {
        // A null property counts as no match rather than throwing.
        return value != null && value.startsWith(prefix);
    }

    private static boolean contains(String value, String part) {
        return value != null && value.contains(part);
    }

    private static boolean equalsAny(String value, String... candidates) {
        for (String candidate : candidates) {
            // Called on the candidate, so a null value just compares unequal; only exact,
            // whole-string matches count.
            if (candidate.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
