package app.recycler.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.b0_2;
import androidx.recyclerview.widget.c0_2;
import androidx.recyclerview.widget.d0_2;
import androidx.recyclerview.widget.g1_2;
import androidx.recyclerview.widget.h1_2;
import androidx.recyclerview.widget.t0_2;

/**
 * Snap helper that measures only the x distance and limits fling travel to half the available
 * space.
 */
public final class CenterSnapHelper extends b0_2 {
    public Context context;
    public int centerOffset;
    public final int maxScrollDuration;
    public final float millisecondsPerInch;
    public c0_2 orientationHelper;
    public Scroller scroller;

    public CenterSnapHelper() {
        super(0);
        this.maxScrollDuration = 1000;
        this.millisecondsPerInch = 100;
        this.orientationHelper = null;
        this.scroller = null;
        this.centerOffset = 0;
    }

    @Override
    public final void a(RecyclerView parent) {
        Context context = null;
        if (parent != null) {
            context = parent.getContext();
            // Context and scroller follow the attached view and are cleared on detach, before the
            // base class is told.
            this.scroller = new Scroller(context, new DecelerateInterpolator());
        } else {
            this.scroller = null;
        }

        this.context = context;
        super.a(parent);
    }

    @Override
    public final int[] b(t0_2 layoutManager, View targetView) {
        int[] out = new int[2];
        // The helper is built once from the first layout manager seen and reused afterwards, even
        // if the manager changes.
        if (this.orientationHelper == null) {
            this.orientationHelper = d0_2.a(layoutManager);
        }
        c0_2 helper = this.orientationHelper;
        int childStart = helper.g(targetView);
        int startAfterPadding = helper.l();
        // Only x gets a distance; out[1] stays 0, so there is never any vertical snap movement.
        out[0] = childStart - startAfterPadding;
        return out;
    }

    @Override
    public final int[] c(int velocityX, int velocityY) {
        c0_2 helper = this.orientationHelper;
        if (helper == null) {
            // Before b or e has created the helper, no fling distance is predicted.
            return new int[2];
        }
        // Computed once, e.g. (1000 - 40) / 2 = 480. A result of 0 is recomputed on every call.
        if (this.centerOffset == 0) {
            int totalSpace = helper.i() - helper.l();
            this.centerOffset = totalSpace / 2;
        }

        // The fling starts at 0 and is bounded to ±centerOffset on x and 0 on y, so final y is
        // always 0.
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
    public final h1_2 d(t0_2 manager) {
        // g1_2 managers keep the base scroller; others get the density-based one, or none when no
        // context is attached.
        if (manager instanceof g1_2) {
            return super.d(manager);
        } else {
            Context context = this.context;
            return (context == null) ? null : new SnapSmoothScroller(this, context, manager);
        }
    }

    @Override
    public final View e(t0_2 layoutManager) {
        if (this.orientationHelper == null) {
            this.orientationHelper = d0_2.a(layoutManager);
        }
        c0_2 helper = this.orientationHelper;

        View closest = null;
        if (layoutManager != null) {
            int childCount = layoutManager.getChildCount();
            if (childCount != 0) {
                // Picks the child whose helper.g value is nearest helper.l; on ties the earlier
                // child wins. Returns null for a null manager or no children.
                int minDistance = Integer.MAX_VALUE;
                int targetPos = helper.l();
                for (int i = 0; i < childCount; i++) {
                    View child = layoutManager.getChildAt(i);
                    int childCenter = helper.g(child);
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
