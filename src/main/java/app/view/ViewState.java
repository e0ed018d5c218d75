/*
 * Mutable holder of int, long, float and boolean fields with no behaviour of its own. Every field
 * defaults to zero or false, except maxSpan, which starts at 3, and pendingTarget, which starts at
 * -1.
 */
package app.view;

public final class ViewState {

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
    public int pendingIndex;
    public int pendingOffset;
    public int pendingCount;
    public int pendingTarget = -1;
    public int spanCount;

    public ViewState() {}
}
