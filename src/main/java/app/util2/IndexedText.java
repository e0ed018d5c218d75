/*
 * Immutable pair of an int index and its text.
 */
package app.util2;

public final class IndexedText {
    public final int index;
    public final String text;

    public IndexedText(int index, String text) {
        this.index = index;
        this.text = text;
    }
}
