package androidx.appcompat.view.menu;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;

import com.fennotro.reports.TodaysSalesReport;

/**
 * Runs once the owner's views are laid out. kind 2: the sales report's tiles share its grid's width
 * equally among the grid's columns; then it stops listening.
 */
public final class e_2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object owner;
    public final int kind;

    public e_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onGlobalLayout() {
        switch (kind) {
            case 2: {
                GridLayout grid = ((TodaysSalesReport) owner).gridLayout;
                if (grid.getWidth() == 0) {
                    // Not measured yet: wait for the next layout.
                    break;
                }
                grid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int columns = Math.max(1, grid.getColumnCount());
                int width = (grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight()) / columns;
                for (int i = 0; i < grid.getChildCount(); i++) {
                    View tile = grid.getChildAt(i);
                    GridLayout.LayoutParams params = (GridLayout.LayoutParams) tile.getLayoutParams();
                    params.width = width - params.leftMargin - params.rightMargin;
                    tile.setLayoutParams(params);
                }
                break;
            }
        }
    }
}
