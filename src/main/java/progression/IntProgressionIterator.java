/*
 * Walks a progression whose last value is already reachable from first, returning first,
 * first+step and so on through last. hasMore turns false only after last itself is returned, so
 * the walk ends without ever adding a step beyond last, which could overflow.
 */
package progression;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class IntProgressionIterator implements Iterator, KMappedMarker {
    public final int last;
    public boolean hasMore;
    public int nextItem;
    public final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean hasElements = true;
        if (step > 0 ? first > last : first < last) {
            hasElements = false;
        }
        this.hasMore = hasElements;
        // For an empty progression, nextItem is set to last and hasMore is false, so the first
        // nextInt call throws.
        this.nextItem = !hasElements ? last : first;
    }

    public final Object nextObject() {
        return nextInt();
    }

    public final int nextInt() {
        int current = this.nextItem;
        // Reaching last clears hasMore instead of advancing, so a second call that lands on last
        // throws NoSuchElementException.
        if (current == this.last) {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }
            this.hasMore = false;
        } else {
            // This add runs only before last is reached, and last is aligned, so the sum never
            // passes last.
            this.nextItem = this.step + current;
        }
        return current;
    }

    public final void throwReadOnly() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public final Object next() {
        return nextObject();
    }

    @Override
    public final void remove() {
        throwReadOnly();
        throw null;
    }
}
