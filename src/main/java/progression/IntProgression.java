/*
 * Describes an arithmetic sequence of ints that runs from first toward last by a non-zero step,
 * and returns iterators over it. The constructor rejects a step of zero or of Int.MIN_VALUE. It
 * also moves last to the final value that whole steps from first can reach, so an iterator can
 * stop by comparing against last exactly.
 */
package progression;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class IntProgression implements Iterable, KMappedMarker {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int first, int last, int step) {
        int remainder;
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        // This step is refused because the negative-step branch negates it, and negating
        // Int.MIN_VALUE overflows back to itself.
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.first = first;
        // Align last so that it is reachable from first by whole steps.
        if (step > 0) {
            int firstMod = first % step;
            if (firstMod < 0) {
                firstMod += step;
            }
            int lastMod = last % step;
            if (lastMod < 0) {
                lastMod += step;
            }
            // Example: first=1, last=9, step=3 gives firstMod 1 and lastMod 0, so diff is -1 and
            // remainder is 2; last becomes 7, giving 1, 4, 7.
            int diff = (lastMod - firstMod) % step;
            remainder = diff >= 0 ? diff : diff + step;
            // Last is adjusted only when first < last, so an empty progression keeps the last it
            // was given.
            if (first < last) {
                last -= remainder;
            }
        } else {
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            int absStep = -step;
            int firstMod = first % absStep;
            if (firstMod < 0) {
                firstMod += absStep;
            }
            int lastMod = last % absStep;
            if (lastMod < 0) {
                lastMod += absStep;
            }
            // Example: first=10, last=1, step=-4 gives firstMod 2 and lastMod 1, so remainder is 1
            // and last becomes 2, giving 10, 6, 2.
            int diff = (firstMod - lastMod) % absStep;
            remainder = diff >= 0 ? diff : diff + absStep;
            if (first > last) {
                last += remainder;
            }
        }
        this.last = last;
        this.step = step;
    }

    @Override
    public final IntProgressionIterator iterator() {
        return new IntProgressionIterator(this.first, this.last, this.step);
    }
}
