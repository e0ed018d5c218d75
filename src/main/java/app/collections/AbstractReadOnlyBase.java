package app.collections;

import kotlin.collections.AbstractCollection;

/**
 * Kotlin's read-only AbstractCollection under its lost name: its size is the subclass's
 * elementCount, and its mutators throw.
 */
public abstract class AbstractReadOnlyBase extends AbstractCollection {
    public abstract int elementCount();

    @Override
    public final int getSize() {
        return elementCount();
    }
}
