/*
 * Single-method callback taking a boxed Boolean, so null is a possible argument.
 */
package app.util2;

public interface BooleanCallback {
    void onSelected(Boolean selected);
}
