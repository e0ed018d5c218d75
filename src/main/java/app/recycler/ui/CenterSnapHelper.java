/*
 * Snaps a horizontal RecyclerView so that the child whose start edge is nearest the start padding
 * lines up with it. findSnapView picks that child, calculateDistanceToFinalSnap gives the scroll
 * that aligns it, and the SnapSmoothScroller from createScroller animates that scroll using this
 * helper's speed and duration limits. Flings are predicted with a Scroller bounded to half the
 * visible width in either direction. attachToRecyclerView must run with a non-null view before any
 * fling, since it creates that Scroller.
 */
package app.recycler.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;

public final class CenterSnapHelper extends LinearSnapHelper {
    /**
     * The attached RecyclerView's context, or null after detaching, in which case createScroller
     * returns null.
     */
    public Context context;
    /**
     * Half the padded width, computed on the first fling and cached; 0 means not yet computed.
     */
    public int centerOffset;
    /**
     * Upper bound in milliseconds on a snap animation, applied by SnapSmoothScroller.
     */
    public final int maxScrollDuration;
    /**
     * Divided by screen density in SnapSmoothScroller to get the time per pixel.
     */
    public final float millisecondsPerInch;
    /**
     * Created lazily as a horizontal helper from the first layout manager passed in, then reused.
     */
    public OrientationHelper orientationHelper;
    public Scroller scroller;

    public CenterSnapHelper() {
        super();
        this.maxScrollDuration = 1000;
        this.millisecondsPerInch = 100;
        this.orientationHelper = null;
        this.scroller = null;
        this.centerOffset = 0;
    }

    @Override
    public final void attachToRecyclerView(RecyclerView parent) {
        Context context = null;
        if (parent != null) {
            context = parent.getContext();
            this.scroller = new Scroller(context, new DecelerateInterpolator());
        } else {
            this.scroller = null;
        }

        // The fields are set before super.attachToRecyclerView, which installs the fling handling
        // and can snap straight away, so those callbacks find the scroller and context ready.
        this.context = context;
        super.attachToRecyclerView(parent);
    }

    @Override
    public final int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (this.orientationHelper == null) {
            this.orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        OrientationHelper helper = this.orientationHelper;
        int childStart = helper.getDecoratedStart(targetView);
        int startAfterPadding = helper.getStartAfterPadding();
        // Only the x distance is set and y stays 0: a child starting at 120 px with 16 px start
        // padding needs a 104 px scroll.
        out[0] = childStart - startAfterPadding;
        return out;
    }

    @Override
    public final int[] calculateScrollDistance(int velocityX, int velocityY) {
        OrientationHelper helper = this.orientationHelper;
        if (helper == null) {
            // Before calculateDistanceToFinalSnap or findSnapView has created the helper, no fling distance is predicted.
            return new int[2];
        }
        if (this.centerOffset == 0) {
            // A padded width of 1000 px gives a centerOffset of 500; widths under 2 leave it 0, so
            // it is computed again on every fling.
            int totalSpace = helper.getEndAfterPadding() - helper.getStartAfterPadding();
            this.centerOffset = totalSpace / 2;
        }

        // Simulates a fling from the origin with x clamped to [-centerOffset, centerOffset] and y
        // fixed at 0, so the predicted distance never exceeds half the width.
        this.scroller.fling(
                0, 0, velocityX, velocityY,
                -this.centerOffset, this.centerOffset,
                0, 0
        );

        int[] out = new int[2];
        out[0] = this.scroller.getFinalX();
        out[1] = this.scroller.getFinalY();
        return out;
    }

    @Override
    public final RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager manager) {
        // Managers without ScrollVectorProvider keep the base scroller; others get the density-based one, or none
        // when no context is attached.
        if (!(manager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return super.createScroller(manager);
        } else {
            Context context = this.context;
            return (context == null) ? null : new SnapSmoothScroller(this, context, manager);
        }
    }

    @Override
    public final View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (this.orientationHelper == null) {
            this.orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        OrientationHelper helper = this.orientationHelper;

        View closest = null;
        if (layoutManager != null) {
            int childCount = layoutManager.getChildCount();
            if (childCount != 0) {
                // Picks the child whose decorated start is nearest the start padding; on ties the earlier
                // child wins. Returns null for a null manager or no children.
                int minDistance = Integer.MAX_VALUE;
                int targetPos = helper.getStartAfterPadding();
                for (int i = 0; i < childCount; i++) {
                    View child = layoutManager.getChildAt(i);
                    int childCenter = helper.getDecoratedStart(child);
                    int distance = Math.abs(childCenter - targetPos);
                    if (distance < minDistance) {
                        closest = child;
                        minDistance = distance;
                    }
                }
            }
        }
        return closest;
    }
}
