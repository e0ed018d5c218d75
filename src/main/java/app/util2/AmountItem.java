package app.util2;

import java.io.Serializable;

/**
 * A priced row (DTH box package and similar): name, description, amount and key.
 */
public final class AmountItem implements Serializable {
    public String name;
    public String description;
    public String amount;
    public String key;

    public AmountItem(String name, String description, String amount, String key) {
        this.name = name;
        this.description = description;
        this.amount = amount;
        this.key = key;
    }
}
