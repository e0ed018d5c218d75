// Stand-in for the image cropper's view (com.theartofdev.edmodo:android-image-cropper, not
// served): it shows the whole image fitted to the view, with a 3 x 3 grid over it while the
// guidelines are ON (while touched for ON_TOUCH). The crop window is the whole image.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }

    /** A finished crop: the saved image's uri, or the error that stopped it. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private boolean touched;
    private final Paint gridPaint = new Paint();

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStrokeWidth(2f);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        touched = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null || !(guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touched))) {
            return;
        }
        RectF bounds = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(bounds);
        bounds.offset(getPaddingLeft(), getPaddingTop());
        for (int i = 1; i < 3; i++) {
            float x = bounds.left + bounds.width() * i / 3;
            float y = bounds.top + bounds.height() * i / 3;
            canvas.drawLine(x, bounds.top, x, bounds.bottom, gridPaint);
            canvas.drawLine(bounds.left, y, bounds.right, y, gridPaint);
        }
    }
}
