package bytes;

/**
 * Small string and timing helpers of the byte and hex code (UtilsKt's hex conversions, the card
 * reader's audio and Bluetooth code).
 */
public final class ByteUtil {
    private ByteUtil() {
    }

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
}
