// Stand-in for the Fingpay micro-ATM SDK's helpers (vendor SDK, not served): text checks, the
// request headers' date, device MAC and SDK version, reading a JSON reply, and debug traces of the
// calling method.
package com.fingpay.microatmsdk.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public final class Utils {
    private static final String TAG = "MicroAtmSdk";
    private static final String SDK_VERSION = "1.0";
    private static final String SDK_VERSION_CODE = "1";
    private static volatile boolean initialized;

    private Utils() {
    }

    public static boolean isNotEmpty(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /** Not empty and not the text "null". */
    public static boolean isValid(String value) {
        return isNotEmpty(value) && !"null".equalsIgnoreCase(value.trim());
    }

    /** Whether a message reports a successful operation. */
    public static boolean isSuccess(String message) {
        return message != null && message.toLowerCase(Locale.ROOT).contains("success");
    }

    /** Marks the helpers ready and traces the caller the first time. */
    public static void ensureInitialized() {
        if (!initialized) {
            initialized = true;
            Log.d(TAG, "initialized by " + caller());
        }
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** The Wi-Fi interface's hardware address, or 02:00:00:00:00:00 when it can't be read. */
    public static String getDeviceMac(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null) break;
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            Log.e(TAG, "getDeviceMac", e);
        }
        return "02:00:00:00:00:00";
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getSdkVersionCode() {
        return SDK_VERSION_CODE;
    }

    /** Reads the stream's JSON (UTF-8) into type and closes it. */
    public static <T> T parseResponse(InputStream stream, Class<T> type, Context context) throws Exception {
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        }
    }

    public static void trace() {
        Log.d(TAG, caller());
    }

    public static void traceError() {
        Log.e(TAG, caller());
    }

    private static String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        StackTraceElement element = stack.length > 2 ? stack[2] : stack[stack.length - 1];
        return element.getClassName() + "." + element.getMethodName() + ":" + element.getLineNumber();
    }
}
