/*
 * Extends the barcode scanner's viewfinder to draw a text label under the square scan frame. The
 * constructor prepares one white, anti-aliased Paint sized at 40sp, and each onDraw lets the
 * library draw the frame first and then calls drawLabel, which places the text relative to the
 * framing rectangle. The mode value picks a branch in both methods, and every mode takes the same
 * steps.
 */
package aeps.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import me.dm7.barcodescanner.core.ViewFinderView;

public
final
class CustomViewfinderView extends ViewFinderView {

    public final Paint paint;
    public final int mode;


    public CustomViewfinderView(Context context, int mode) {
        super(context);
        this.mode = mode;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // 40sp becomes pixels through the display's scaled density, e.g. 40 × 2.0 = 80px, so the
        // label follows the user's font size setting.
        float scaledSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getResources().getDisplayMetrics());
        paint.setTextSize(scaledSize);
        // Keeps the scan frame square, so the label anchors to a square frame's bottom-left
        // corner.
        setSquareViewFinder(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        switch (mode) {
            case 0: {
                // The library frame is drawn first so the label paints on top of it.
                super.onDraw(canvas);
                drawLabel(canvas);
                break;
            }
            default: {
                super.onDraw(canvas);
                drawLabel(canvas);
            }
        }
    }

    public final void drawLabel(Canvas canvas) {
        float textX;
        float textY = 10;
        switch (mode) {
            case 0: {
                Rect framingRect = getFramingRect();
                if (framingRect != null) {
                    // Text is drawn on its baseline, so adding the text size plus 10px puts the
                    // label below the frame: a bottom of 800 with 80px text gives a baseline at
                    // 890.
                    textY = framingRect.bottom + paint.getTextSize() + 10;
                    textX = framingRect.left;
                } else {
                    // Without a framing rectangle, y stays at 10 and x is derived from the canvas
                    // height.
                    textX = canvas.getHeight() - paint.getTextSize() - 10;
                }
                canvas.drawText("", textX, textY, paint);
                break;
            }
            default: {
                Rect framingRect = getFramingRect();
                if (framingRect != null) {
                    textY = framingRect.bottom + paint.getTextSize() + 10;
                    textX = framingRect.left;
                } else {
                    textX = canvas.getHeight() - paint.getTextSize() - 10;
                }
                canvas.drawText("", textX, textY, paint);
            }
        }
    }
}
