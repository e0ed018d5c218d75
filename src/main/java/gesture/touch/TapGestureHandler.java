/*
 * Detects taps by feeding touch events to a GestureDetector with long press turned off. Its
 * listener is a TapDetectorListener built with this handler and the controller. handleTouch clears
 * pressed on each ACTION_DOWN, runs the detector, logs the gesture name when pressed is then true,
 * and returns pressed. computeValue adds to the old value twice scaleFactor times the width of the
 * range.
 */
package gesture.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraView;

import controls.GestureController;

import gestures.BaseGestureHandler;

/**
 * A {@link BaseGestureHandler} built on a {@link GestureDetector}.
 */
public final class TapGestureHandler extends BaseGestureHandler {

    public final static CameraLogger LOG =
            CameraLogger.create(TapGestureHandler.class.getSimpleName());

    public final GestureDetector detector;
    public boolean pressed;
    public float scaleFactor;

    public TapGestureHandler(GestureController controller) {
        super(controller, 2);
        Context context = ((CameraView) controller.cameraView).getContext();
        this.detector = new GestureDetector(
                context, new TapDetectorListener(this, controller));
        // With long press off, a held finger is not reported as a long press by this detector.
        detector.setIsLongpressEnabled(false);
    }

    @Override
    public final float computeValue(float oldValue, float oldRangeMin, float oldRangeMax) {
        // For a range of 0 to 10, scaleFactor 0.1 and old value 4, the result is 10 × 0.1 × 2 + 4
        // = 6.
        return (oldRangeMax - oldRangeMin) * scaleFactor * 2.0F + oldValue;
    }

    public final boolean handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) pressed = false;
        detector.onTouchEvent(event);
        if (pressed) {
            // Needs gesture to hold a GestureType whenever pressed is true, because its name is
            // read for the log.
            LOG.i("Notifying a gesture of type", ((GestureType) gesture).name());
        }
        return pressed;
    }
}
