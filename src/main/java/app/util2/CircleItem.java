package app.util2;

import java.io.Serializable;

/**
 * A telecom circle (or a state, on the state list): its id and name. circleName is the name under
 * the name the circle search reads.
 */
public final class CircleItem implements Serializable {
    public final String id, name, circleName;

    public CircleItem(String id, String name) {
        this.id = id;
        this.name = name;
        this.circleName = name;
    }
}
