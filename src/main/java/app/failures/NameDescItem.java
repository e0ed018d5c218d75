package app.failures;

import java.io.Serializable;

/**
 * A row with an id, a name and a description (set-top boxes and similar pick lists).
 */
public final class NameDescItem implements Serializable {
    public String id;
    public String name;
    public String description;

    public NameDescItem(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }
}
