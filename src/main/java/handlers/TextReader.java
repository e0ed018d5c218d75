package handlers;

import android.widget.TextView;

/**
 * Reads a field's text without surrounding spaces.
 */
public final class TextReader {
    private TextReader() {
    }

    public static String read(TextView field) {
        return field.getText().toString().trim();
    }
}
