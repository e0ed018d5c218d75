/*
 * Callback that reports three boolean states together: main, left and right.
 */
package app.util2;

public interface ToggleListener {
    void onToggleChanged(boolean main, boolean left, boolean right);
}
