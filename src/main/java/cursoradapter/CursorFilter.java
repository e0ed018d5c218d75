/*
 * Filters the app's lists: Android's Filter runs performFiltering on a worker thread to build
 * FilterResults, then runs publishResults on the UI thread to apply them. Type 0 asks its source
 * for a cursor matching the constraint and hands that cursor to changeCursor. Types 2, 3 and 5,
 * and every type outside 0 to 5, scan the target adapter's items list for a case-insensitive
 * substring match. They then publish by building a new adapter over the matches and setting it on
 * the hosting screen's list view. Types 1 and 4 do nothing in either method.
 */
package cursoradapter;

import android.database.Cursor;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.paybillnew.R;
import com.fennotro.other_services.FundTransfer;
import com.fennotro.other_services.MyCommission;
import com.fennotro.reports.MemberReport;
import com.fennotro.reports.MemberTransactionHistory;

import app.ui2.CommissionItem;
import app.ui2.MemberItem;
import app.ui2.MemberListAdapter;
import app.util2.MemberDetails;
import moneytransfer.ui.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One Filter serving several of the app's lists (members, commissions) and, as type 0, a cursor
 * adapter (CursorFilterSource); AppCompat's search-suggestions form of type 0 that came along with
 * it is in CursorFilterLibrary. filterType picks the branch in every method, and target is
 * cast to the adapter type that branch expects.
 */
public final class CursorFilter extends Filter {
	// Selects the adapter served: 0 is a cursor adapter, the others are list adapters
	public int filterType;
	/**
	 * The adapter or cursor source this filter serves; each branch casts it to the type its
	 * filterType expects, so a mismatched pair throws ClassCastException.
	 */
	public final Object target;

	public CursorFilter(ArrayAdapter adapter, int filterType) {
		this.filterType = filterType;
		target = adapter;
	}

	/**
	 * Only type 0 asks its source for the text of a result cursor; the other types fall back to
	 * Filter's default, which is the object's toString.
	 */
	public final CharSequence convertResultToString(Object resultValue) {
		switch (filterType) {
			case 0:
				return ((CursorFilterSource) target).convertToString((Cursor) resultValue);
			default:
				return super.convertResultToString(resultValue);
		}
	}

