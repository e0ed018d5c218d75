/*
 * Serializable, mutable text box whose toString returns the text, which is null until it is set.
 */
package app.util2;

import java.io.Serializable;

public final class TextHolder implements Serializable {
    public String text;

    @Override
    public String toString() {
        return text;
    }
}
