/*
 * Immutable holder that pairs a work name with a tag string.
 */
package app.payment;

public final class WorkName {

    public final String name;

    public final String tag;

    public WorkName(String name, String tag) {
        this.name = name;
        this.tag = tag;
    }
}
