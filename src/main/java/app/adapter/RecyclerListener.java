package app.adapter;

import android.view.ViewGroup;

/**
 * Draws one kind of item of a CompositeAdapter: says which items it draws, makes their holders and
 * binds an item to a holder.
 */
public abstract class RecyclerListener {
    public abstract boolean matchesItem(Object data);

    public abstract RecyclerHolder createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(RecyclerHolder holder, Object data);
}
