package app.util2;

/**
 * Reports an item string and whether it is now selected.
 */
public interface SelectionListener {
    void onItemSelected(String item, boolean selected);
}
