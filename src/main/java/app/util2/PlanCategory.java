package app.util2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One tab of the plans screen: the category name and its plans. showDetails picks the detailed
 * page, which shows detailPlans; otherwise the page lists plans.
 */
public final class PlanCategory implements Serializable {
    public final String name;
    public final ArrayList<PlanItem> plans;
    public final boolean showDetails;
    public final ArrayList<PlanItem> detailPlans;

    public PlanCategory(String name, ArrayList<PlanItem> plans, boolean showDetails, ArrayList<PlanItem> detailPlans) {
        this.name = name;
        this.plans = plans;
        this.showDetails = showDetails;
        this.detailPlans = detailPlans;
    }
}
