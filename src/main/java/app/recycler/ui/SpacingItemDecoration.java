/*
 * Insets items horizontally. With a known item width, inner items get half the spacing on each
 * side, and the first and last items get enough outer inset to center them in the parent. Without
 * it, each item has the spacing only on its right, and the two ends get none.
 */
package app.recycler.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int viewWidth;

    public SpacingItemDecoration(int viewWidth, int spacing) {
        super();
        this.spacing = spacing;
        this.viewWidth = viewWidth;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = (this.viewWidth > 0) ? this.spacing / 2 : this.spacing;
        outRect.left = (this.viewWidth > 0) ? this.spacing / 2 : 0;
        if (state.getItemCount() - 1 == parent.getChildLayoutPosition(view)) {
            // A 1080 px parent and a 600 px item give 540 - 300 = 240 px, so the last item can
            // scroll to the center; a single item gets this inset on both sides.
            outRect.right = (this.viewWidth > 0) ? parent.getMeasuredWidth() / 2 - this.viewWidth / 2 : 0;
        }
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = (this.viewWidth > 0) ? parent.getMeasuredWidth() / 2 - this.viewWidth / 2 : 0;
        }
    }
}
