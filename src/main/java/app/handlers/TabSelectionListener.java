/*
 * Keeps NotificationsActivity2's pager in step with its tab bar by moving viewPager to the
 * selected tab's index.
 */
package app.handlers;

import com.google.android.material.tabs.TabLayout;
import com.fennotro.NotificationsActivity2;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    public final NotificationsActivity2 activity;

    public TabSelectionListener(NotificationsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Unselecting and reselecting need no action, since only the newly selected tab moves the
     * pager.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
