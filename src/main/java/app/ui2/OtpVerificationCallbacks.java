/*
 * Receives Firebase phone-verification events and writes their results straight into the fields of
 * the owning VerifyFirebaseMobileOTP screen, which is shared state that these callbacks change
 * directly. When a code is sent, it stores the verification id and resend token on the activity,
 * shows the countdown and starts a timer. An automatic verification signs in with the credential
 * it is given. A failure clears the in-progress flag and shows a toast.
 */
package app.ui2;

import android.content.res.Resources;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.paybillnew.R;
import com.fennotro.other_services.VerifyFirebaseMobileOTP;

import app.handlers.OtpCountdownTimer;
import app.auth.SignInListener;
import app.util2.AppUtils;
import app.util2.MessageType;

public final class OtpVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {

    public final VerifyFirebaseMobileOTP activity;

    public OtpVerificationCallbacks(VerifyFirebaseMobileOTP activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
        VerifyFirebaseMobileOTP activity = this.activity;
        // Both values are stored on the activity rather than in this object, so the screen holds
        // them after this callback returns.
        activity.verificationId = verificationId;
        activity.resendToken = forceResendingToken;

        activity.countdownView.setText("60");
        // The values 8 and 0 are View.GONE and View.VISIBLE, so the resend link is hidden while
        // the countdown layout is shown.
        activity.resendTextView.setVisibility(8);
        activity.resendLayout.setVisibility(0);

        // The timer runs for the activity's resendTimeoutMillis, and the countdown text is set to
        // "60" before its first tick.
        new OtpCountdownTimer(activity, activity.resendTimeoutMillis, 8).start();
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        VerifyFirebaseMobileOTP verifyFirebaseMobileOTP = this.activity;
        // The flag is cleared before sign-in starts, so it is already false even if
        // signInWithCredential throws.
        verifyFirebaseMobileOTP.verifyInProgress = false;
        try {
            // The listener is scoped to the activity, so Firebase removes it when the activity
            // stops; an exception thrown while starting the sign-in is only printed.
            verifyFirebaseMobileOTP.firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(verifyFirebaseMobileOTP, new SignInListener(verifyFirebaseMobileOTP, 15));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onVerificationFailed(FirebaseException firebaseException) {
        VerifyFirebaseMobileOTP activity = this.activity;
        // The flag is cleared on every failure, whichever toast follows.
        activity.verifyInProgress = false;
        // An invalid number gets its own toast; every other failure, too many requests included,
        // says that the code can't be sent.
        if (firebaseException instanceof FirebaseAuthInvalidCredentialsException) {
            Integer messageType = MessageType.ERROR;
            Resources resources = activity.getResources();
            AppUtils.showToast(
                    activity,
                    messageType,
                    resources.getString(R.string.invalid_mobile_number)
            );
        } else {
            Integer messageType2 = MessageType.WARNING;
            Resources resources2 = activity.getResources();
            AppUtils.showToast(
                    activity,
                    messageType2,
                    resources2.getString(R.string.cannot_send_otp)
            );
        }
    }
}
