package app.util2;

import java.io.Serializable;

/**
 * A state: its id and name. stateName is the name under the name the state search reads.
 */
public final class StateInfo implements Serializable {
    public final String id, name, stateName;

    public StateInfo(String id, String name) {
        this.id = id;
        this.name = name;
        this.stateName = name;
    }
}
