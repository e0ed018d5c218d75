/*
 * Keeps the AEPS activity's selectedBank and bank text field matched to the checked chip in its
 * bank chip group. The chip label is compared by exact, case-sensitive name with each entry in
 * selectedBankList, and the first match becomes selectedBank. If nothing matches or no chip is
 * checked, selectedBank is null and the field is empty.
 */
package app.aeps.listeners;

import android.view.View;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSActivity;

import app.aeps.models.CircleOption;

public final class AepsBeneficiaryChipListener implements ChipGroup.OnCheckedChangeListener {

    private final TeldevikAEPSActivity activity;

    public AepsBeneficiaryChipListener(TeldevikAEPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup chipGroup, int checkedId) {
        if (checkedId != View.NO_ID) {
            // The chip is looked up in the activity's bankChipGroup, not in the chipGroup
            // argument, so this listener only works when it is attached to that group.
            Chip chip = activity.bankChipGroup.findViewById(checkedId);
            String name = chip.getText().toString();

            CircleOption match = null;
            for (int i = 0; i < activity.selectedBankList.size(); i++) {
                // Each entry is cast to CircleOption, so the list must hold only that type.
                CircleOption circleOption = (CircleOption) activity.selectedBankList.get(i);

                if (name.equals(circleOption.name)) {
                    match = circleOption;
                    break;
                }
            }
            activity.selectedBank = match;

            if (activity.selectedBank != null) {
                activity.bankEditText.setText(activity.selectedBank.name);
            } else {
                activity.bankEditText.setText("");
            }
        } else {
            activity.selectedBank = null;
            activity.bankEditText.setText("");
        }
    }
}
