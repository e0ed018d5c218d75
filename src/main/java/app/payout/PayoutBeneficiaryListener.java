package app.payout;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.dmt.teldevik.TeldevikBeneficiaries;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikMoneyTransfer;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikVerifyBeneficiary;

import app.handlers.RecordListAdapter;
import app.payoutmodel.PayoutBeneficiary;

/**
 * Buttons of a Teldevik beneficiary row. Kind 0 (select) opens the transfer screen and kind 1
 * (verify) the verify screen, each with the row's beneficiary and the remitter's mobile number.
 * A verified beneficiary comes back as RESULT_OK under request code 1111, which reloads the list.
 */
public final class PayoutBeneficiaryListener implements View.OnClickListener {
    public final RecordListAdapter adapter;
    public final PayoutBeneficiary beneficiary;
    public final int kind;

    public PayoutBeneficiaryListener(RecordListAdapter adapter, PayoutBeneficiary beneficiary, int kind) {
        this.adapter = adapter;
        this.beneficiary = beneficiary;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        TeldevikBeneficiaries host = (TeldevikBeneficiaries) adapter.host;
        String mobileNumber = host.mobileNumberView.getText().toString().trim();
        switch (kind) {
            case 0:
                Intent transfer = new Intent(host, TeldevikMoneyTransfer.class);
                transfer.putExtra("MobileNumber", mobileNumber);
                transfer.putExtra("Beneficiary", beneficiary);
                host.startActivity(transfer);
                return;
            default:
                Intent verify = new Intent(host, TeldevikVerifyBeneficiary.class);
                verify.putExtra("MobileNumber", mobileNumber);
                verify.putExtra("Beneficiary", beneficiary);
                host.startActivityForResult(verify, 1111);
                return;
        }
    }
}
