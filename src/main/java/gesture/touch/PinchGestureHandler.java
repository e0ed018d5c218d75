/*
 * Turns two-finger pinches into a value change. Touch events go to a ScaleGestureDetector whose
 * ScaleGestureListener, in mode 0, sets scaling and scaleFactor on this handler. handleTouch
 * clears scaling on ACTION_DOWN, runs the detector, and while scaling is true records the first
 * two pointer positions. computeValue then maps scaleFactor onto the given range through
 * ValueScaler.
 */
package gesture.touch;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.otaliastudios.cameraview.CameraView;

import controls.GestureController;

import gestures.BaseGestureHandler;

import math.ValueScaler;

/**
 * A {@link BaseGestureHandler} which implements the pinch
 * gesture using {@link ScaleGestureDetector}.
 */
public final class PinchGestureHandler extends BaseGestureHandler {
    public final ScaleGestureDetector detector;
    public boolean scaling;
    /**
     * Set by ScaleGestureListener to twice the detector's factor minus one, so a 1.1 step gives
     * 0.2 and a 0.9 step gives -0.2.
     */
    public float scaleFactor = 0f;

    public PinchGestureHandler(GestureController controller) {
        super(controller, 2);
        gesture = GestureType.PINCH;
        detector = new ScaleGestureDetector(((CameraView) controller.cameraView).getContext(),
                new ScaleGestureListener(this, 0)
        );
        // With quick scale off, a one-finger double-tap-and-drag does not start a pinch.
        detector.setQuickScaleEnabled(false);
    }

    @Override
    public final float computeValue(float oldValue, float oldRangeMin, float oldRangeMax) {
        return ValueScaler.scale(oldRangeMax, oldRangeMin, scaleFactor, oldValue);
    }

    public final boolean handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) scaling = false;
        detector.onTouchEvent(event);
        if (scaling) {
            getPoint(0).x = event.getX(0);
            getPoint(0).y = event.getY(0);
            // An event can leave only one pointer down, so point 1 is written only when a second
            // pointer exists; otherwise it keeps its last position.
            if (event.getPointerCount() > 1) {
                getPoint(1).x = event.getX(1);
                getPoint(1).y = event.getY(1);
            }
            return true;
        } else return false;
    }
}
