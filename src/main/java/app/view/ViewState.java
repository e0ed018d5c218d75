package app.view;

import viewmode.ViewMode;

public final class ViewState {

    public Orientation orientation;
    public ViewMode mode;

    /**
     * Starts at 3; the other counters and positions start at 0.
     */
    public int maxSpan = 3;
    public int anchorPosition;
    public int targetPosition;
    public boolean loading;

    public int itemCount;
    public int visibleCount;
    public int firstVisibleItem;
    public int lastVisibleItem;
    public int scrollOffset;
    public int maxScroll;
    public float scrollFraction;
    public boolean reverse;

    public boolean smoothScroll;
    public boolean finished;

    public long startTime;
    public long lastUpdateTime;
    public StateListener listener;
    public int pendingIndex;
    public int pendingOffset;
    public int pendingCount;
    /**
     * Starts at -1, unlike the other pending fields, which start at 0.
     */
    public int pendingTarget = -1;
    public int spanCount;

    public ViewState() {}

    public final ViewMode getMode() {
        // A missing mode is replaced by NONE and stored, so later reads see that value.
        if (this.mode == null) {
            this.mode = ViewMode.NONE;
        }
        return this.mode;
    }

    public final Orientation getOrientation() {
        // A missing orientation defaults to HORIZONTAL and is stored the same way.
        if (this.orientation == null) {
            this.orientation = Orientation.HORIZONTAL;
        }
        return this.orientation;
    }
}
