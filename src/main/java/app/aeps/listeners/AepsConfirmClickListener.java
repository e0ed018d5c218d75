/*
 * Handles the buttons of a dialog on the AEPS screen, with the option fixed at construction. Every
 * path first dismisses the dialog. Option 1 asks for a receipt: the encrypted transaction id goes
 * into a map that u4_2 gets together with the receipt URL, and then b() is called. Other options
 * close the activity only when the stored id is exactly "1" or "3".
 */
package app.aeps.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.u4_2;

import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSActivity;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;

public final class AepsConfirmClickListener implements View.OnClickListener {

    private final TeldevikAEPSActivity activity;
    private final AlertDialog dialog;
    private final String transactionId;
    private final int option;

    public AepsConfirmClickListener(TeldevikAEPSActivity activity, AlertDialog dialog, String transactionId, int option) {
        this.option = option;
        this.activity = activity;
        this.dialog = dialog;
        this.transactionId = transactionId;
    }

    @Override
    public void onClick(View view) {
        switch (option) {
            case 0:
                dialog.dismiss();
                // transactionId must not be null, since equals is called on it. Any id other than
                // "1" or "3" leaves the activity open.
                if (transactionId.equals("1") || transactionId.equals("3")) {
                    activity.finish();
                }
                break;
            case 1:
                dialog.dismiss();
                HashMap<String, String> receiptData = new HashMap<>();
                receiptData.put("transaction_id", AppUtils.encrypt(transactionId));
                // currentRequest is set before the request object is built, so it already holds
                // receiptRequest when the call starts.
                activity.currentRequest = activity.receiptRequest;
                new u4_2(activity, activity, ApiUrls.AEPS_RECEIPT_URL, receiptData, activity, true).b();
                break;
            default:
                dialog.dismiss();
                if (transactionId.equals("1") || transactionId.equals("3")) {
                    activity.finish();
                }
                break;
        }
    }
}
