/*
 * Immutable pairing of a tag, which must not be null, with a value that may be null.
 */
package app.payment;

import kotlin.jvm.internal.Intrinsics;

public  final class TaggedValue {
    public final String tag;
    public final String value;

    public TaggedValue(String tag, String value) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.tag = tag;
        this.value = value;
    }
}
