/*
 * One-shot layout listener: once an item view has been laid out, it swaps the RecyclerView's first
 * item decoration for a SpacingItemDecoration sized from that view's width (or with no width when
 * useWidth is false), then unregisters itself.
 */
package app.recycler.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public final class DecorationAttacher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RecyclerView recyclerView;
    public final int spacing;
    public final boolean useWidth;
    public final View view;

    public DecorationAttacher(RecyclerView recyclerView, boolean useWidth, View view, int spacing) {
        super();
        this.recyclerView = recyclerView;
        this.useWidth = useWidth;
        this.view = view;
        this.spacing = spacing;
    }

    @Override
    public final void onGlobalLayout() {
        RecyclerView rv = this.recyclerView;
        // Only index 0 is replaced and the new decoration is inserted back at index 0, so repeated
        // layouts keep one spacing decoration instead of stacking them.
        if (rv.getItemDecorationCount() > 0) {
            rv.removeItemDecorationAt(0);
        }
        rv.addItemDecoration(this.useWidth
                        ? new SpacingItemDecoration(this.view.getWidth(), this.spacing)
                        : new SpacingItemDecoration(0, this.spacing),
                0);
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
