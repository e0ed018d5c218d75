package app.util2;

import java.io.Serializable;

/**
 * A DTH box package: id and name.
 */
public final class DthBoxPackageItem implements Serializable {
    public String id;
    public String name;

    public DthBoxPackageItem(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
