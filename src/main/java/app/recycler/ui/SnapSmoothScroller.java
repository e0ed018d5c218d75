package app.recycler.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.a0_2;
import androidx.recyclerview.widget.f1_2;
import androidx.recyclerview.widget.i1_2;
import androidx.recyclerview.widget.t0_2;

public final class SnapSmoothScroller extends a0_2 {
    public final CenterSnapHelper snapHelper;
    public final t0_2 layoutManager;

    public SnapSmoothScroller(CenterSnapHelper snapHelper, Context context, t0_2 manager) {
        super(context);
        this.snapHelper = snapHelper;
        this.layoutManager = manager;
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Speed scales with screen density. For example, 100 ms per inch at 420 dpi is about 0.24
        // ms per pixel.
        return this.snapHelper.millisecondsPerInch / displayMetrics.densityDpi;
    }

    @Override
    public final void onTargetFound(View targetView, i1_2 state, f1_2 action) {
        CenterSnapHelper helper = this.snapHelper;
        int[] snapDistances = helper.b(this.layoutManager, targetView);
        int dx = snapDistances[0];
        int dy = snapDistances[1];
        int time = this.calculateTimeForDeceleration(Math.abs(dx));
        // Time comes from dx alone and is clamped to 1..maxScrollDuration ms, so a zero distance
        // still gets a valid duration and long moves stay capped.
        action.b(dx, dy, this.mDecelerateInterpolator, Math.max(1, Math.min(helper.maxScrollDuration, time)));
    }
}
