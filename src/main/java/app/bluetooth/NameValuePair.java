/*
 * A serializable pair of two strings, name and value, each set once by the constructor.
 */
package app.bluetooth;

import java.io.Serializable;

public final class NameValuePair implements Serializable {

    public final String name;
    public final String value;

    public NameValuePair(String name, String value) {

        this.name = name;
        this.value = value;
    }

}
