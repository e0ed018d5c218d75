/*
 * Callback that reports one boxed Boolean status, so callers may also pass null.
 */
package app.util2;

public interface StatusListener {
    void onStatus(Boolean bl);
}
