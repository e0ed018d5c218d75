/*
 * Lists touch gestures, each with the number of pointers it uses.
 */
package gesture.touch;

public enum GestureType {
	PINCH(2),
	TAP(1),
	LONG_TAP(1),
    SCROLL_HORIZONTAL(2),
    SCROLL_VERTICAL(2);

	public final int pointerCount;

	GestureType(int pointerCount) {
		this.pointerCount = pointerCount;
	}
}
