/*
 * Validates HTTP header names and values one character at a time, throwing on the first bad
 * character. The message gives that character's hex code and its index.
 */
package app.http;

/**
 * OkHttp's header checks under their lost name: a name is non-empty printable ASCII; a value is
 * printable ASCII or tab.
 */
public final class CacheHeaders {

    public static void checkName(String name) {
        if (name == null) throw new NullPointerException("name == null");
        if (name.isEmpty()) throw new IllegalArgumentException("name is empty");
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Rejects space, every control character below it, DEL and anything above. For
            // example, "Content Type" fails at index 7 with 0x20.
            if (c <= '\u0020' || c >= '\u007f') {
                throw new IllegalArgumentException(String.format("Unexpected char %#04x at %d in header name: %s", (int) c, i, name));
            }
        }
    }

    public static void checkValue(String value, String name) {
        if (value == null) throw new NullPointerException("value for name " + name + " == null");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Unlike names, values may be empty and may contain spaces and tabs. Other control
            // characters, DEL and non-ASCII such as 'é' still fail.
            if ((c <= '\u001f' && c != '\t') || c >= '\u007f') {
                throw new IllegalArgumentException(String.format("Unexpected char %#04x at %d in %s value: %s", (int) c, i, name, value));
            }
        }
    }
}
