package gestures;

import android.graphics.PointF;

import controls.GestureController;

/**
 * CameraView's gesture finder under its lost name: the controller it serves, the gesture it last
 * found and the touch points of that gesture (as many as the gesture takes fingers).
 */
public abstract class BaseGestureHandler {
    public final GestureController controller;
    public Object gesture;
    public final PointF[] points;

    public BaseGestureHandler(GestureController controller, int pointerCount) {
        this.controller = controller;
        points = new PointF[pointerCount];
        for (int i = 0; i < pointerCount; i++) {
            points[i] = new PointF(0, 0);
        }
    }

    public final PointF getPoint(int which) {
        return points[which];
    }

    /** The value the gesture moves oldValue to, within the range from oldRangeMin to oldRangeMax. */
    public abstract float computeValue(float oldValue, float oldRangeMin, float oldRangeMax);
}
