/*
 * Bare view holder that keeps only the inflated item view, with no cached child views.
 */
package app.recycler.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View view) {
        super(view);
    }
}
