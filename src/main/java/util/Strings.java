package util;

/**
 * String building helper.
 */
public abstract class Strings {
    /**
     * Appends value and suffix to builder and returns the whole text.
     */
    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
