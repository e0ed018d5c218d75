/*
 * Handles clicks for the intro screen's buttons. Mode 0 always goes to login and closes the intro.
 * Any other mode acts as the next button: it advances the pager by one page or, once the label no
 * longer reads next, goes to login.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.paybillnew.R;
import com.fennotro.LoginActivity;
import com.fennotro.StartActivity;

public final class StartButtonListener implements View.OnClickListener {
    public final int mode;
    public final StartActivity activity;

    public StartButtonListener(StartActivity activity2, int mode) {
        this.mode = mode;
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        StartActivity startActivity;
        int currentItem;
        switch (this.mode) {
            case 0:
                StartActivity startActivity2 = this.activity;
                startActivity2.startActivity(new Intent(startActivity2, LoginActivity.class));
                // Finishing the intro removes it from the back stack, so Back from login does not
                // return to it.
                this.activity.finish();
                return;
            default:
                // The label decides the action. It is compared with the localized next string,
                // which StartPageChangeListener replaces with done on the last page, so the two
                // must use the same resources.
                if (this.activity.nextButton.getText().toString().equals(this.activity.getResources().getString(R.string.next))) {
                    StartActivity startActivity3 = this.activity;
                    currentItem = startActivity3.viewPager.getCurrentItem();
                    startActivity = startActivity3;
                } else {
                    StartActivity startActivity4 = this.activity;
                    startActivity4.startActivity(new Intent(startActivity4, LoginActivity.class));
                    this.activity.finish();
                    return;
                }
        }
        // Only the next path reaches this line. From page 1, for example, it moves to page 2.
        startActivity.viewPager.setCurrentItem(currentItem + 1);
    }
}
