package app.finder;

import geometry.ScanPoint;

public final class SizedResultPoint extends ScanPoint {

    public final float moduleSize;

    /**
     * Keeps the module size estimated when this point was found.
     */
    public SizedResultPoint(float x, float y, float moduleSize) {
        super(x, y);
        this.moduleSize = moduleSize;
    }
}
