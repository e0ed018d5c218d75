package app.util2;

import java.io.Serializable;

/**
 * A state of the country: id and name.
 */
public final class StateInfo implements Serializable {
    public String id;
    public String name;

    public StateInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
