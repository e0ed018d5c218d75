package app.util2;

import java.io.Serializable;

/**
 * A commission package: id, name and, where the list gives it, the customer type it is for.
 * toString is the name, so a spinner shows it.
 */
public final class PackageItem implements Serializable {
    public String id;
    public String name;
    public String customerType;

    public PackageItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public PackageItem(String id, String name, String customerType) {
        this.id = id;
        this.name = name;
        this.customerType = customerType;
    }

    @Override
    public String toString() {
        return name;
    }
}
