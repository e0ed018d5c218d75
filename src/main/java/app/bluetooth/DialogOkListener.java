/*
 * Handles the OK button of MessageDialog. It always dismisses the dialog first, and only when
 * showResult is set does it pass the outcome to the host activity. isKeyInjection takes priority
 * over finishOnly. With neither flag set, the host is treated as the login screen and is finished
 * with a result intent.
 */
package app.bluetooth;

import android.content.Intent;
import android.view.View;

import com.fingpay.microatmsdk.MATMKeyInjectionScreen;
import com.fingpay.microatmsdk.MicroAtmLoginScreen;
import com.fingpay.microatmsdk.utils.Utils;

public final class DialogOkListener implements View.OnClickListener {
    public final MessageDialog activity;
    public DialogOkListener(MessageDialog dialog) {
        this.activity = dialog;
    }

    @Override
    public final void onClick(View view) {
        MessageDialog dialog = this.activity;
        dialog.dismiss();
        // Without showResult the dialog simply closes and the host keeps running.
        if(dialog.showResult){
            if(dialog.isKeyInjection){
                // The cast assumes the host's class matches the flag; any other host throws
                // ClassCastException here.
                MATMKeyInjectionScreen activity1 = (MATMKeyInjectionScreen) dialog.activity;
                if(activity1 != null) {
                    activity1.onMessageAcknowledged(dialog.message);
                }
            } else if(dialog.finishOnly){
                dialog.activity.finish();
            } else {
                MicroAtmLoginScreen loginScreen = (MicroAtmLoginScreen) dialog.activity;
                if(loginScreen != null) {
                    String message = dialog.message;
                    Utils.ensureInitialized();
                    Intent intent = new Intent();
                    intent.putExtra("TRANS_STATUS", false);
                    Utils.ensureInitialized();
                    intent.putExtra("MESSAGE", message);
                    Utils.ensureInitialized();
                    intent.putExtra("TXN_ID", loginScreen.txnId);
                    Utils.ensureInitialized();
                    // The result code depends on Utils.isSuccess for the message: -1 (RESULT_OK)
                    // on success, otherwise 0 (RESULT_CANCELED). TRANS_STATUS is false in both
                    // cases.
                    if(Utils.isSuccess(message)) {
                        loginScreen.setResult(-1, intent);
                    } else {
                        loginScreen.setResult(0, intent);
                    }
                    loginScreen.finish();
                }
            }
        }

    }
}
