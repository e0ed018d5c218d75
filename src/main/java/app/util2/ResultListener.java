package app.util2;

/**
 * Implemented by the service screen; it declares no method that the app calls.
 */
public interface ResultListener {
}
