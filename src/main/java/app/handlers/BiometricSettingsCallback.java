/*
 * Connects dialog actions and a change notification back to the PIN entry screen. notifyChanged
 * goes straight to the screen's submitPin. onAction always dismisses the target first. Unless the
 * mode is 1, it then opens the most specific biometric enrolment screen that the running Android
 * release offers. The mode given at construction decides which branch every later onAction call
 * takes.
 */
package app.handlers;

import android.content.Intent;
import android.os.Build;

import app.actions.ActionCallback;
import app.actions.ActionTarget;
import app.theme.Notifier;
import app.util2.AppUtils;
import app.util2.MessageType;
import com.paybillnew.R;
import com.fennotro.EnterPIN;

public final class BiometricSettingsCallback implements Notifier, ActionCallback {
    public final int mode;
    public final EnterPIN activity;

    public BiometricSettingsCallback(EnterPIN enterPIN, int i) {
        this.mode = i;
        this.activity = enterPIN;
    }

    @Override
    public final void notifyChanged() {
        EnterPIN enterPIN = this.activity;
        enterPIN.submitPin();
    }

    @Override
    public final void onAction(ActionTarget actionTarget) {
        Intent intent;
        // Mode 1 only dismisses. Every other value falls through to the settings launch.
        switch (this.mode) {
            case 1:
                actionTarget.complete();
                return;
            default:
                EnterPIN enterPIN = this.activity;
                actionTarget.complete();
                try {
                    // API 30 and up get the biometric enrol screen with an allowed-authenticators
                    // extra, API 28–29 get the fingerprint enrol screen, and anything older gets
                    // the general security settings.
                    if (Build.VERSION.SDK_INT >= 30) {
                        Intent intent2 = new Intent("android.settings.BIOMETRIC_ENROLL");
                        intent2.putExtra("android.provider.extra.BIOMETRIC_AUTHENTICATORS_ALLOWED", 32783);
                        intent = intent2;
                    } else if (Build.VERSION.SDK_INT >= 28) {
                        intent = new Intent("android.settings.FINGERPRINT_ENROLL");
                    } else {
                        intent = new Intent("android.settings.SECURITY_SETTINGS");
                    }
                    // The result comes back to the screen's onActivityResult under request code
                    // 1234. If no activity can handle the intent, startActivityForResult throws,
                    // and the catch logs it and shows an error toast instead of crashing.
                    enterPIN.startActivityForResult(intent, 1234);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(enterPIN, MessageType.ERROR, enterPIN.getResources().getString(R.string.unable_to_open_settings));
                    return;
                }
        }
    }
}
