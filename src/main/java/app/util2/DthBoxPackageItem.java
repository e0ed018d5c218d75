package app.util2;

import java.io.Serializable;

/**
 * A package offered for a DTH set-top box: name, description, amount and the package key.
 * packageName is the name under the name the package search reads.
 */
public class DthBoxPackageItem implements Serializable {
    public final String name, packageName, description, amount, key;

    public DthBoxPackageItem(String name, String description, String amount, String key) {
        this.name = name;
        this.packageName = name;
        this.description = description;
        this.amount = amount;
        this.key = key;
    }
}
