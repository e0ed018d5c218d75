package utils;

import app.util2.SelectionListener;

/**
 * The server-reply listener of the request classes (SelectionListener.onItemSelected) under the name
 * HomeActivity uses.
 */
public interface ServerResponseListener extends SelectionListener {
}
