/*
 * Abstract list adapter that shows the rows of an Android Cursor. changeCursor swaps in a new
 * cursor, moves both observers from the old cursor to it, records the "_id" column index and sets
 * dataValid. The count, item, id and view methods read the cursor only while dataValid holds.
 * Subclasses create rows in newView, fill them in bindView from the cursor's current row, and
 * supply convertToString for the text shown for a filter result. getFilter lazily makes one type-0
 * CursorFilter that queries and swaps cursors back through this adapter.
 */
package cursoradapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.o2_2;

public abstract class CursorAdapter extends BaseAdapter implements Filterable, CursorFilterSource {
    public boolean autoRequery;
    public CursorFilter filter;
    public CursorContentObserver changeObserver;
    public o2_2 dataSetObserver;
    public Cursor cursor;
    public boolean dataValid;
    /**
     * Index of the "_id" column in the current cursor, or -1 while there is no cursor.
     */
    public int rowIdColumn;

    public CursorAdapter(Context context) {
        autoRequery = true;
        cursor = null;

        dataValid = false;
        rowIdColumn = -1;
        changeObserver = new CursorContentObserver(this);
        dataSetObserver = new o2_2(this, 1);
    }

    public void changeCursor(Cursor newCursor) {
        // Passing the cursor already held changes nothing and closes nothing; only a different
        // cursor is swapped in and the old one closed.
        Cursor oldCursor = this.cursor != newCursor ? this.cursor : null;
        if (this.cursor != newCursor) {
            if (this.cursor != null) {
                // Observers leave the old cursor before the swap, so its later changes no longer
                // reach this adapter.
                if (changeObserver != null) oldCursor.unregisterContentObserver(changeObserver);
                if (dataSetObserver != null) oldCursor.unregisterDataSetObserver(dataSetObserver);
            }

            this.cursor = newCursor;
            if (newCursor != null) {
                if (changeObserver != null) newCursor.registerContentObserver(changeObserver);
                if (dataSetObserver != null) newCursor.registerDataSetObserver(dataSetObserver);
                // A cursor without an "_id" column makes this throw.
                rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
                dataValid = true;
                notifyDataSetChanged();
            } else {
                rowIdColumn = -1;
                dataValid = false;
                notifyDataSetInvalidated();
            }
        }
        // The replaced cursor is closed here, so the caller must not use it after handing in a new
        // one.
        if(oldCursor != null) oldCursor.close();

    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (dataValid) {
            cursor.moveToPosition(position);
            // A drop-down row is made as a list row is (the library's newDropDownView).
            View v = convertView != null ? convertView : newView(parent);
            bindView(v, cursor);
            return v;
        } else {
            return null;
        }
    }

    public final int getCount() {
        return dataValid && cursor != null ? cursor.getCount() : 0;
    }

    public final Filter getFilter() {
        if(filter == null) filter = new CursorFilter(this);
        return filter;
    }

    /**
     * Returns the cursor object itself, moved to the row, so every position yields the same
     * object; read it before asking for another position.
     */
    public final Object getItem(int position) {
        if (dataValid && cursor != null) {
            cursor.moveToPosition(position);
            return cursor;
        }
        return null;
    }

    public final long getItemId(int position) {
        // Yields 0 when there is no valid cursor or the position is out of range.
        return dataValid && cursor != null && cursor.moveToPosition(position) ? cursor.getLong(rowIdColumn) : 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (!dataValid) throw new IllegalStateException("this should only be called when the cursor is valid");
        if (!cursor.moveToPosition(position)) throw new IllegalStateException((new StringBuilder("couldn't move cursor to position ")).append(position).toString());
        View v;
        if (convertView == null) v = newView(parent);
        else v = convertView;
        bindView(v, cursor);
        return v;
    }

    public abstract void bindView(View view, Cursor cursor);

    public abstract String convertToString(Cursor cursor);

    public abstract View newView(ViewGroup parent);
}
