/*
 * Routes ScaleGestureDetector callbacks to one of two targets fixed at construction. target is a
 * plain Object that onScale casts according to mode, so a mode 0 listener must be given a
 * PinchGestureHandler and any other mode a CropOverlayView, or the cast throws ClassCastException.
 * The one-argument constructor picks mode 1 for an overlay view.
 */
package gesture.touch;

import android.graphics.RectF;
import android.view.ScaleGestureDetector;

import com.theartofdev.edmodo.cropper.CropOverlayView;

import crop.CropWindowBounds;

public final class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final Object target;
    public int mode;

    public ScaleGestureListener(CropOverlayView overlayView) {
        this(overlayView, 1);
    }

    public ScaleGestureListener(final Object target, final int MODE) {
        mode = MODE;
        this.target = target;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // mode 0 feeds a pinch handler, any other mode resizes the crop window
        switch (mode) {
            case 0:
                PinchGestureHandler pinchGestureHandler = (PinchGestureHandler) target;
                pinchGestureHandler.scaling = true;
                // Returning true below marks each event as handled, so every factor is measured
                // from the previous event; a factor of 1.05 becomes 0.1.
                pinchGestureHandler.scaleFactor = (detector.getScaleFactor() - 1) * 2;
                return true;

            default:
            case 1:
                CropOverlayView overlayView = (CropOverlayView) target;

                RectF rect = overlayView.c.getRect();
                float x = detector.getFocusX();
                float y = detector.getFocusY();
                float dY = detector.getCurrentSpanY() / 2f;
                float dX = detector.getCurrentSpanX() / 2f;
                // The window becomes the span box centred on the focus point: a focus of (200,
                // 300) with spans of 100 by 60 gives left 150, top 270, right 250 and bottom 330.
                float top = y - dY;
                float left = x - dX;
                float right = x + dX;
                float bottom = y + dY;
                // Rejects a zero-width window or one that starts left of 0; zero height passes,
                // because top may equal bottom.
                if (left < right && top <= bottom && left >= 0) {
                    CropWindowBounds bounds = overlayView.c;
                    // Right and bottom must also stay within the smaller of each max size and the
                    // max result size divided by its scale factor; if any check fails, the window
                    // stays unchanged.
                    if (right <= Math.min(bounds.maxWidth, bounds.maxResultWidth / bounds.scaleFactorWidth) && top >= 0
                            && bottom <= Math.min(bounds.maxHeight, bounds.maxResultHeight / bounds.scaleFactorHeight)) {
                        rect.set(left, top, right, bottom);
                        // The edited rect is copied into edges, and invalidate redraws the overlay
                        // with the new window.
                        bounds.edges.set(rect);
                        overlayView.invalidate();
                    }
                }
                // True is returned even when the resize was rejected, so the detector does not
                // keep accumulating movement toward the next event.
                return true;
        }
    }
}
