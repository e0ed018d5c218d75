package banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.dmt.teldevik.TeldevikAddBeneficiary;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikBeneficiaries;

/**
 * Clicks on the Teldevik beneficiary list. Kind 0 (the search box) opens the search field; any
 * other kind (the add button) opens the add-beneficiary screen for the remitter shown, whose
 * RESULT_OK under request code 1111 reloads the list.
 */
public final class ClickHandler implements View.OnClickListener {
    public final TeldevikBeneficiaries beneficiaries;
    public final int kind;

    public ClickHandler(TeldevikBeneficiaries beneficiaries, int kind) {
        this.beneficiaries = beneficiaries;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                beneficiaries.searchView.onActionViewExpanded();
                return;
            default:
                Intent intent = new Intent(beneficiaries, TeldevikAddBeneficiary.class);
                intent.putExtra("MobileNumber", beneficiaries.mobileNumberView.getText().toString().trim());
                beneficiaries.startActivityForResult(intent, 1111);
                return;
        }
    }
}
