/*
 * Handles clicks on the INSTPayBeneficiaries screen, and kind, fixed at construction, picks the
 * action. Kind 0 expands the search view. Any other kind opens INSTPayAddBeneficiary for a result.
 * The intent carries the remitter id, mobile number, bank and UPI values and the verified flag,
 * all read from the activity at the moment of the click.
 */
package moneytransfer.ui;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.dmt.instant_pay.INSTPayAddBeneficiary;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayBeneficiaries;

import validation.IntentHelper;

public final class BeneficiaryClickListener implements View.OnClickListener {
    public final int kind;
    public final INSTPayBeneficiaries beneficiaries;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                beneficiaries.searchView.onActionViewExpanded();
                return;
            default:
                Intent intent = new Intent(beneficiaries, INSTPayAddBeneficiary.class);
                intent.putExtra("RemitterID", beneficiaries.remitterId);
                // The mobile number is added through IntentHelper under the MobileNumber key, not
                // through a direct putExtra.
                IntentHelper.putExtra(beneficiaries.mobileNumber, intent, "MobileNumber");
                intent.putExtra("bank_mt", beneficiaries.bankMt);
                intent.putExtra("upi_mt", beneficiaries.upiMt);
                intent.putExtra("upi_status", beneficiaries.verified);
                // The beneficiaries activity receives the add screen's result under request code
                // 1111.
                beneficiaries.startActivityForResult(intent, 1111);
                return;
        }
    }

    public BeneficiaryClickListener(INSTPayBeneficiaries instPayBeneficiaries, int i) {
        this.kind = i;
        this.beneficiaries = instPayBeneficiaries;
    }
}
