/*
 * Broadcast receiver whose kind, set at construction, picks the handler and how target is cast.
 * Kind 3 hands an SMS retriever consent screen to VerifyMobileOTPNormal. Kind 4 shows a pushed
 * popup over the application's current activity. Any other kind ignores the broadcast.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.fennotro.VerifyMobileOTPNormal;
import com.fennotro.data.Application;
import com.paybillnew.R;

import app.handlers.DialogClickListener;
import app.util2.AppUtils;
import buttons.DialogButton;
import dialogs.ConfirmDialog;

/**
 * A broadcast for one receiver, picked by kind: 3 the SMS user consent of VerifyMobileOTPNormal;
 * 4 the application's local "RechargePopup" broadcast (MyFirebaseMessagingService.sendRechargePopup /
 * sendPaymentPopup): the message is shown over the activity in front, a CASHBACK message as the
 * scratch card.
 */
public final class l0_2 extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public l0_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 3: {
                // An SMS arrived: Play services hands over its consent screen, which returns the
                // message to VerifyMobileOTPNormal.onActivityResult (request 2).
                if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                    return;
                }
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    return;
                }
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                // A missing or failed status, such as a timeout, starts nothing and leaves the
                // screen waiting.
                if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                    Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                    // If the consent screen fails to start, the error is only logged, so the
                    // receiver still returns normally.
                    try {
                        ((VerifyMobileOTPNormal) this.target).startActivityForResult(consentIntent, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 4:
                showPopup(intent);
                return;
            default:
                return;
        }
    }

    private void showPopup(Intent intent) {
        Activity activity = ((Application) target).currentActivity;
        // With no activity in front, or one that is finishing, there is no window for a dialog, so
        // the popup is dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        // id defaults to 0 when absent and is used only by the cashback dialog.
        int id = intent.getIntExtra("id", 0);
        if ("CASHBACK".equals(title)) {
            AppUtils.showCashbackDialog(activity, activity, title, message, id);
            return;
        }
        // A null message becomes empty text, and the HTML is reduced to plain text; "<b>Paid</b>"
        // shows as "Paid".
        String text = AppUtils.fromHtmlCompat(message == null ? "" : message).toString();
        // Payment popups carry payee_name, and then get lines for the payee, the UPI id and the
        // amount, each labelled from string resources.
        if (intent.hasExtra("payee_name")) {
            text = text + "\n\n" + activity.getString(R.string.payee_name) + ": " + intent.getStringExtra("payee_name")
                    + "\n" + activity.getString(R.string.upi_id) + ": " + intent.getStringExtra("upi_id")
                    + "\n" + activity.getString(R.string.amount) + ": " + activity.getString(R.string.rupee) + " " + intent.getStringExtra("amount");
        }
        // The dialog has a single OK button.
        new ConfirmDialog(activity, title, text, true,
                new DialogButton(activity.getString(R.string.ok), R.drawable.ic_baseline_check_24, new DialogClickListener(0), 2),
                null).show();
    }
}
