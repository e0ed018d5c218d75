/*
 * Keeps the plans pager in step with the tab strip: selecting a tab moves the activity's viewPager
 * to the page at the same index.
 */
package adapters;

import com.fennotro.recharge.MobilePlansActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Shows the plans page of the tab the user selects.
 */
public class PlanTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final MobilePlansActivity activity;

    public PlanTabSelectedListener(MobilePlansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab index is used as page index, so tabs must follow page order.
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
