/*
 * Orders CountedResultPoint candidates for sorting. Mode 0 puts higher counts first and breaks
 * ties by how close the module size is to expectedSize. Any other mode orders by module size
 * distance alone, with the farthest first.
 */
package app.finder;

import java.io.Serializable;
import java.util.Comparator;

public final class ModuleSizeComparator implements Serializable, Comparator {

    public final float expectedSize;

    public int mode;

    public ModuleSizeComparator(float expectedSize, int mode) {
        this.mode = mode;
        this.expectedSize = expectedSize;
    }

    public final int compareCandidates(CountedResultPoint c, CountedResultPoint c2) {
        switch (mode) {
            case 0:
                // The arguments are swapped so that larger counts sort first; e.g. counts 5 and 3
                // give Integer.compare(3, 5) = -1, which places the 5 first.
                int compare = Integer.compare(c2.count, c.count);
                if (compare == 0) {
                    return Float.compare(Math.abs(c.moduleSize - expectedSize),
                            Math.abs(c2.moduleSize - expectedSize));
                }
                return compare;
            default:
                // Swapped order: the candidate whose module size is farther from expectedSize
                // sorts first.
                return Float.compare(Math.abs(c2.moduleSize - expectedSize),
                        Math.abs(c.moduleSize - expectedSize));
        }
    }

    @Override
    public final int compare(Object a, Object b) {
        // Both branches cast and delegate the same way, so an argument that is not a
        // CountedResultPoint throws ClassCastException.
        switch (mode) {
            case 0:
                CountedResultPoint c = (CountedResultPoint) a;
                CountedResultPoint c2 = (CountedResultPoint) b;
                return compareCandidates(c, c2);
            default:
                CountedResultPoint c3 = (CountedResultPoint) a;
                CountedResultPoint c4 = (CountedResultPoint) b;
                return compareCandidates(c3, c4);
        }
    }

    // Any mode other than 1 is treated as mode 0
    public ModuleSizeComparator(float expectedSize, int mode, int ignored) {
        this(expectedSize, mode != 1 ? 0 : 1);
    }
}
