package androidx.appcompat.app;

import androidx.appcompat.widget.u4_2;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.CustomerVerifyOTP;
import com.fennotro.LoginActivity;
import com.fennotro.UpgradeToPremium;
import com.fennotro.VerifyMobileOTPNormal;

import java.util.HashMap;

import app.actions.ActionCallback;
import app.actions.ActionTarget;
import app.auth.SignInListener;
import app.theme.Notifier;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;

/**
 * The confirming button of a screen's confirm dialog, or the OTP field's completion, picked by
 * kind: 26 the mobile OTP of CustomerVerifyOTP, 27 LoginActivity's exit dialog, 28
 * UpgradeToPremium's confirm dialog, 29 VerifyMobileOTPNormal's OTP.
 */
public final class b1_2 implements ActionCallback, Notifier {
    public final int kind;
    public final Object target;

    public b1_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAction(ActionTarget actionTarget) {
        switch (this.kind) {
            case 27: {
                // Exit confirmed: the login screen closes.
                actionTarget.complete();
                ((LoginActivity) this.target).finish();
                return;
            }
            case 28: {
                // Upgrade confirmed: the request goes out and its reply is read as the upgrade.
                actionTarget.complete();
                UpgradeToPremium activity = (UpgradeToPremium) this.target;
                activity.currentState = activity.stateUpgrade;
                new u4_2(activity, activity, ApiUrls.UPGRADE_ACCOUNT, new HashMap<>(), activity, true).b();
                return;
            }
            default:
                actionTarget.complete();
                return;
        }
    }

    @Override
    public final void notifyChanged() {
        switch (this.kind) {
            case 26: {
                // A full mobile OTP signs in with the code sent for this screen's number.
                CustomerVerifyOTP activity = (CustomerVerifyOTP) this.target;
                try {
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(activity.verificationId, activity.mobileOtpView.getText().toString().trim());
                    activity.auth.signInWithCredential(credential).addOnCompleteListener(activity, new SignInListener(activity, 2));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(activity, MessageType.ERROR, "Verification code has not been sent yet. Please wait and try again.");
                }
                return;
            }
            case 29:
                ((VerifyMobileOTPNormal) this.target).verifyOtp();
                return;
            default:
                return;
        }
    }
}
