/*
 * Yields an iterator chosen by mode. Mode 0 asks a stored Iterable for a fresh iterator, and mode
 * 1 builds a new IteratorBuilder driven by a stored IteratorBlock. Any other mode hands back the
 * stored Iterator itself, so repeated calls share one cursor.
 */
package app.collections;

import app.functions.IteratorBlock;
import app.network.ConnectionGuard;
import app.sequences.IterableSource;
import app.sequences.IteratorBuilder;
import app.util.UtilsKt;

import java.util.Iterator;

public final class SequenceIterable implements IterableSource {
    public final int mode;
    public final Object source;

    @Override // app.sequences.IterableSource
    public final Iterator iterator() {
        int i = this.mode;
        Object obj = this.source;
        switch (i) {
            case 0:
                return ((Iterable) obj).iterator();
            case 1:
                IteratorBlock block = (IteratorBlock) obj;
                UtilsKt.checkParameterNotNull(block, "block");
                IteratorBuilder builder = new IteratorBuilder();
                builder.nextStep = ConnectionGuard.buildIterator(builder, builder, block);
                return builder;
            default:
                return (Iterator) obj;
        }
    }

    public SequenceIterable(Object obj, int i) {
        this.mode = i;
        this.source = obj;
    }
}
