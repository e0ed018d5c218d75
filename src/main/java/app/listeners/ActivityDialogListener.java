package app.listeners;

import com.paybillnew.R;
import com.fennotro.CustomerVerifyOTP;
import com.fennotro.VerifyLoginOTP;

import app.actions.ActionCallback;
import app.actions.ActionTarget;
import app.theme.Notifier;

/**
 * The cancelling button of a screen's confirm dialog, or the OTP field's completion, picked by
 * kind: 26 the email OTP of CustomerVerifyOTP, 27 LoginActivity's exit dialog, 28
 * UpgradeToPremium's confirm dialog, 29 VerifyLoginOTP's OTP.
 */
public final class ActivityDialogListener implements ActionCallback, Notifier {
    public final int kind;
    public final Object target;

    public ActivityDialogListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAction(ActionTarget actionTarget) {
        // The cancelling buttons only close their dialog.
        actionTarget.complete();
    }

    @Override
    public final void notifyChanged() {
        switch (this.kind) {
            case 26: {
                // The email OTP is checked here against the one the server sent; Proceed needs it.
                CustomerVerifyOTP activity = (CustomerVerifyOTP) this.target;
                if (activity.emailOtpView.getText().toString().trim().equals(activity.pendingAction)) {
                    activity.emailOtpVerified = true;
                } else {
                    activity.emailOtpVerified = false;
                    activity.emailOtpView.setError(activity.getResources().getString(R.string.please_enter_valid_otp));
                    activity.emailOtpView.requestFocus();
                }
                return;
            }
            case 29:
                ((VerifyLoginOTP) this.target).verifyOtp();
                return;
            default:
                return;
        }
    }
}
