package app.plans;

import com.paybillnew.R;

/**
 * A plans tab whose rows show each plan's whole description; picking works as in
 * PlanListFragment.
 */
public class PlanDetailsFragment extends PlanListFragment {

    @Override
    public int rowLayout() {
        return R.layout.plan_details_item_view;
    }
}
