// Stand-in for the ScratchView library (not served): a grey cover over the views beneath it that a finger scratches away cell by cell.
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchView extends View {
    /** Told how much of the cover is gone after each stroke, and once when it is all gone. */
    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    /**
     * Scratching is tracked on a 20 by 20 grid, so each stroke clears whole cells and the reported
     * percent moves in steps of 1/400; the library instead erases the cover pixel by pixel along
     * the finger's path.
     */
    private static final int CELLS = 20;
    private static final float BRUSH_CELLS = 1.5f;

    private final boolean[][] scratched = new boolean[CELLS][CELLS];
    private final Paint coverPaint = new Paint();
    private IRevealListener revealListener;
    private boolean revealed;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        // The overlay image and other attributes set in the layout are ignored, so the cover is
        // always a plain grey fill; the library draws its overlay image over the content.
        super(context, attrs);
        coverPaint.setColor(Color.GRAY);
        coverPaint.setStyle(Paint.Style.FILL);
    }

    public void setRevealListener(IRevealListener listener) {
        this.revealListener = listener;
    }

    public boolean isRevealed() {
        return revealed;
    }

    /** Removes the whole cover at once. */
    public void reveal() {
        for (boolean[] row : scratched) {
            java.util.Arrays.fill(row, true);
        }
        invalidate();
        checkRevealed();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) CELLS;
        float cellHeight = getHeight() / (float) CELLS;
        for (int y = 0; y < CELLS; y++) {
            for (int x = 0; x < CELLS; x++) {
                if (!scratched[y][x]) {
                    canvas.drawRect(x * cellWidth, y * cellHeight, (x + 1) * cellWidth, (y + 1) * cellHeight, coverPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                for (int h = 0; h < event.getHistorySize(); h++) {
                    scratch(event.getHistoricalX(h), event.getHistoricalY(h));
                }
                scratch(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (revealListener != null) {
                    revealListener.onRevealPercentChangedListener(this, scratchedFraction());
                }
                checkRevealed();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scratch(float px, float py) {
        float cx = px / getWidth() * CELLS;
        float cy = py / getHeight() * CELLS;
        for (int y = 0; y < CELLS; y++) {
            for (int x = 0; x < CELLS; x++) {
                float dx = x + 0.5f - cx;
                float dy = y + 0.5f - cy;
                if (dx * dx + dy * dy <= BRUSH_CELLS * BRUSH_CELLS) {
                    scratched[y][x] = true;
                }
            }
        }
    }

    private float scratchedFraction() {
        int count = 0;
        for (boolean[] row : scratched) {
            for (boolean cell : row) {
                if (cell) {
                    count++;
                }
            }
        }
        return count / (float) (CELLS * CELLS);
    }

    private void checkRevealed() {
        if (!revealed && scratchedFraction() >= 1f) {
            revealed = true;
            if (revealListener != null) {
                revealListener.onRevealed(this);
            }
        }
    }
}
