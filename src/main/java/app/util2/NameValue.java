/*
 * Serializable, immutable pair of a name string and a value string.
 */
package app.util2;

import java.io.Serializable;

public final class NameValue implements Serializable {
    public final String name, value;

    public NameValue(String name, String value) {
        this.value = value;
        this.name = name;
    }
}
