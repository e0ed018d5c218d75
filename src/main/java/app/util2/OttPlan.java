package app.util2;

import java.io.Serializable;

/**
 * An OTT subscription plan: id, plan code, duration text, days and amount.
 */
public final class OttPlan implements Serializable {
    public String id;
    public String planCode;
    public String duration;
    public String days;
    public String amount;
    public String name;

    public OttPlan(String id, String planCode, String duration, String days, String amount) {
        this.id = id;
        this.planCode = planCode;
        this.duration = duration;
        this.days = days;
        this.amount = amount;
        this.name = planCode;
    }
}
