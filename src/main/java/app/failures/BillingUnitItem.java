package app.failures;

import java.io.Serializable;

/**
 * A billing unit of an electricity board: code and name; a row shows them as title and
 * subtitle.
 */
public final class BillingUnitItem implements Serializable {
    public String code;
    public String name;
    public String title;
    public String subtitle;

    public BillingUnitItem(String code, String name) {
        this.code = code;
        this.name = name;
        this.title = code;
        this.subtitle = name;
    }
}
