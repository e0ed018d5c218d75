/*
 * Shows a separate empty view in place of the list while the adapter has no items, switching the
 * two visibilities in updateEmptyState. setAdapter moves adapterObserver from the old adapter to
 * the new one. setEmptyView and setAdapter both recheck the state, so they can be called in either
 * order.
 */
package com.fennotro.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.ViewChangeObserver;

public class EmptyRecyclerView extends RecyclerView {

    public View emptyView;
    public final ViewChangeObserver adapterObserver = new ViewChangeObserver(this, 0);

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing until both an empty view and an adapter are set. With 0 items the empty view
     * becomes VISIBLE and the list GONE; with 3 items it is the reverse.
     */
    public final void updateEmptyState() {
        if (emptyView != null && getAdapter() != null) {
            boolean isEmpty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
            setVisibility(isEmpty ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        // Detaching from the previous adapter keeps a replaced adapter from still holding the
        // observer.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }
}
