package app.payment;

import checks.NullChecks;

public  final class TaggedValue {
    public final String tag;
    public final String value;

    public TaggedValue(String tag, String value) {
        NullChecks.requireParam(tag, "tag");
        this.tag = tag;
        this.value = value;
    }
}
