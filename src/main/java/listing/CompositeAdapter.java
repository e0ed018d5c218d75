/*
 * Flattens an ordered list of sections into one RecyclerView position space and gives each item
 * the index of the first delegate whose matchesItem accepts it. That index is also the view type,
 * so onCreateViewHolder and onBindViewHolder reach the same delegate. Delegate order therefore
 * decides which delegate wins when more than one matches. The item decoration asks that same
 * delegate for its handlers, which set offsets and draw over each visible row.
 */
package listing;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter.RecyclerHolder;
import app.adapter.RecyclerListener;
import listeners.ItemClickHandler;

/**
 * A RecyclerView adapter over several sections (records, then the loading row). Each item is drawn
 * by the first of the delegates that matches it.
 */
public class CompositeAdapter extends RecyclerView.Adapter<RecyclerHolder> {
    /**
     * A view type is an index into this list, so reordering or removing delegates after holders
     * exist would send existing view types to a different delegate.
     */
    public final ArrayList<RecyclerListener> delegates = new ArrayList<>();
    /**
     * The delegates under the name the QR collection report uses.
     */
    public final ArrayList<RecyclerListener> listeners = delegates;
    public final ArrayList<Section> sections = new ArrayList<>();
    /**
     * Decorates each row with the handlers of the delegate that draws it.
     */
    public final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            for (ItemClickHandler handler : handlersAt(position)) handler.getItemOffsets(outRect, position);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                for (ItemClickHandler handler : handlersAt(position)) handler.onDraw(canvas, child, position);
            }
        }
    };

    public ArrayList<ItemClickHandler> handlersAt(int position) {
        // NO_POSITION arrives for views that are not laid out or are being removed. Those, and any
        // position past the end, get an empty list instead of reaching getItem, which would throw.
        if (position == RecyclerView.NO_POSITION || position >= getItemCount()) return new ArrayList<>();
        ArrayList<ItemClickHandler> handlers = delegates.get(getItemViewType(position)).handlers;
        return handlers == null ? new ArrayList<>() : handlers;
    }

    public void addAdapter(Section section) {
        sections.add(section);
        notifyDataSetChanged();
    }

    public void addSection(Section section) {
        addAdapter(section);
    }

    public Object getItem(int position) {
        for (Section section : sections) {
            // Walks the sections in order, subtracting each size. With 3 records and a visible
            // footer, position 3 becomes 0 in the footer, so the footer itself is returned.
            if (position < section.size()) return section.get(position);
            position -= section.size();
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) count += section.size();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).matchesItem(item)) return i;
        }
        throw new IllegalStateException("No delegate draws " + item);
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates.get(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        delegates.get(getItemViewType(position)).bindViewHolder(holder, getItem(position));
    }
}
