/*
 * Checks the amount typed into the custom-amount dialog of the confirm screen. A positive amount
 * is copied into the confirm screen's amountField; anything else marks the input with an error and
 * moves focus back to it. PopupMenuItemListener creates this listener when its "other" option is
 * picked.
 */
package app.failures;

import android.content.DialogInterface;
import android.widget.EditText;

import com.paybillnew.R;
import com.fennotro.services.ServiceConfirm;

import app.handlers.SharedHelpers;

public final class AmountConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * Reached as owner.owner, cast to DialogClickListener, whose host is cast to ServiceConfirm.
     */
    public final PopupMenuItemListener owner;
    public final EditText input;

    public AmountConfirmClickListener(PopupMenuItemListener owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText input = this.input;
        String value = SharedHelpers.getTrimmedText(input);

        Double doubleValue;
        try {
            // Unparseable text, including empty input, is treated as 0.0. So "", "abc", "0" and
            // "-3" all get the please-enter-amount error, while "12.5" is written exactly as
            // typed.
            doubleValue = Double.parseDouble(value);
        } catch (Exception e) {
            doubleValue = 0.0;
        }

        if (doubleValue.compareTo(Double.valueOf(0.0)) <= 0) {
            input.setError(((ServiceConfirm) ((DialogClickListener) owner.owner).host).getResources().getString(R.string.please_enter_amount));
            input.requestFocus();
        } else {
            ((ServiceConfirm) ((DialogClickListener) owner.owner).host).amountField.setText(value);
        }
    }
}
