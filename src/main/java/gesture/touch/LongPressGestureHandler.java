/*
 * Recognises a one-finger long press by passing touch events to a GestureDetector with long press
 * enabled, whose callbacks are a DetectorCallbacks built with this handler. handleTouch clears
 * pressed on each ACTION_DOWN and then runs the detector. When pressed is true afterwards,
 * handleTouch copies the event position into point 0 and returns true. computeValue yields 0 for
 * every input.
 */
package gesture.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.otaliastudios.cameraview.CameraView;

import controls.GestureController;

import gestures.BaseGestureHandler;

import listeners.DetectorCallbacks;

/**
 * A {@link BaseGestureHandler} built on a {@link GestureDetector}
 * with long press enabled.
 */
public final class LongPressGestureHandler extends BaseGestureHandler {
    public final GestureDetector detector;
    /**
     * Read by handleTouch right after the detector runs; true makes handleTouch return true.
     */
    public boolean pressed;

    public LongPressGestureHandler(GestureController controller) {
        super(controller, 1);
        Context context = ((CameraView) controller.cameraView).getContext();
        detector = new GestureDetector(context, new DetectorCallbacks(this, 1));
        detector.setIsLongpressEnabled(true);
    }

    @Override
    public final float computeValue(float oldValue, float oldRangeMin, float oldRangeMax) {
        // A long press carries no amount, so callers get 0 whatever value and range they pass.
        return 0f;
    }

    public final boolean handleTouch(MotionEvent event) {
        // Clearing on ACTION_DOWN keeps a press from an earlier touch sequence from marking the
        // new one.
        if (event.getAction() == MotionEvent.ACTION_DOWN) pressed = false;
        detector.onTouchEvent(event);
        if (pressed) {
            getPoint(0).x = event.getX();
            getPoint(0).y = event.getY();
            return true;
        }
        return false;
    }
}
