package androidx.appcompat.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennotro.data.Application;
import com.paybillnew.R;

import app.handlers.DialogClickListener;
import app.util2.AppUtils;
import buttons.DialogButton;
import dialogs.ConfirmDialog;

/**
 * A broadcast receiver whose kind picks its job. Kind 4 is the application's receiver of the local
 * "RechargePopup" broadcast (MyFirebaseMessagingService.sendRechargePopup / sendPaymentPopup):
 * the message is shown over the activity in front, a CASHBACK message as the scratch card.
 */
public final class l0_2 extends BroadcastReceiver {
    public final Object target;
    public final int kind;

    public l0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 4:
                showPopup(intent);
                return;
            default:
                throw new IllegalStateException("No receiver of kind " + kind);
        }
    }

    private void showPopup(Intent intent) {
        Activity activity = ((Application) target).currentActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        int id = intent.getIntExtra("id", 0);
        if ("CASHBACK".equals(title)) {
            AppUtils.showCashbackDialog(activity, activity, title, message, id);
            return;
        }
        String text = AppUtils.fromHtmlCompat(message == null ? "" : message).toString();
        if (intent.hasExtra("payee_name")) {
            text = text + "\n\n" + activity.getString(R.string.payee_name) + ": " + intent.getStringExtra("payee_name")
                    + "\n" + activity.getString(R.string.upi_id) + ": " + intent.getStringExtra("upi_id")
                    + "\n" + activity.getString(R.string.amount) + ": " + activity.getString(R.string.rupee) + " " + intent.getStringExtra("amount");
        }
        new ConfirmDialog(activity, title, text, true,
                new DialogButton(activity.getString(R.string.ok), R.drawable.ic_baseline_check_24, new DialogClickListener(0), 2),
                null).show();
    }
}
