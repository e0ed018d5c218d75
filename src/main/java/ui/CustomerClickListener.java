/*
 * Serves both buttons of the single-id dialog on MobileToDTHID, choosing by mode. Mode 0 copies
 * the trimmed customer number to the clipboard and shows a confirmation toast. Any other mode
 * closes the dialog and finishes the screen with RESULT_OK, carrying the operator and the number.
 */
package ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.recharge.MobileToDTHID;
import com.fennotro.services.Service1;
import com.paybillnew.R;

import app.util2.AppUtils;
import app.util2.DocumentItem;
import app.util2.MessageType;

/**
 * The one-id dialog of MobileToDTHID. Mode 0 (a tap on the customer id) copies the id; mode 1
 * (Proceed) hands the operator and the id back to the service screen.
 */
public final class CustomerClickListener implements View.OnClickListener {
    public final MobileToDTHID activity;
    public final AlertDialog dialog;
    public final TextView customerNumberView;
    public final DocumentItem operator;
    public final int mode;

    public CustomerClickListener(MobileToDTHID activity, AlertDialog dialog, TextView customerNumberView, DocumentItem operator, int mode) {
        this.activity = activity;
        this.dialog = dialog;
        this.customerNumberView = customerNumberView;
        this.operator = operator;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // The text is read and trimmed on every click, so both modes use the number shown at that
        // moment.
        String customerNumber = customerNumberView.getText().toString().trim();
        switch (mode) {
            case 0:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("DTH ID", customerNumber));
                AppUtils.showToast(activity, MessageType.INFO, activity.getResources().getString(R.string.copied));
                // Copying leaves the dialog open, so the user can still press Proceed.
                return;
            default:
                dialog.dismiss();
                Intent intent = new Intent(activity, Service1.class);
                intent.putExtra("OperatorID", operator.id);
                intent.putExtra("OperatorName", operator.name);
                intent.putExtra("CustomerNumber", customerNumber);
                // The result must be set before finish for the caller to receive it. The Service1
                // target is never launched here; the intent only carries the extras.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
        }
    }
}
