/*
 * An immutable integer width and height with value equality, a "WxH" text form and ordering by
 * area.
 */
package app.ratio;

public final class IntSize implements Comparable {
    public final int height;
    public final int width;

    public final IntSize transpose() {
        return new IntSize(this.height, this.width);
    }

    public IntSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (this == other) {
            return true;
        }
        if (other instanceof IntSize) {
            IntSize intSize = (IntSize) other;
            return this.width == intSize.width && this.height == intSize.height;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Width is rotated by 16 bits before the XOR with height, so 1x2 hashes to 65538 and 2x1
        // to 131073.
        int rotate = this.width << 16 | this.width >>> 16;
        return this.height ^ rotate;
    }

    @Override
    public final String toString() {
        return this.width + "x" + this.height;
    }

    @Override
    public final int compareTo(Object other) {
        IntSize o = (IntSize) other;
        // Orders by area, e.g. 640x480 against 800x600 gives 307200 - 480000 < 0; equal areas such
        // as 2x8 and 4x4 compare as 0 even though equals returns false.
        return (this.width * this.height) - (o.width * o.height);
    }
}
