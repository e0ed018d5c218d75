/*
 * Confirms a horizontal run triple found during a row scan by measuring the same pattern
 * vertically down its centre column in the bit matrix. findCandidate takes the row, the column
 * just past the third run and the three run lengths. If the vertical runs agree with the
 * horizontal ones, the confirmed centre is either merged with a close, similar-sized centre found
 * earlier, and that average is returned, or it is appended to possibleCenters and null is
 * returned. stateCount is scratch space overwritten on every call, and isModuleSized judges the
 * vertical runs against the expected moduleSize.
 */
package app.finder;

import java.util.ArrayList;
import java.util.Iterator;

import com.google.zxing.common.BitMatrix;

public final class PatternFinder {

    public final BitMatrix image;
    /**
     * Centres confirmed so far; findCandidate searches it for merges and appends to it.
     */
    public final ArrayList possibleCenters;
    public final int width;
    public final int height;
    public final int minLength;
    public final int maxLength;
    public final float moduleSize;

    /**
     * Vertical run lengths above, within and below the centre cell, reset at the start of each
     * findCandidate call.
     */
    public final int[] stateCount;

    public PatternFinder(BitMatrix image, int width, int height, int minLength, int maxLength, float moduleSize) {
        this.image = image;
        this.possibleCenters = new ArrayList(5);
        this.width = width;
        this.height = height;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.moduleSize = moduleSize;
        this.stateCount = new int[3];
    }

    /**
     * Returns null when the vertical check fails or when the centre is new, and returns a merged
     * point only when an earlier centre matches. counts holds the left, middle and right run
     * lengths that end at endColumn.
     */
    public final SizedResultPoint findCandidate(int row, int endColumn, int[] counts) {
        float centerY;
        int leftCount = counts[0];
        int middleCount = counts[1];
        int rightCount = counts[2];
        int totalCount = leftCount + middleCount + rightCount;
        // The horizontal centre is the middle of the middle run; e.g. endColumn 30 and counts
        // 3,4,3 give (30 - 3) - 2 = 25.
        float centerX = (endColumn - rightCount) - (middleCount / 2.0f);
        int column = (int) centerX;
        // Any vertical run longer than twice the middle run aborts the check, which also bounds
        // each walk.
        int maxCount = middleCount * 2;
        BitMatrix grid = this.image;
        int maxRow = grid.getHeight();
        int[] state = this.stateCount;
        state[0] = 0;
        state[1] = 0;
        state[2] = 0;
        // Walk up through the set cells, then the unset cells above them
        int y = row;
        // The walk starts at row itself, so the starting cell counts toward the middle run.
        while (y >= 0 && grid.get(column, y)) {
            int count = state[1];
            if (count > maxCount) {
                break;
            }
            state[1] = count + 1;
            y--;
        }
        // Running off the top edge while still in set cells leaves no unset run above, so the
        // check fails.
        if (y < 0 || state[1] > maxCount) {
            centerY = Float.NaN;
        } else {
            while (y >= 0 && !grid.get(column, y)) {
                int count = state[0];
                if (count > maxCount) {
                    break;
                }
                state[0] = count + 1;
                y--;
            }
            if (state[0] > maxCount) {
                centerY = Float.NaN;
            } else {
                // Walk down through the set cells, then the unset cells below them
                int downY;
                // The downward walk starts at row + 1 because row was already counted, and it adds
                // to the same middle count.
                for (downY = row + 1; downY < maxRow && grid.get(column, downY); downY++) {
                    int count = state[1];
                    if (count > maxCount) {
                        break;
                    }
                    state[1] = count + 1;
                }
                // Reaching the bottom edge while still in set cells fails the check.
                if (downY == maxRow || state[1] > maxCount) {
                    centerY = Float.NaN;
                } else {
                    while (downY < maxRow && !grid.get(column, downY)) {
                        int count = state[2];
                        if (count > maxCount) {
                            break;
                        }
                        state[2] = count + 1;
                        downY++;
                    }
                    int lastCount = state[2];
                    // Accepts only when the lower run is bounded, the vertical total is within 40%
                    // of the horizontal total (5·diff < 2·total) and each run is near moduleSize;
                    // e.g. a total of 10 allows a difference of at most 3.
                    if (lastCount <= maxCount && Math.abs(((state[0] + state[1]) + lastCount) - totalCount) * 5 < totalCount * 2 && this.isModuleSized(state)) {
                        // downY stops just past the lower unset run, so subtracting state[2]
                        // reaches the end of the middle run, and half the middle run back from
                        // there is its centre.
                        centerY = (downY - state[2]) - (state[1] / 2.0f);
                    } else {
                        centerY = Float.NaN;
                    }
                }
            }
        }
        if (!Float.isNaN(centerY)) {
            // The module size estimate is the mean of the three horizontal runs; e.g. 3,4,3 gives
            // 3.33.
            float estimatedModuleSize = (counts[0] + counts[1] + counts[2]) / 3.0f;
            ArrayList centers = this.possibleCenters;
            Iterator iterator = centers.iterator();
            while (iterator.hasNext()) {
                SizedResultPoint center = (SizedResultPoint) iterator.next();
                float centerModuleSize = center.moduleSize;
                // A stored centre matches only when both coordinates lie within one estimated
                // module of the new one.
                if (Math.abs(centerY - center.getY()) <= estimatedModuleSize && Math.abs(centerX - center.getX()) <= estimatedModuleSize) {
                    float sizeDifference = Math.abs(estimatedModuleSize - centerModuleSize);
                    // The sizes must also agree, either within one pixel or within the stored size
                    // itself.
                    if (sizeDifference <= 1.0f || sizeDifference <= centerModuleSize) {
                        float otherY = center.getY();
                        float averageY = (otherY + centerY) / 2.0f;
                        return new SizedResultPoint((center.getX() + centerX) / 2.0f, averageY, (centerModuleSize + estimatedModuleSize) / 2.0f);
                    }
                }
            }
            // A first sighting is stored for later merging, and the method still returns null.
            centers.add(new SizedResultPoint(centerX, centerY, estimatedModuleSize));
        }
        return null;
    }

    /**
     * Each of the three counts must lie strictly within half a module of moduleSize; e.g.
     * moduleSize 4 accepts counts 3, 4 and 5 but rejects 2 or 6.
     */
    public final boolean isModuleSized(int[] counts) {
        float size = this.moduleSize;
        float tolerance = size / 2.0f;
        for (int index = 0; index < 3; index++) {
            if (Math.abs(size - counts[index]) >= tolerance) {
                return false;
            }
        }
        return true;
    }
}
