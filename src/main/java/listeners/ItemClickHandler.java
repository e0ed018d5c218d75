package listeners;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import listing.CompositeAdapter;

/**
 * A row decoration of a CompositeAdapter delegate (kept in its handlers): a thin divider under each
 * row that another row of the same delegate follows, so the last record has none.
 */
public class ItemClickHandler {
    public final CompositeAdapter adapter;
    public final int height;
    public final Paint paint = new Paint();

    public ItemClickHandler(CompositeAdapter adapter, Context context) {
        this.adapter = adapter;
        this.height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        this.paint.setColor(context.getResources().getColor(android.R.color.darker_gray));
    }

    public boolean hasDivider(int position) {
        return position != RecyclerView.NO_POSITION && position + 1 < adapter.getItemCount()
                && adapter.getItemViewType(position + 1) == adapter.getItemViewType(position);
    }

    public void getItemOffsets(Rect outRect, int position) {
        if (hasDivider(position)) {
            outRect.bottom += height;
        }
    }

    public void onDraw(Canvas canvas, View child, int position) {
        if (hasDivider(position)) {
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
        }
    }
}
