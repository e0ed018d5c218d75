/*
 * Handles the two buttons of a dialog shown by the AEPS activity, and the option fixed at
 * construction picks the action. Option 0 closes the dialog and the activity. Any other value
 * closes only the dialog and switches the screen to cash withdrawal.
 */
package app.aeps.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.paybillnew.R;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSActivity;

import app.aeps.models.AepsServiceType;

public final class AepsDialogClickListener implements View.OnClickListener {

    private final TeldevikAEPSActivity activity;
    private final AlertDialog dialog;
    private final int option;

    public AepsDialogClickListener(TeldevikAEPSActivity activity, AlertDialog dialog, int option) {
        this.option = option;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (option) {
            case 0:
                dialog.dismiss();
                activity.finish();
                break;
            default:
                dialog.dismiss();
                activity.serviceType = AepsServiceType.AEPS;
                // This needs a support action bar, because getSupportActionBar returns null when
                // the activity has none.
                activity.getSupportActionBar().setTitle(R.string.cash_withdrawal);
                activity.amountLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
