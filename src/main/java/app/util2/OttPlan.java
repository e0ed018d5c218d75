package app.util2;

import java.io.Serializable;

/**
 * An OTT subscription plan: its id, code, duration text, duration in days and amount. name is the
 * plan code under the name the service screen shows.
 */
public final class OttPlan implements Serializable {
    public final String id, planCode, name, duration, days, amount;

    public OttPlan(String id, String planCode, String duration, String days, String amount) {
        this.id = id;
        this.planCode = planCode;
        this.name = planCode;
        this.duration = duration;
        this.days = days;
        this.amount = amount;
    }
}
