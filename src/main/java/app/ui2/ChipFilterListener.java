/*
 * Filters a MyCommission screen's commission list by the label of the checked chip and puts a new
 * adapter on the list view for the matching rows. Each check change filters commissionList from
 * scratch, so one filter never stacks on another.
 */
package app.ui2;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.paybillnew.R;
import com.fennotro.other_services.MyCommission;

import java.util.ArrayList;

import moneytransfer.ui.MultiTypeAdapter;

public final class ChipFilterListener implements ChipGroup.OnCheckedChangeListener {
    public final MyCommission commission;

    public ChipFilterListener(MyCommission myCommission) {
        this.commission = myCommission;
    }

    @Override
    public final void onCheckedChanged(ChipGroup chipGroup, int i) {
        Chip chipChecked = (Chip) chipGroup.findViewById(i);
        // findViewById gives null when no chip has the id, for example when the group is cleared,
        // and then the list is left as it is.
        if (chipChecked != null) {
            String checkedChipText = chipChecked.getText().toString();
            int i2 = MyCommission.UNSET;
            MyCommission myCommission = this.commission;
            myCommission.getClass();
            ArrayList filteredList = new ArrayList();
            // An empty chip label shows the full list
            if (checkedChipText.equals("")) {
                filteredList = myCommission.commissionList;
            } else {
                for (CommissionItem item : myCommission.commissionList) {
                    // Exact, case-sensitive match: a chip labelled "Recharge" keeps only items
                    // whose serviceType is exactly "Recharge", not "recharge".
                    if (item.serviceType.equals(checkedChipText)) {
                        filteredList.add(item);
                    }
                }
            }
            // A new adapter is built on every change instead of updating the old one; the final
            // argument 1 goes to MultiTypeAdapter as is.
            myCommission.commissionListView.setAdapter(new MultiTypeAdapter(myCommission, myCommission, R.layout.list_item_commission, filteredList, 1));
            // Set again after each adapter swap so that a filter with no matches shows emptyView
            // instead of a blank list.
            myCommission.commissionListView.setEmptyView(myCommission.emptyView);
        }
    }
}
