/*
 * A list built only on get and iteration. Equality, hashing and index searches walk iterators.
 * List iterators are ReadOnlyListIterator cursors, and subList returns a ReadOnlySubList view. The
 * index-based mutators it declares all throw UnsupportedOperationException.
 */
package app.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import app.iterators.ListIteratorBase;
import app.util.UtilsKt;

public abstract class ReadOnlyList extends AbstractReadOnlyBase implements List {
    /**
     * Matches any List of equal size whose elements are pairwise equal in order, as judged by
     * UtilsKt.areEqual. The size check comes first, so the other list's iterator cannot run out
     * inside the loop.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        Collection collection = (Collection) obj;
        UtilsKt.checkParameterNotNull(collection, "other");
        if (size() == collection.size()) {
            Iterator it = collection.iterator();
            Iterator it2 = iterator();
            while (true) {
                if (!it2.hasNext()) {
                    return true;
                }
                if (!UtilsKt.areEqual(it2.next(), it.next())) {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Follows the List hash rule h = 31*h + element hash, starting at 1 and counting null as 0.
     * For example, [1, 2] gives (31+1)*31+2 = 994.
     */
    @Override
    public final int hashCode() {
        Iterator it = iterator();
        int i = 1;
        while (it.hasNext()) {
            Object next = it.next();
            i = (i * 31) + (next != null ? next.hashCode() : 0);
        }
        return i;
    }

    /**
     * Returns the first matching position, or -1 once a full scan finds none.
     */
    @Override // java.util.List
    public final int indexOf(Object obj) {
        Iterator it = iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            } else if (UtilsKt.areEqual(it.next(), obj)) {
                break;
            } else {
                i++;
            }
        }
        return i;
    }

    /**
     * Walks backwards from the end. After previous() returns element k, the cursor's nextIndex()
     * is k, which is why that value is returned.
     */
    @Override // java.util.List
    public final int lastIndexOf(Object obj) {
        ListIterator listIterator = listIterator(size());
        while (true) {
            if (!listIterator.hasPrevious()) {
                return -1;
            }
            if (UtilsKt.areEqual(listIterator.previous(), obj)) {
                return listIterator.nextIndex();
            }
        }
    }

    @Override // java.util.List
    public final ListIterator listIterator() {
        return new ReadOnlyListIterator(this, 0);
    }

    @Override // java.util.List
    public final ListIterator listIterator(int i) {
        return new ReadOnlyListIterator(this, i);
    }

    @Override // java.util.List
    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.List
    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.List
    public final Object remove(int i) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.List
    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * The view reads through to this list; its bounds i..i2 are checked once, when the view is
     * built.
     */
    @Override // java.util.List
    public final List subList(int i, int i2) {
        return new ReadOnlySubList(this, i, i2);
    }

    @Override
    public Iterator iterator() {
        return new ListIteratorBase(this, 1);
    }
}
