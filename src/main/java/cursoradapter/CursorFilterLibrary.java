package cursoradapter;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;

/**
 * AppCompat's search-suggestions cursor filter (type 0 of CursorFilter, with SuggestionsAdapter's
 * query inlined) that came along as app code. No app code reaches it; it stays out of the build.
 */
public final class CursorFilterLibrary extends Filter {
	public int filterType;
	public final Object target;

	// from CursorFilter.convertResultToString
			case 0:
				return ((SuggestionsAdapter) ((CursorFilterSource) target)).convertToString((Cursor) resultValue);

	// from CursorFilter.performFiltering
			case 0:
				SuggestionsAdapter obj2 = (SuggestionsAdapter) ((CursorFilterSource) target);
				// A null constraint is treated as an empty query.
				String str2 = constraint == null ? "" : constraint.toString();
				View searchView = obj2.k;
				Cursor cursor;
				// Suggestions are queried only while the search view and its window are both
				// visible. Otherwise the result is empty.
				if (searchView.getVisibility() == View.VISIBLE &&
						searchView.getWindowVisibility() == View.VISIBLE) {
					try {
						cursor = obj2.g(obj2.l, str2);
						if (cursor != null) {
							// Calling getCount here makes the cursor run its query inside the try,
							// on the filtering thread. A failure is then logged and yields no
							// results.
							cursor.getCount();
						} else {
							cursor = null;
						}
					} catch (RuntimeException e) {
						Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
						cursor = null;
					}
				} else {
					cursor = null;
				}
				Object filterResults = new FilterResults();
				if (cursor != null) {
					((FilterResults) filterResults).count = cursor.getCount();
					((FilterResults) filterResults).values = cursor;
				} else {
					((FilterResults) filterResults).count = 0;
					((FilterResults) filterResults).values = null;
				}
				return (FilterResults) filterResults;

	// from CursorFilter.publishResults
			case 0:
				CursorFilterSource source = (CursorFilterSource) obj;
				Cursor oldCursor = ((CursorAdapter) source).cursor;
				Object resultObject = results.values;
				// The cursor is swapped only for a non-null result different from the current one.
				// A null result keeps the current suggestions. changeCursor closes the replaced
				// cursor.
				if (resultObject != null && resultObject != oldCursor) {
					SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter) source;
					Cursor newCursor = (Cursor) resultObject;
					suggestionsAdapter.changeCursor(newCursor);
				}
				return;

	/**
	 * Suggestions cursor filtering, type 0.
	 */
	public CursorFilterLibrary(CursorFilterSource source) {
		filterType = 0;
		target = source;
	}

}
