/*
 * A window of size i2 - i over a parent ReadOnlyList, starting at offset i. get checks the index
 * against that size and then reads the parent, so subList(2, 5) maps get(0) to parent.get(2).
 */
package app.collections;

import java.util.RandomAccess;

import app.util2.RdServiceParser;
import app.util.UtilsKt;

public final class ReadOnlySubList extends ReadOnlyList implements RandomAccess {
    public final ReadOnlyList list;
    public final int offset;
    public final int size;

    public ReadOnlySubList(ReadOnlyList readOnlyList, int i, int i2) {
        UtilsKt.checkParameterNotNull(readOnlyList, "list");
        this.list = readOnlyList;
        this.offset = i;
        RdServiceParser.checkRange(i, i2, readOnlyList.elementCount());
        this.size = i2 - i;
    }

    @Override
    public final int elementCount() {
        return this.size;
    }

    @Override // java.util.List
    public final Object get(int index) {
        RdServiceParser.checkIndex(index, this.size);
        return this.list.get(this.offset + index);
    }
}
