/*
 * Reserves space for, and draws, the theme's list divider after each RecyclerView row: below it
 * when vertical, to its right when horizontal. Both getItemOffsets and drawDividers take the
 * position from the caller and fetch that position's flags through getAttributes. Any position
 * whose flags include 8 gets no divider. The flags come from the host CompositeAdapter and are
 * memoized in its metricsCache.
 */
package decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.CompositeAdapter;

import cache.ItemCache;

public final class DividerItemDecoration {		
	public final Drawable divider;
	public final CompositeAdapter host;
	public final Rect bounds;
	public int orientation;

	public DividerItemDecoration(CompositeAdapter host, Context context) {
		this.host = host;
		bounds = new Rect();
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.listDivider });
		divider = a.getDrawable(0);
		// Recycling returns the pooled TypedArray once the drawable has been read.
		a.recycle();

		orientation = LinearLayoutManager.VERTICAL;
	}

	/**
	 * Adds the divider's thickness to outRect: with a vertical list and a 2 px divider, bottom
	 * grows by 2 and right by 0.
	 */
	public final void getItemOffsets(Rect outRect, RecyclerView parent, int position) {
		int attributes = getAttributes(position, parent);
		// Items flagged with 8 get no divider
		if ((attributes & 8) == 8) {
			return;
		}
		int additionalRight;
		int additionalBottom;
		if (orientation == LinearLayoutManager.VERTICAL) {
			additionalBottom = divider.getIntrinsicHeight();
			additionalRight = 0;
		} else {
			additionalRight = divider.getIntrinsicWidth();
			additionalBottom = 0;
		}
		addOffsets(outRect, additionalRight, additionalBottom);
	}

	public final void drawDividers(Canvas canvas, RecyclerView parent, View child, int position) {
		if (parent.getLayoutManager() == null) {
			return;
		}
		int attributes = getAttributes(position, parent);
		if ((attributes & 8) == 8) {
			return;
		}
		if (orientation == LinearLayoutManager.VERTICAL) {
			canvas.save();
			int left;
			int right;
			// With clipToPadding set, the divider spans only the inner width and the canvas is
			// clipped to the padded area, so nothing is drawn into the padding.
			if (parent.getClipToPadding()) {
				left = parent.getPaddingLeft();
				right = parent.getWidth() - parent.getPaddingRight();
				canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
			} else {
				left = 0;
				right = parent.getWidth();
			}
			parent.getDecoratedBoundsWithMargins(child, bounds);
			// Follows a moving child. With bounds.bottom 200, translationY 0.4 and a 2 px divider,
			// the rounding gives 0, so the divider spans 198 to 200, inside the offset
			// getItemOffsets reserved.
			final int bottom = bounds.bottom + Math.round(child.getTranslationY());
			final int top = bottom - divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(canvas);
			canvas.restore();
		} else {
			canvas.save();
			int top;
			int bottom;
			if (parent.getClipToPadding()) {
				top = parent.getPaddingTop();
				bottom = parent.getHeight() - parent.getPaddingBottom();
				canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
			} else {
				top = 0;
				bottom = parent.getHeight();
			}
			final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
			layoutManager.getDecoratedBoundsWithMargins(child, bounds);
			final int right = bounds.right + Math.round(child.getTranslationX());
			final int left = right - divider.getIntrinsicWidth();
			divider.setBounds(left, top, right, bottom);
			divider.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Adds to the existing values rather than overwriting them, so offsets already set on outRect
	 * are kept.
	 */
	public static void addOffsets(Rect outRect, int right, int bottom) {
		outRect.left += 0;
		outRect.top += 0;
		outRect.right += right;
		outRect.bottom += bottom;
	}

	// Looks up the cached attributes of a position, computing and caching them when missing
	private int getAttributes(int position, RecyclerView parent) {
		// -1 marks a missing entry; entries are never removed here, so they stay until the host's
		// cache is cleared.
		ItemCache cache = host.metricsCache;
		int attributes = cache.values.get(position, -1);
		if (attributes == -1) {
			attributes = host.adapters.getAttributes(position, position,
					parent.getLayoutManager());
			cache.values.append(position, attributes);
		}
		return attributes;
	}
}
