/*
 * Shows one input layout and hides the other when a compound button is toggled, on an
 * add-beneficiary screen. kind picks both the screen and the layout pair: 0 and 1 act on
 * INSTPayAddBeneficiary, and any other kind acts on AEPSAddBeneficiary. The activity passed to the
 * constructor must therefore match the kind, or the cast fails. Every branch makes exactly one
 * layout of its pair VISIBLE (0) and the other GONE (8).
 */
package moneytransfer.ui;

import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.money_transfer.aeps.AEPSAddBeneficiary;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayAddBeneficiary;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final AppCompatActivity target;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        TextView textView;
        switch (this.kind) {
            case 0:
                INSTPayAddBeneficiary instPayAddBeneficiary = (INSTPayAddBeneficiary) this.target;
                // Checked shows the bank fields and hides the UPI fields; unchecked does the
                // reverse.
                if (z) {
                    instPayAddBeneficiary.bankLayout.setVisibility(0);
                    instPayAddBeneficiary.upiLayout.setVisibility(8);
                    return;
                } else {
                    instPayAddBeneficiary.bankLayout.setVisibility(8);
                    instPayAddBeneficiary.upiLayout.setVisibility(0);
                    return;
                }
            case 1:
                INSTPayAddBeneficiary instPayAddBeneficiary2 = (INSTPayAddBeneficiary) this.target;
                // Kind 1 switches between the two UPI ID layouts in the same way.
                if (z) {
                    instPayAddBeneficiary2.phonePeLayout.setVisibility(0);
                    instPayAddBeneficiary2.googlePeLayout.setVisibility(8);
                    textView = instPayAddBeneficiary2.phonePeUpiId;
                } else {
                    instPayAddBeneficiary2.phonePeLayout.setVisibility(8);
                    instPayAddBeneficiary2.googlePeLayout.setVisibility(0);
                    textView = instPayAddBeneficiary2.googlePeUpiId;
                }
                // Only the ID field of the layout just shown is cleared, so it starts empty while
                // the hidden field keeps its text.
                textView.setText("");
                return;
            default:
                AEPSAddBeneficiary aEPSAddBeneficiary = (AEPSAddBeneficiary) this.target;
                // The same bank/UPI switch as kind 0, applied to the AEPS screen.
                if (z) {
                    aEPSAddBeneficiary.bankLayout.setVisibility(0);
                    aEPSAddBeneficiary.upiLayout.setVisibility(8);
                    return;
                } else {
                    aEPSAddBeneficiary.bankLayout.setVisibility(8);
                    aEPSAddBeneficiary.upiLayout.setVisibility(0);
                    return;
                }
        }
    }

    public CheckedChangeListener(AppCompatActivity activity, int i) {
        this.kind = i;
        this.target = activity;
    }
}
