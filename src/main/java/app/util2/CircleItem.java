package app.util2;

import java.io.Serializable;

/**
 * A telecom circle: id and name.
 */
public final class CircleItem implements Serializable {
    public String id;
    public String name;

    public CircleItem(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
