/*
 * Fills the activity's amount field from whichever amount chip the user checks, so a chip tap acts
 * as a preset amount.
 */
package aeps.ui;

import com.google.android.material.chip.ChipGroup;
import com.paybillnew.R;
import com.fennotro.money_transfer.aeps.instant_pay.AEPSActivity;

public
final
class AmountChipListener implements ChipGroup.OnCheckedChangeListener {

    public final AEPSActivity activity;

    public AmountChipListener(AEPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        // Starts empty so an unrecognized id, such as -1 when the group's selection is cleared,
        // blanks the amount field; checking chip2000, for example, writes "2000".
        String productCode = "";
        if (checkedId == R.id.chip500) {
            productCode = "500";
        } else if (checkedId == R.id.chip1000) {
            productCode = "1000";
        } else if (checkedId == R.id.chip2000) {
            productCode = "2000";
        } else if (checkedId == R.id.chip3000) {
            productCode = "3000";
        } else if (checkedId == R.id.chip5000) {
            productCode = "5000";
        } else if (checkedId == R.id.chip10000) {
            productCode = "10000";
        }
        activity.amountInput.setText(productCode);
    }
}
