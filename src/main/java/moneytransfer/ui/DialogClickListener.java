/*
 * Accepts a name offered in a dialog. On click it dismisses the dialog, writes value into one of
 * INSTPayAddBeneficiary's name fields, disables that field and gives its box a light gray
 * background. Kind 0 targets the beneficiary name, and any other kind targets the UPI account
 * name.
 */
package moneytransfer.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.paybillnew.R;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayAddBeneficiary;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final INSTPayAddBeneficiary beneficiary;
    public final AlertDialog dialog;
    public final String value;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                beneficiary.beneficiaryName.setText(value);
                // Disabling the field stops the accepted name from being edited, and the gray box
                // shows that it is locked.
                beneficiary.beneficiaryName.setEnabled(false);
                beneficiary.beneficiaryNameLayout.setBoxBackgroundColorResource(R.color.light_gray);
                return;
            default:
                dialog.dismiss();
                beneficiary.upiAccountName.setText(value);
                // Same locking as kind 0, applied to the UPI account name field.
                beneficiary.upiAccountName.setEnabled(false);
                beneficiary.upiAccountNameLayout.setBoxBackgroundColorResource(R.color.light_gray);
                return;
        }
    }

    public DialogClickListener(INSTPayAddBeneficiary instPayAddBeneficiary, AlertDialog dialog, String str, int i) {
        this.kind = i;
        this.beneficiary = instPayAddBeneficiary;
        this.dialog = dialog;
        this.value = str;
    }
}
