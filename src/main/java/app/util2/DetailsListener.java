/*
 * Callback that hands five strings to its implementer in a single onDetails call.
 */
package app.util2;

public interface DetailsListener {
    void onDetails(String string, String string2, String string3, String string4, String string5);
}
