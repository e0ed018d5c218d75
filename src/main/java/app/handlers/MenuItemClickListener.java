/*
 * Routes a click on a menu item's custom view back to the home screen's onOptionsItemSelected, so
 * such views still reach the normal option handling. Every mode takes the same path.
 */
package app.handlers;

import android.view.MenuItem;
import android.view.View;

import com.fennotro.HomeActivity;

public final class MenuItemClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeActivity activity;
    public final MenuItem menuItem;

    public MenuItemClickListener(HomeActivity homeActivity, MenuItem menuItem2, int i) {
        this.mode = i;
        this.activity = homeActivity;
        this.menuItem = menuItem2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.onOptionsItemSelected(this.menuItem);
                return;
            default:
                this.activity.onOptionsItemSelected(this.menuItem);
                return;
        }
    }
}
