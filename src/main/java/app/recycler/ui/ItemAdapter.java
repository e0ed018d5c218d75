/*
 * Adapter for a fixed number of items that share one layout, filled by the optional ItemBinder.
 * Every bind also schedules a DecorationAttacher on the item view, so after that item's next
 * layout the list's spacing decoration is rebuilt from the item's measured width.
 */
package app.recycler.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.handlers.DialogClickListener;

public final class ItemAdapter extends RecyclerView.Adapter {
    public final ItemBinder binder;
    /**
     * Fixed at construction; the item count never changes through this adapter.
     */
    public final int itemCount;
    public final int layoutId;
    public final RecyclerView recyclerView;
    public final boolean useWidth;
    public final int spacing;
    public final DialogClickListener viewPool;

    public ItemAdapter(ItemBinder binder, int layoutId, int itemCount, RecyclerView recyclerView, int spacing, boolean useWidth) {
        super();
        this.binder = binder;
        this.layoutId = layoutId;
        this.itemCount = itemCount;
        this.recyclerView = recyclerView;
        this.useWidth = useWidth;
        this.spacing = spacing;
        this.viewPool = new DialogClickListener(20);
    }

    @Override
    public final int getItemCount() {
        return this.itemCount;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the view itself.
        View inflatedView = LayoutInflater
                .from(parent.getContext())
                .inflate(this.layoutId, parent, false);
        return new ItemViewHolder(inflatedView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        ItemBinder binder = this.binder;
        // With no binder, items keep whatever the layout inflates.
        if (binder != null) binder.bind(position, holder.itemView);

        View itemView = holder.itemView;
        // A new listener is added on every bind; each one removes itself after its first layout,
        // and since all of them replace decoration index 0, only one spacing decoration remains.
        itemView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new DecorationAttacher(
                        this.recyclerView,
                        this.useWidth,
                        itemView,
                        this.spacing
                ));
    }
}
