/*
 * Handles the buttons of a transaction result dialog. Action 0 just closes the dialog and, for
 * transaction ids "1" or "3", the activity too. Any other action closes the dialog and starts a
 * status request built from the encrypted transaction id.
 */
package aeps.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.u4_2;

import com.fennotro.money_transfer.aeps.instant_pay.AEPSActivity;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;

public
final
class TransactionConfirmListener implements View.OnClickListener {

    public final AlertDialog dialog;
    public final int action;
    public final String transactionId;
    public final AEPSActivity activity;

    public TransactionConfirmListener(AEPSActivity activity, AlertDialog dialog, String transactionId, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
        this.transactionId = transactionId;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                dialog.dismiss();
                // Only the exact strings "1" and "3" end the screen; any other value, e.g. "2",
                // keeps the user on it.
                if (transactionId.equals("1") || transactionId.equals("3"))
                    activity.finish();
                break;
            }
            default: {
                dialog.dismiss();
                HashMap<String, String> params = new HashMap<>();
                // The id goes out under the "transaction_id" key only after AppUtils.encrypt,
                // never in plain form.
                params.put("transaction_id", AppUtils.encrypt(transactionId));
                // pendingRequest is set to statusRequest before the request is created and
                // started.
                activity.pendingRequest = activity.statusRequest;
                new u4_2(activity, activity, ApiUrls.transactionStatusUrl, params, activity, true).b();
            }
        }
    }
}
