/*
 * Handles the two action buttons on the beneficiary list screen, and the option fixed at
 * construction picks the action. Option 0 expands the screen's search view in place. Any other
 * value starts the add-beneficiary screen, and its result returns to the list activity under
 * request code 1234.
 */
package app.aeps.listeners;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSAddBeneficiary;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSBeneficiaries;

public final class AepsBeneficiaryActionListener implements View.OnClickListener {

    private final TeldevikAEPSBeneficiaries beneficiaries;
    private final int option;

    public AepsBeneficiaryActionListener(TeldevikAEPSBeneficiaries beneficiaries, int option) {
        this.option = option;
        this.beneficiaries = beneficiaries;
    }

    @Override
    public void onClick(View view) {
        switch (option) {
            case 0:
                beneficiaries.searchView.onActionViewExpanded();
                break;
            default:
                Intent addBeneficiaryIntent = new Intent(beneficiaries, TeldevikAEPSAddBeneficiary.class);
                beneficiaries.startActivityForResult(addBeneficiaryIntent, 1234);
                break;
        }
    }
}
