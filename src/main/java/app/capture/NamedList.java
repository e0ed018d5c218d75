/*
 * Pairs a fixed name with a replaceable raw list so both serialize together.
 */
package app.capture;

import java.io.Serializable;
import java.util.ArrayList;

public final class NamedList implements Serializable {

    public final String name;
    public ArrayList items;

    public NamedList(String str, ArrayList arrayList) {

        this.name  = str;
        this.items = arrayList;
    }
}
