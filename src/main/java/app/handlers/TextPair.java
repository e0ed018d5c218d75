/*
 * Immutable holder of two strings, set once in the constructor.
 */
package app.handlers;

public final class TextPair {
    public final String first;
    public final String second;
    public TextPair(String first, String second) { this.first = first; this.second = second; }
}
