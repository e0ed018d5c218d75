package adapters;

import com.fennotro.recharge.MobilePlansActivity;

/**
 * PlanTabSelectedListener under the name the fetched-plans path uses.
 */
public class PlanTabSelectedHandler extends PlanTabSelectedListener {
    public PlanTabSelectedHandler(MobilePlansActivity activity) {
        super(activity);
    }
}
