/*
 * List adapter on the list_item layout, with the text shown in its txt view, whose filter is a
 * CursorFilter built with 1 in mode 0 and with 4 in any other mode.
 */
package app.ui2;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.paybillnew.R;

import cursoradapter.CursorFilter;

import java.util.ArrayList;

public final class FilterableListAdapter extends ArrayAdapter {
    public final int mode;

    public FilterableListAdapter(Context context, ArrayList objects, int i) {
        super(context, R.layout.list_item, R.id.txt, objects);
        this.mode = i;
    }

    @Override
    public final Filter getFilter() {
        switch (this.mode) {
            case 0:
                return new CursorFilter(this, 1);
            default:
                return new CursorFilter(this, 4);
        }
    }
}
