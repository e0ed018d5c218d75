/*
 * Receives Firebase phone verification events for the VerifyOTP screen. It records the
 * verification ID and resend token when a code goes out, then starts the resend countdown. It
 * signs in directly when Firebase verifies the number automatically. On failure it shows a toast
 * whose severity depends on the cause. Completion and failure both reset the screen's
 * verifyInProgress flag.
 */
package app.handlers;

import app.auth.SignInListener;
import app.util2.AppUtils;
import app.util2.MessageType;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.paybillnew.R;
import com.fennotro.VerifyOTP;

public final class OtpVerificationCallbacks2 extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final VerifyOTP verifyOtp;

    public OtpVerificationCallbacks2(VerifyOTP verifyOTP) {
        this.verifyOtp = verifyOTP;
    }

    @Override
    public final void onCodeSent(String str, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
        VerifyOTP verifyOTP = this.verifyOtp;
        // The Firebase API uses the ID to pair a typed code into a credential and the token to
        // force a resend, so both live on the screen.
        verifyOTP.verificationId = str;
        verifyOTP.resendToken = forceResendingToken;
        // A literal 60 is shown instead of a value derived from resendTimeout. The countdown row
        // replaces the resend link until the timer ends.
        verifyOTP.countText.setText("60");
        this.verifyOtp.resendText.setVisibility(8);
        this.verifyOtp.resendLayout.setVisibility(0);
        // The timer runs for resendTimeout and is given mode 5.
        new OtpCountdownTimer(this.verifyOtp, this.verifyOtp.resendTimeout, 5).start();
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        this.verifyOtp.verifyInProgress = false;
        try {
            // The outcome is handled by SignInListener with mode 4 and scoped to the activity's
            // lifecycle. Any exception while starting sign-in is only logged.
            this.verifyOtp.auth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(this.verifyOtp, new SignInListener(this.verifyOtp, 4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onVerificationFailed(FirebaseException firebaseException) {
        Integer messageType;
        String string;
        this.verifyOtp.verifyInProgress = false;
        // A rejected credential means the number is invalid, which is shown as an error. Every
        // other failure is shown as a warning that the OTP could not be sent.
        if (firebaseException instanceof FirebaseAuthInvalidCredentialsException) {
            messageType = MessageType.ERROR;
            string = this.verifyOtp.getResources().getString(R.string.invalid_mobile_number);
        } else {
            messageType = MessageType.WARNING;
            string = this.verifyOtp.getResources().getString(R.string.cannot_send_otp);
        }
        AppUtils.showToast(this.verifyOtp, messageType, string);
    }
}
