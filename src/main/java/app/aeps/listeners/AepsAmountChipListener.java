/*
 * Fills the AEPS amount field from the checked preset chip. Each of the six known chip ids maps to
 * a fixed amount string, so checking chip2000 writes "2000". Any other id, including the one
 * reported when the group is cleared, empties the field.
 */
package app.aeps.listeners;

import com.google.android.material.chip.ChipGroup;
import com.paybillnew.R;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSActivity;

public final class AepsAmountChipListener implements ChipGroup.OnCheckedChangeListener {

    private final TeldevikAEPSActivity activity;

    public AepsAmountChipListener(TeldevikAEPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup chipGroup, int i) {
        String amount;
        if (i == R.id.chip500) {
            amount = "500";
        } else if (i == R.id.chip1000) {
            amount = "1000";
        } else if (i == R.id.chip2000) {
            amount = "2000";
        } else if (i == R.id.chip3000) {
            amount = "3000";
        } else if (i == R.id.chip5000) {
            amount = "5000";
        } else if (i == R.id.chip10000) {
            amount = "10000";
        } else {
            // Emptying the field here means an unchecked preset never leaves its old amount
            // behind.
            amount = "";
        }
        activity.amountEditText.setText(amount);
    }
}
