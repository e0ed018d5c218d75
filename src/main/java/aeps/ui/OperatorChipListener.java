/*
 * Keeps the activity's selected bank and bank text field in step with the checked bank chip. The
 * checked chip's label is matched against the featured bank list; a match stores that AepsBankItem
 * as selectedBank and shows its name, while no match or a cleared selection leaves selectedBank
 * null and the field empty.
 */
package aeps.ui;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.money_transfer.aeps.instant_pay.AEPSActivity;

import app.capture.AepsBankItem;

public
final
class OperatorChipListener implements ChipGroup.OnCheckedChangeListener {

    public final AEPSActivity activity;

    public OperatorChipListener(AEPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        if (checkedId != -1) {
            // Looks the chip up in activity.bankChips rather than in the group argument, so this
            // listener relies on being attached to that group.
            Chip selected = activity.bankChips.findViewById(checkedId);
            String selectedOperatorName = selected.getText().toString();
            // Cleared before searching so a failed match never keeps the previous bank; the
            // comparison is exact and case-sensitive, unlike the shortcuts in AepsClickListener,
            // and the first equal name wins.
            activity.selectedBank = null;
            for (int i = 0; i < activity.featuredBanks.size(); i++) {
                AepsBankItem operator = activity.featuredBanks.get(i);
                if (selectedOperatorName.equals(operator.name)) {
                    activity.selectedBank = operator;
                    break;
                }
            }

            if (activity.selectedBank != null) {
                activity.bankInput.setText(activity.selectedBank.name);
                return;
            }
        } else {
            activity.selectedBank = null;
        }
        activity.bankInput.setText("");
    }
}
