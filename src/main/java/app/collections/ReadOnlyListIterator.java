/*
 * A two-way cursor over a ReadOnlyList in which the inherited index is the position of the next
 * element. previous() steps the index back before reading, so from index 3 it returns get(2) and
 * leaves nextIndex 2 and previousIndex 1.
 */
package app.collections;

import java.util.ListIterator;
import java.util.NoSuchElementException;

import app.util2.RdServiceParser;
import app.iterators.ListIteratorBase;

public final class ReadOnlyListIterator extends ListIteratorBase implements ListIterator {
    public final ReadOnlyList list;

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return index > 0;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        int i = index - 1;
        index = i;
        return list.get(i);
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return index;
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return index - 1;
    }

    /**
     * The start position is checked against elementCount and assigned after super, so it overrides
     * any index the base constructor set.
     */
    public ReadOnlyListIterator(ReadOnlyList readOnlyList, int i) {
        super(readOnlyList, 1);
        this.list = readOnlyList;
        RdServiceParser.checkPositionIndex(i, readOnlyList.elementCount());
        this.index = i;
    }
}
