package app.failures;

import java.io.Serializable;

/**
 * A billing unit: its code and name. The list row shows them as title (the code) and subtitle
 * (the name).
 */
public final class BillingUnitItem implements Serializable {
    public final String code, name, title, subtitle;

    public BillingUnitItem(String code, String name) {
        this.code = code;
        this.name = name;
        this.title = code;
        this.subtitle = name;
    }
}
