/*
 * Keeps a PlanSheet's row of dot images in step with the ViewPager by marking only the selected
 * page's dot active. The scroll callbacks do nothing.
 */
package app.failures;

import androidx.viewpager.widget.ViewPager;

import com.paybillnew.R;
import com.fennotro.services.PlanSheet;

import compat.ColorCompat;

public final class PlanPageChangeListener implements ViewPager.OnPageChangeListener {
    public final PlanSheet planSheet;

    public PlanPageChangeListener(PlanSheet planSheet) {
        this.planSheet = planSheet;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Resetting every dot first clears the one that was active before. dotImages needs at
        // least pageCount entries and an entry at position.
        for (int i = 0; i < planSheet.pageCount; i++) {
            planSheet.dotImages[i].setImageDrawable(ColorCompat.getDrawable(planSheet.getApplicationContext(), R.drawable.nonactive_dot));
        }

        planSheet.dotImages[position].setImageDrawable(ColorCompat.getDrawable(planSheet.getApplicationContext(), R.drawable.active_dot));
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
