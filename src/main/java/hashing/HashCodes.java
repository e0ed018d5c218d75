package hashing;

/**
 * String-building helper: a StringBuilder that starts with the given text, so more can be appended.
 */
public abstract class HashCodes {
    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    // the same helper under the names other callers use
    public static StringBuilder builder(String start) { return builderOf(start); }
    public static StringBuilder toBuilder(String start) { return builderOf(start); }

    // an enum value kept as an int hashes as that int
    public static int hash(int value) { return value; }
}
