/*
 * Combines size-list filters in one of three ways chosen by mode. Mode 0 feeds each filter the
 * previous filter's output, mode 1 returns the first filter output that is not empty, and mode 2
 * keeps the sizes a SizeMatcher accepts. operands holds the filter array in modes 0 and 1 and the
 * matcher in mode 2.
 */
package app.ratio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CompositeFilter implements ListProcessor {

    public final Object operands;

    public int mode;

    // Any mode other than 1 chains the filters (mode 0)
    public CompositeFilter(ListProcessor[] filters, int mode) {
        this((Object) filters, mode != 1 ? 0 : 1);
    }

    public CompositeFilter(SizeMatcher matcher) {
        // Mode 2 can only be set through this constructor or the Object constructor.
        this(matcher, 2);
    }

    public CompositeFilter(Object operand, int mode) {
        this.mode = mode;
        this.operands = operand;
    }

    @Override
    public final List apply(List sizes) {
        int i;
        switch (mode) {
            // E.g. filters A then B give B.apply(A.apply(sizes)); an empty array returns the input
            // list itself.
            case 0:
                ListProcessor[] filters = (ListProcessor[]) operands;
                int count = filters.length;
                for (int index = 0; index < count; ++index) {
                    sizes = filters[index].apply(sizes);
                }
                return sizes;

            case 1:
                ListProcessor[] filters2 = (ListProcessor[]) operands;
                int count2 = filters2.length;
                List temp = null;
                i = 0;
                // Stops at the first non-empty result; when every result is empty, the last
                // filter's empty list is returned.
                for (; i < count2; ++i) {
                    temp = filters2[i].apply(sizes);
                    if (!temp.isEmpty()) {
                        break;
                    }
                }
                // temp is null only for an empty filter array, in which case a new empty list is
                // returned.
                return temp == null ? new ArrayList() : temp;

            default:
                SizeMatcher matcher = (SizeMatcher) operands;
                // A new list is built in input order; this loop leaves the input list unchanged.
                List result = new ArrayList();
                Iterator sizeIterator = sizes.iterator();
                do {
                    Object size;
                    if (!sizeIterator.hasNext()) {
                        return result;
                    }
                    size = sizeIterator.next();
                    // Each element is cast to IntSize, so any other element type throws
                    // ClassCastException.
                    if (matcher.test((IntSize) size)) {
                        result.add(size);
                    }
                } while (true);
        }
    }
}
