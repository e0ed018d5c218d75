/*
 * Callback the adapter calls to fill an item view for its adapter position.
 */
package app.recycler.ui;

import android.view.View;

public interface ItemBinder {
    void bind(int position, View view);
}
