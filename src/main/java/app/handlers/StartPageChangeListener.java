/*
 * Keeps the intro screen's buttons in step with the pager. On the last page the skip button is
 * hidden and the next button reads done. On every other page both return to their normal state.
 * The scroll callbacks are required by the interface but do nothing.
 */
package app.handlers;

import androidx.viewpager.widget.ViewPager;

import com.paybillnew.R;
import com.fennotro.StartActivity;

import java.util.ArrayList;

public final class StartPageChangeListener implements ViewPager.OnPageChangeListener {
    public final StartActivity activity;
    public final ArrayList pages;

    public StartPageChangeListener(StartActivity activity2, ArrayList arrayList) {
        this.activity = activity2;
        this.pages = arrayList;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int i) {
        // With 3 pages, selecting index 2 triggers the last-page state. An empty list gives size()
        // - 1 = -1, which no page index matches.
        if (i == this.pages.size() - 1) {
            this.activity.skipButton.setVisibility(8);
            this.activity.nextButton.setText(R.string.done);
            return;
        }
        this.activity.skipButton.setVisibility(0);
        this.activity.nextButton.setText(R.string.next);
    }
}
