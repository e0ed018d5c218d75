/*
 * Checks the amount typed into the custom-amount dialog of the service screen. A positive amount
 * is written both to an EditText held by the owner's owner and to the display view passed in.
 * Otherwise the input gets an error and focus. The owner is the PopupMenuItemListener of action 0.
 */
package app.failures;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.t0_2;

import com.paybillnew.R;
import com.fennotro.services.Service1;

import app.handlers.SharedHelpers;

public final class AmountDialogClickListener implements DialogInterface.OnClickListener {
    public final EditText amountInput;
    public final PopupMenuItemListener owner;
    public final TextView display;

    public AmountDialogClickListener(PopupMenuItemListener owner, EditText amountInput, TextView display) {
        this.owner = owner;
        this.amountInput = amountInput;
        this.display = display;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText input = this.amountInput;
        String amount = SharedHelpers.getTrimmedText(input);
        Double value;
        try {
            value = Double.parseDouble(amount);
        } catch (Exception e) {
            value = 0.0D;
        }

        // A parse failure counts as 0.0, so empty or non-numeric input fails this check in the
        // same way as zero or a negative number.
        if (value.compareTo(Double.valueOf(0.0D)) <= 0) {
            String error = ((Service1) ((t0_2) this.owner.owner).e)
                    .getResources()
                    .getString(R.string.please_enter_amount);
            input.setError(error);
            input.requestFocus();
        } else {
            ((EditText) ((t0_2) this.owner.owner).d).setText(amount);
            this.display.setText(amount);
        }

    }
}
