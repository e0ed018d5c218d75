package app.util2;

import java.io.Serializable;

/**
 * One recharge plan: its description, amount and validity.
 */
public final class PlanItem implements Serializable {
    public final String description, amount, validity;

    public PlanItem(String description, String amount, String validity) {
        this.description = description;
        this.amount = amount;
        this.validity = validity;
    }
}
