package app.recycler.ui;

import android.view.View;

import androidx.recyclerview.widget.l1_2;

/**
 * Plain holder with no extra state; the adapter reaches the view through itemView.
 */
public final class ItemViewHolder extends l1_2 {
    public ItemViewHolder(View view) {
        super(view);
    }
}
