package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The view holder of a CompositeAdapter row.
 */
public class RecyclerHolder extends RecyclerView.ViewHolder {
    public RecyclerHolder(View itemView) {
        super(itemView);
    }
}
