// Stand-in for ShapeOfView's RoundRectView (not served by Maven Central): a frame whose background
// is a rounded rectangle with a border of the colour set.
package com.github.florent37.shapeofview.shapes;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundRectView extends FrameLayout {
    private final GradientDrawable shape = new GradientDrawable();

    public RoundRectView(Context context) {
        this(context, null);
    }

    public RoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shape.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        setBackground(shape);
    }

    public void setBorderColor(int color) {
        shape.setStroke((int) (2 * getResources().getDisplayMetrics().density), color);
        invalidate();
    }
}
