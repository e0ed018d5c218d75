/*
 * Holds one recharge plan's three values as text set by the constructor; amount and validity stay
 * unparsed strings.
 */
package app.util2;

import java.io.Serializable;

/**
 * A recharge plan: description, amount and validity.
 */
public final class PlanItem implements Serializable {
    public String description;
    public String amount;
    public String validity;

    public PlanItem(String description, String amount, String validity) {
        this.description = description;
        this.amount = amount;
        this.validity = validity;
    }
}
