package strings;

/**
 * StringBuilder helpers: each returns a new builder that starts with the given text.
 */
public abstract class HashCodes {
    public static StringBuilder builderOf(Object text) {
        return new StringBuilder(String.valueOf(text));
    }

    public static StringBuilder builder(Object text) {
        return builderOf(text);
    }

    public static StringBuilder toBuilder(Object text) {
        return builderOf(text);
    }
}
