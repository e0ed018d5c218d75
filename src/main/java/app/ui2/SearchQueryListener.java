/*
 * Feeds the search text into an adapter's filter on every text change, while submitting does
 * nothing extra. The filter is created on first use and stored in the adapter's own field, so
 * later searches on the same adapter reuse it.
 */
package app.ui2;

import android.widget.ArrayAdapter;
import android.widget.SearchView;

import cursoradapter.CursorFilter;
import moneytransfer.ui.MultiTypeAdapter;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final int mode;
    public final ArrayAdapter adapter;

    public SearchQueryListener(ArrayAdapter arrayAdapter, int i) {
        this.mode = i;
        this.adapter = arrayAdapter;
    }

    @Override
    public final boolean onQueryTextSubmit(String str) {
        // Returning false leaves submit to the SearchView's default handling, and no filter pass
        // runs on submit.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String str) {
        // Modes 0 and 1 need a MemberListAdapter and the others a MultiTypeAdapter. Any other
        // adapter type throws ClassCastException.
        switch (this.mode) {
            case 0:
                MemberListAdapter memberAdapter = (MemberListAdapter) this.adapter;
                if (memberAdapter.filter == null) {
                    // Same one-argument form that MemberListAdapter.getFilter uses in mode 0, so
                    // either side can create the filter and the same kind is kept.
                    memberAdapter.filter = new CursorFilter(memberAdapter);
                }
                // Filter.filter does its work off the main thread and then publishes the matches
                // back to the adapter.
                memberAdapter.filter.filter(str);
                return false;
            case 1:
                MemberListAdapter memberListAdapter = (MemberListAdapter) this.adapter;
                if (memberListAdapter.filter == null) {
                    // Pairs with the (adapter, 0) form that MemberListAdapter uses outside mode 0.
                    memberListAdapter.filter = new CursorFilter(memberListAdapter, 0);
                }
                memberListAdapter.filter.filter(str);
                return false;
            default:
                MultiTypeAdapter modeListAdapter = (MultiTypeAdapter) this.adapter;
                if (((CursorFilter) modeListAdapter.cachedFilter) == null) {
                    modeListAdapter.cachedFilter = new CursorFilter(modeListAdapter, 0);
                }
                ((CursorFilter) modeListAdapter.cachedFilter).filter(str);
                // Returning false keeps the SearchView's default handling of the text change.
                return false;
        }
    }
}
