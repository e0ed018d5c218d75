/*
 * Handles the two buttons of a dialog shown over AEPSActivity: action 0 closes the dialog and
 * leaves the screen, while any other action switches the screen into cash-withdrawal mode.
 */
package aeps.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.paybillnew.R;
import com.fennotro.money_transfer.aeps.instant_pay.AEPSActivity;

import app.capture.ResultCodes;

public
final
class CashWithdrawalListener implements View.OnClickListener {

    public final AlertDialog dialog;
    public final int action;
    public final AEPSActivity activity;

    public CashWithdrawalListener(AEPSActivity activity, AlertDialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                // The dialog is dismissed before finish so it is not left attached to a finishing
                // activity.
                dialog.dismiss();
                activity.finish();
                break;
            }
            default: {
                dialog.dismiss();
                // Switches the service type to ResultCodes.STATE_THREE and, in the same step,
                // retitles the bar and reveals the amount input.
                activity.serviceType = ResultCodes.STATE_THREE;
                activity.getSupportActionBar().setTitle(R.string.cash_withdrawal);
                activity.amountLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
