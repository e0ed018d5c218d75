package app.failures;

import java.io.Serializable;

/**
 * A list entry with an id, a name and a description (a set-top box).
 */
public final class NameDescItem implements Serializable {
    public final String id, name, description;

    public NameDescItem(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }
}
