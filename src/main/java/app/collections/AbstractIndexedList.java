/*
 * Adapts AbstractList so subclasses supply removeAt and itemCount. The final remove(int) and
 * size() only forward to those hooks, so a subclass cannot override the List methods directly.
 */
package app.collections;

import java.util.AbstractList;
import java.util.List;

import kotlin.jvm.internal.markers.KMutableCollection;

public abstract class AbstractIndexedList extends AbstractList implements List, KMutableCollection {
    @Override // java.util.AbstractList, java.util.List
    public final Object remove(int i) {
        return removeAt(i);
    }

    public abstract Object removeAt(int i);

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
    public final int size() {
        return itemCount();
    }

    public abstract int itemCount();
}
