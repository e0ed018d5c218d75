/*
 * A ZXing result point that also carries the module size estimate PatternFinder averages when it
 * merges nearby centres.
 */
package app.finder;

import com.google.zxing.ResultPoint;

public final class SizedResultPoint extends ResultPoint {

    public final float moduleSize;

    public SizedResultPoint(float x, float y, float moduleSize) {
        super(x, y);
        this.moduleSize = moduleSize;
    }
}
