/*
 * Declares one callback, notifyChanged, which takes no arguments and returns nothing.
 */
package app.theme;

public interface Notifier {
    void notifyChanged();
}
