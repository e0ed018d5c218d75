package bytes;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Small string and timing helpers of the byte and hex code (UtilsKt's hex conversions, the card
 * reader's audio and Bluetooth code): string builders, byte copies and conversions, hex logging of
 * frames, pauses. LogUtil is the same helpers under the name the swipe task uses.
 */
public abstract class ByteUtil {

    public static String concat(String first, String second) {
        return first + second;
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    /** Waits the given milliseconds; an interruption ends the wait early and is kept on the thread. */
    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static StringBuilder newBuilder(String start) { return builderOf(start); }

    public static String concatStrings(String first, String second) { return concat(first, second); }

    public static void sleep(long millis) { pause(millis); }

    /** Copies len bytes of src from srcPos into dst at dstPos. */
    public static void copy(byte[] dst, int dstPos, byte[] src, int srcPos, int len) {
        System.arraycopy(src, srcPos, dst, dstPos, len);
    }

    public static void copyBytes(byte[] dst, int dstPos, byte[] src, int srcPos, int len) { copy(dst, dstPos, src, srcPos, len); }

    /** Upper-case hex of the bytes, two digits each; "" for null. */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** The first len hex digits of the bytes. */
    public static String toHex(int len, byte[] bytes) {
        String hex = bytesToHex(bytes);
        return hex.length() > len ? hex.substring(0, len) : hex;
    }

    /** The string's UTF-8 bytes; null for null. */
    public static byte[] stringToBytes(String str) {
        return str == null ? null : str.getBytes(StandardCharsets.UTF_8);
    }

    /** The low two bytes of value, high byte first: the two-byte length of a packet field. */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF)};
    }

    /** Logs the bytes' hex after the builder's text under tag. */
    public static void logBytes(byte[] bytes, StringBuilder prefix, String tag) {
        Log.d(tag, prefix.append(bytes == null ? "null" : bytesToHex(bytes)).toString());
    }

    public static void logHex(byte[] bytes, StringBuilder prefix, String tag) { logBytes(bytes, prefix, tag); }

    /** Logs the first len bytes of buf in hex after prefix. */
    public static void logBytes(int len, String prefix, byte[] buf) {
        byte[] part = new byte[Math.max(0, Math.min(len, buf.length))];
        System.arraycopy(buf, 0, part, 0, part.length);
        Log.d("ByteUtil", prefix + bytesToHex(part));
    }

    /** Logs message under tag and returns a new map for the reply's fields. */
    public static HashMap logAndNewMap(String tag, String message) {
        Log.d(tag, message);
        return new HashMap();
    }

    public static HashMap logAndCreateMap(String tag, String message) { return logAndNewMap(tag, message); }

    public static HashMap createMap(String tag, String message) { return logAndNewMap(tag, message); }

    public static HashMap logNewMap(String tag, String message) { return logAndNewMap(tag, message); }

    public static HashMap newResultMap(String tag, String message) { return logAndNewMap(tag, message); }
}
