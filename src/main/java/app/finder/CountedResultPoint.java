/*
 * A ZXing result point that also carries a module size estimate and a count, the two keys
 * ModuleSizeComparator ranks candidates by.
 */
package app.finder;

import com.google.zxing.ResultPoint;

public final class CountedResultPoint extends ResultPoint {

    public final int count;
    public final float moduleSize;

    public CountedResultPoint(float x, float y, float moduleSize, int count) {
        super(x, y);
        this.moduleSize = moduleSize;
        this.count = count;
    }
}
