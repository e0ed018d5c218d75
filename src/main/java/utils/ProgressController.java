package utils;

import app.util2.SelectionListener;

/**
 * SelectionListener under the name the member registration screen implements it: the request's
 * reply comes to onItemSelected.
 */
public interface ProgressController extends SelectionListener {
}
