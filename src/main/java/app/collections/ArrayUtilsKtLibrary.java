/*
 * Static array helpers: a list view and list copies of arrays, a string join, a range copy and a
 * null fill. Each variant that takes a bit mask swaps in a default for every argument whose bit is
 * set, then works as the plain form does.
 */
package app.collections;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.bytes.ByteUtil;
import app.util.UtilsKt;

/**
 * The Kotlin standard library's array helpers (ArraysKt: asList, joinToString, toList, copyInto,
 * fill) that came along as app code; the real ones are in kotlin-stdlib. It stays out of the build.
 */
public abstract class ArrayUtilsKtLibrary extends ByteUtil {
    /**
     * Arrays.asList gives a fixed-size list backed by the array, so set writes through to the
     * array and add or remove throw.
     */
    public static final List asList(Object[] objArr) {
        UtilsKt.checkParameterNotNull(objArr, "<this>");
        List<Object> asList = Arrays.asList(objArr);
        UtilsKt.checkNotNullMessage(asList, "asList(this)");
        return asList;
    }

    /**
     * Bits of i pick defaults: 1 the separator, 2 the prefix, 4 the postfix, and 16 sets the
     * truncation marker to "...". Bit 8 sets the limit to -1, meaning no limit; otherwise the
     * limit is 0. A separator goes before every element after the first, even the one that trips
     * the limit. With limit 0 the first element already ends the loop, so only the prefix, the
     * marker and the postfix are written.
     */
    public static String joinToString(Object[] objArr, String str, String str2, String str3, int i) throws IOException {
        if ((i & 1) != 0) {
            str = ", ";
        }
        if ((i & 2) != 0) {
            str2 = "";
        }
        if ((i & 4) != 0) {
            str3 = "";
        }
        int i2 = (i & 8) != 0 ? -1 : 0;
        CharSequence charSequence = (i & 16) != 0 ? "..." : null;
        UtilsKt.checkParameterNotNull(str, "separator");
        UtilsKt.checkParameterNotNull(str2, "prefix");
        UtilsKt.checkParameterNotNull(str3, "postfix");
        UtilsKt.checkParameterNotNull(charSequence, "truncated");
        StringBuilder sb = new StringBuilder();
        sb.append((CharSequence) str2);
        int i3 = 0;
        for (Object obj : objArr) {
            i3++;
            if (i3 > 1) {
                sb.append((CharSequence) str);
            }
            if (i2 >= 0 && i3 > i2) {
                break;
            }
            UtilsKt.appendTransformed(sb, obj, null);
        }
        if (i2 >= 0 && i3 > i2) {
            sb.append((CharSequence) charSequence);
        }
        sb.append((CharSequence) str3);
        String sb2 = sb.toString();
        UtilsKt.checkNotNullMessage(sb2, "joinTo(StringBuilder(), …ed, transform).toString()");
        return sb2;
    }

    /**
     * An empty array returns the shared EmptyCollections.EMPTY and a one-element array a singleton
     * list. Longer arrays are boxed into a new ArrayList sized to the array.
     */
    public static final List toIntList(int[] iArr) {
        UtilsKt.checkParameterNotNull(iArr, "<this>");
        int length = iArr.length;
        if (length == 0) {
            return EmptyCollections.EMPTY;
        }
        if (length != 1) {
            ArrayList arrayList = new ArrayList(iArr.length);
            int length2 = iArr.length;
            for (int i = 0; i < length2; i++) {
                arrayList.add(Integer.valueOf(iArr[i]));
            }
            return arrayList;
        }
        return UtilsKt.singletonListOf(Integer.valueOf(iArr[0]));
    }

    public static final List toObjectList(Object[] objArr) {
        UtilsKt.checkParameterNotNull(objArr, "<this>");
        int length = objArr.length;
        if (length != 0) {
            return length != 1 ? new ArrayList(new ArrayAsCollection(objArr, false)) : UtilsKt.singletonListOf(objArr[0]);
        }
        return EmptyCollections.EMPTY;
    }

    /**
     * i is the destination offset and i2..i3 a half-open source range. For example, start 2, end 5
     * and offset 0 copy source[2..4] into destination[0..2].
     */
    public static final void copyRange(Object[] objArr, int i, Object[] objArr2, int i2, int i3) {
        UtilsKt.checkParameterNotNull(objArr, "<this>");
        UtilsKt.checkParameterNotNull(objArr2, "destination");
        System.arraycopy(objArr, i2, objArr2, i, i3 - i2);
    }

    /**
     * Bit 2 defaults the destination offset to 0, bit 4 the start to 0 and bit 8 the end to the
     * source length.
     */
    public static void copyRangeDefault(Object[] objArr, Object[] objArr2, int i, int i2, int i3, int i4) {
        if ((i4 & 2) != 0) {
            i = 0;
        }
        if ((i4 & 4) != 0) {
            i2 = 0;
        }
        if ((i4 & 8) != 0) {
            i3 = objArr.length;
        }
        copyRange(objArr, i, objArr2, i2, i3);
    }

    public static final void fillNulls(Object[] objArr, int i, int i2) {
        UtilsKt.checkParameterNotNull(objArr, "<this>");
        Arrays.fill(objArr, i, i2, (Object) null);
    }
}