	public final FilterResults performFiltering(CharSequence constraint) {
		Object target = this.target;
		switch (filterType) {
			case 0:
				// The source may return null; the results then carry count 0 and no cursor, and
				// publishResults ignores them.
				Cursor cursor = ((CursorFilterSource) target).runQueryOnBackgroundThread(constraint);
				FilterResults cursorResults = new FilterResults();
				cursorResults.count = cursor != null ? cursor.getCount() : 0;
				cursorResults.values = cursor;
				return cursorResults;
			case 1:
				return null;
			case 2:
				MemberListAdapter memberListAdapter = (MemberListAdapter) target;
				FilterResults filterResults3 = new FilterResults();
				// A null or empty constraint skips matching and returns the adapter's own items
				// list, not a copy.
				if (constraint != null && constraint.length() > 0) {
					ArrayList<MemberItem> filterList = new ArrayList<>();
					for (int i = 0; i < memberListAdapter.items.size(); i++) {
						MemberItem memberItem = (MemberItem) memberListAdapter.items.get(i);
						if (memberItem.name.toLowerCase().contains(constraint.toString().toLowerCase()) ||
								memberItem.mobile.toLowerCase().contains(constraint.toString().toLowerCase()) ||
								memberItem.email.toLowerCase().contains(constraint.toString().toLowerCase())) {
							filterList.add(memberItem);
						}
					}
					filterResults3.count = filterList.size();
					filterResults3.values = filterList;
				} else {
					filterResults3.values = memberListAdapter.items;
					filterResults3.count = memberListAdapter.items.size();
				}
				return filterResults3;
			case 3:
				MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) target;
				FilterResults results1 = new FilterResults();
				if (constraint != null && constraint.length() > 0) {
					ArrayList<CommissionItem> Commission = new ArrayList<>();
					for (int i = 0; i < multiTypeAdapter.items.size(); i++) {
						CommissionItem commissionItem = (CommissionItem) multiTypeAdapter.items.get(i);
						// Commissions are matched on their name alone.
						if (commissionItem.name.toLowerCase().contains(constraint.toString().toLowerCase())) {
							Commission.add(commissionItem);
						}
					}
					results1.count = Commission.size();
					results1.values = Commission;
				} else {
					results1.values = multiTypeAdapter.items;
					results1.count = multiTypeAdapter.items.size();
				}
				return results1;
			case 4:
				return null;
			case 5:
				memberListAdapter = (MemberListAdapter) target;
				FilterResults filterResults2 = new FilterResults();
				if (constraint != null && constraint.length() > 0) {
					ArrayList<HashMap<String, String>> notifyList = new ArrayList<>();
					for (int i = 0; i < memberListAdapter.items.size(); i++) {
						// Type 5 items are maps, matched on their "member_name" value.
						HashMap<String, String> notify = (HashMap<String, String>) memberListAdapter.items.get(i);
						if (notify.get("member_name").toLowerCase().contains(constraint.toString().toLowerCase())) {
							((ArrayList) notifyList).add(notify);
						}
					}
					filterResults2.count = notifyList.size();
					filterResults2.values = notifyList;
				} else {
					filterResults2.values = memberListAdapter.items;
					filterResults2.count = memberListAdapter.items.size();
				}
				return filterResults2;
			default:
				// Reached by type 6 and any other unlisted type; items are MemberDetails, matched
				// on name, mobile or email as in type 2.
				multiTypeAdapter = (MultiTypeAdapter) target;
				FilterResults filterResults1 = new FilterResults();
				if (constraint != null && constraint.length() > 0) {
					ArrayList<MemberDetails> memberList = new ArrayList<>();
					for (int i = 0; i < multiTypeAdapter.items.size(); i++) {
						MemberDetails memberItem = (MemberDetails) multiTypeAdapter.items.get(i);
						if (memberItem.name.toLowerCase().contains(constraint.toString().toLowerCase()) ||
								memberItem.mobile.toLowerCase().contains(constraint.toString().toLowerCase()) ||
								memberItem.email.toLowerCase().contains(constraint.toString().toLowerCase())) {
							memberList.add(memberItem);
						}
					}
					filterResults1.count = memberList.size();
					filterResults1.values = memberList;
				} else {
					filterResults1.values = multiTypeAdapter.items;
					filterResults1.count = multiTypeAdapter.items.size();
				}
				return filterResults1;
		}
	}

	public final void publishResults(CharSequence constraint, CursorFilter.FilterResults results) {
		Object obj = this.target;
		switch (filterType) {
			case 0:
				// A null result or the current cursor keeps the adapter's cursor.
				if (results.values != null && results.values != ((CursorAdapter) obj).cursor) {
					((CursorFilterSource) obj).changeCursor((Cursor) results.values);
				}
				return;
			case 1:
				break;
			case 2:
				// A new adapter over the matches replaces the old one on the list view, while the
				// old adapter keeps its full items list. The adapter's activity must be a
				// FundTransfer, or the cast throws.
				ArrayList<MemberItem> fList = (ArrayList<MemberItem>) results.values;
				MemberListAdapter adapter = (MemberListAdapter) obj;
				MemberListAdapter memberListAdapter = new MemberListAdapter((FundTransfer) adapter.activity, (FundTransfer) adapter.activity, R.layout.list_item_fund_transfer, fList, 0);
				((FundTransfer) adapter.activity).memberList.setAdapter(memberListAdapter);
				break;
			case 3:
				ArrayList<CommissionItem> f1List = (ArrayList<CommissionItem>) results.values;
				MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) obj;
				// Same pattern as type 2, with the host cast to MyCommission.
				MultiTypeAdapter multiTypeAdapter1 = new MultiTypeAdapter((MyCommission) multiTypeAdapter.host, (MyCommission) multiTypeAdapter.host, R.layout.list_item_commission, f1List, 1);
				((MyCommission) multiTypeAdapter.host).commissionListView.setAdapter(multiTypeAdapter1);
				return;
			case 5:
				ArrayList<HashMap<String, String>> fStReportList = (ArrayList<HashMap<String, String>>) results.values;
				memberListAdapter = (MemberListAdapter) obj;
				// Same pattern, with the activity cast to MemberReport.
				MemberListAdapter memberListAdapter1 = new MemberListAdapter((MemberReport) memberListAdapter.activity, (MemberReport) memberListAdapter.activity, R.layout.member_view, fStReportList, 1);
				((MemberReport) memberListAdapter.activity).membersList.setAdapter(memberListAdapter1);
				return;
			case 4:
				return;
			default:
				ArrayList<MemberDetails> fFList = (ArrayList<MemberDetails>) results.values;
				multiTypeAdapter = (MultiTypeAdapter) obj;
				// Same pattern, with the host cast to MemberTransactionHistory.
				MultiTypeAdapter memberListAdapter2 = new MultiTypeAdapter((MemberTransactionHistory) multiTypeAdapter.host, (MemberTransactionHistory) multiTypeAdapter.host, R.layout.member_list_view, fFList, 2);
				((MemberTransactionHistory) multiTypeAdapter.host).membersList.setAdapter(memberListAdapter2);
				return;
		}
	}

	/**
	 * Cursor-source form, always type 0.
	 */
	public CursorFilter(CursorFilterSource source) {
		filterType = 0;
		target = source;
	}

	/**
	 * The type is fixed at 6 whatever int is passed, so this form lands in the default branches.
	 */
	public CursorFilter(MultiTypeAdapter adapter, int filterType) {
		this((ArrayAdapter) adapter, 6);
	}

	/**
	 * Type 3, commission filtering.
	 */
	public CursorFilter(MultiTypeAdapter adapter) {
		this((ArrayAdapter) adapter, 3);
	}

	/**
	 * The type is fixed at 5 whatever int is passed.
	 */
	public CursorFilter(MemberListAdapter adapter, int filterType) {
		this((ArrayAdapter) adapter, 5);
	}

	/**
	 * Type 2, member filtering for the FundTransfer screen.
	 */
	public CursorFilter(MemberListAdapter adapter) {
		this((ArrayAdapter) adapter, 2);
	}
}
