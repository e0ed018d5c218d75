package listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

import gesture.touch.GestureType;
import gesture.touch.LongPressGestureHandler;

/**
 * A gesture detector's listener under its lost name; kind 1 tells a LongPressGestureHandler that a
 * long press happened.
 */
public final class DetectorCallbacks extends GestureDetector.SimpleOnGestureListener {
    public final Object target;
    public final int kind;

    public DetectorCallbacks(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        LongPressGestureHandler handler = (LongPressGestureHandler) target;
        handler.pressed = true;
        handler.gesture = GestureType.LONG_TAP;
    }
}
