/*
 * A progression with step 1 and an inclusive end, where any range with first > last counts as
 * empty.
 */
package progression;

public final class IntRange extends IntProgression {
    /**
     * The range 1..0 serves as the shared empty range.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);

    @Override
    public final boolean equals(Object object) {
        if (object instanceof IntRange) {
            // All empty ranges are equal whatever their bounds; otherwise both bounds must match.
            if (!isEmpty() || !((IntRange) object).isEmpty()) {
                IntRange r2 = (IntRange) object;
                if (this.first != r2.first || this.last != r2.last) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Every empty range hashes to -1, which keeps the hash consistent with equals.
        return isEmpty() ? -1 : (this.first * 31) + this.last;
    }

    public final boolean isEmpty() {
        return first > last;
    }

    @Override
    public final String toString() {
        // EMPTY prints as "1..0".
        return first + ".." + last;
    }

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }
}
