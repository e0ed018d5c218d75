/*
 * Routes the final size() of an AbstractSet to the abstract count(), so subclasses report their
 * element count only through count.
 */
package app.collections;

import java.util.AbstractSet;
import java.util.Set;

import kotlin.jvm.internal.markers.KMutableCollection;

public abstract class AbstractSizedSet extends AbstractSet implements Set, KMutableCollection {
    public abstract int count();

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final int size() {
        return count();
    }
}
