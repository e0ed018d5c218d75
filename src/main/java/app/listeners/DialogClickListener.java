package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.paybillnew.R;
import com.fennotro.money_transfer.aeps.AEPSAddBeneficiary;

// AEPS "add beneficiary" dialog buttons: each dismisses the dialog, writes the captured
// text into the matching field, disables that field and greys out its box.
// kind 0 = beneficiary name, any other kind = UPI account holder name.
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final AEPSAddBeneficiary beneficiary;
    public final AlertDialog dialog;
    public final String text;

    /**
     * text is written unchanged into the field that kind selects.
     */
    public DialogClickListener(AEPSAddBeneficiary beneficiary, AlertDialog dialog, String text, int kind) {
        this.kind = kind;
        this.beneficiary = beneficiary;
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        AEPSAddBeneficiary b = beneficiary;
        switch (kind) {
            case 0:
                // Both branches dismiss first, so the dialog closes before the field is filled.
                dialog.dismiss();
                b.beneficiaryNameInput.setText(text);
                // Disabled so the confirmed name can no longer be edited; the grey box marks it as
                // fixed.
                b.beneficiaryNameInput.setEnabled(false);
                b.beneficiaryNameLayout.setBoxBackgroundColorResource(R.color.light_gray);
                break;
            default:
                dialog.dismiss();
                b.upiAccountHolderInput.setText(text);
                b.upiAccountHolderInput.setEnabled(false);
                b.upiHolderNameLayout.setBoxBackgroundColorResource(R.color.light_gray);
                break;
        }
    }
}
