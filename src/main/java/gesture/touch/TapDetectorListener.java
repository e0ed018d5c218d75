package gesture.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;

import controls.GestureController;

/** The tap handler's detector listener: a single tap is a TAP gesture to report. */
public final class TapDetectorListener extends GestureDetector.SimpleOnGestureListener {
    public final TapGestureHandler handler;
    public final GestureController controller;

    public TapDetectorListener(TapGestureHandler handler, GestureController controller) {
        this.handler = handler;
        this.controller = controller;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        handler.pressed = true;
        handler.gesture = GestureType.TAP;
        return true;
    }
}
