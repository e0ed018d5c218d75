/*
 * Callback receiving a text value together with a boxed Boolean flag.
 */
package app.util2;

public interface StringBooleanCallback {
    void onResult(String text, Boolean selected);
}
