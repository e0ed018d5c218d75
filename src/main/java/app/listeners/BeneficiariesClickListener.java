/*
 * Routes clicks on the AEPS beneficiaries screen to one of two actions, chosen by the kind fixed
 * at construction; it keeps no state beyond the screen reference and that kind.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.aeps.AEPSAddBeneficiary;
import com.fennotro.money_transfer.aeps.AEPSBeneficiaries;

// AEPS beneficiaries screen. kind 0 expands the search view; any other kind starts
// AEPSAddBeneficiary for a result (request code 1111).
public final class BeneficiariesClickListener implements View.OnClickListener {
    public final int kind;
    public final AEPSBeneficiaries beneficiaries;

    public BeneficiariesClickListener(AEPSBeneficiaries beneficiaries, int kind) {
        this.kind = kind;
        this.beneficiaries = beneficiaries;
    }

    @Override
    public final void onClick(View view) {
        AEPSBeneficiaries b = beneficiaries;
        switch (kind) {
            case 0:
                b.searchView.onActionViewExpanded();
                break;
            default:
                // When AEPSAddBeneficiary finishes, Android hands 1111 back to the screen as the
                // requestCode of onActivityResult.
                b.startActivityForResult(new Intent(b, AEPSAddBeneficiary.class), 1111);
                break;
        }
    }
}
