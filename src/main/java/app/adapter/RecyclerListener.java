package app.adapter;

import android.view.ViewGroup;

import java.util.ArrayList;

import listeners.ItemClickHandler;

/**
 * Draws one kind of item of a CompositeAdapter: says which items it draws, makes their holders and
 * binds an item to a holder. handlers (null until a screen adds one) decorate its rows through the
 * adapter's itemDecoration.
 */
public abstract class RecyclerListener {
    public ArrayList<ItemClickHandler> handlers;

    public abstract boolean matchesItem(Object data);

    public abstract RecyclerHolder createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(RecyclerHolder holder, Object data);
}
