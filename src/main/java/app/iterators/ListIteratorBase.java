/*
 * Walks a ReadOnlyList forward from index 0, calling size() again on every hasNext. A list that
 * changes length is therefore followed, not detected.
 */
package app.iterators;

import java.util.Iterator;
import java.util.NoSuchElementException;

import app.collections.ReadOnlyList;

/**
 * Kotlin's read-only list iterator under its lost name (kind 1): walks a ReadOnlyList forward from
 * index; remove throws.
 */
public class ListIteratorBase implements Iterator {
    public final ReadOnlyList list;
    public final int kind;
    public int index;

    public ListIteratorBase(ReadOnlyList list, int kind) {
        this.list = list;
        this.kind = kind;
    }

    @Override
    public final boolean hasNext() {
        return index < list.size();
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Post-increment reads the current index and then advances, so a two-element list yields
        // get(0), then get(1), and the third call throws.
        return list.get(index++);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
