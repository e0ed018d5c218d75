/*
 * Smooth scroller that CenterSnapHelper creates: when the target view is laid out, it asks the
 * helper for the distance that aligns the view and scrolls there with decelerating motion, timed
 * by the helper's speed and capped duration.
 */
package app.recycler.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class SnapSmoothScroller extends LinearSmoothScroller {
    public final CenterSnapHelper snapHelper;
    public final RecyclerView.LayoutManager layoutManager;

    public SnapSmoothScroller(CenterSnapHelper snapHelper, Context context, RecyclerView.LayoutManager manager) {
        super(context);
        this.snapHelper = snapHelper;
        this.layoutManager = manager;
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // At 100 ms per inch and 420 dpi, this is about 0.24 ms per pixel.
        return this.snapHelper.millisecondsPerInch / displayMetrics.densityDpi;
    }

    @Override
    public final void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        CenterSnapHelper helper = this.snapHelper;
        int[] snapDistances = helper.calculateDistanceToFinalSnap(this.layoutManager, targetView);
        int dx = snapDistances[0];
        int dy = snapDistances[1];
        int time = this.calculateTimeForDeceleration(Math.abs(dx));
        // The duration is clamped to between 1 ms and maxScrollDuration: an estimate of 1500 ms
        // becomes 1000, and a zero-distance snap still gets 1 ms.
        action.update(dx, dy, Math.max(1, Math.min(helper.maxScrollDuration, time)), this.mDecelerateInterpolator);
    }
}
