package app.util2;

/**
 * Reports a server reply (the response text) and whether the request failed (isError).
 */
public interface SelectionListener {
    void onItemSelected(String response, boolean isError);
}
