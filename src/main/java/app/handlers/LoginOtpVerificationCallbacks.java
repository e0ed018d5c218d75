/*
 * Receives Firebase phone verification events for the login OTP screen and writes the outcomes
 * into that screen's fields. When a code is sent, it stores the verification ID and resend token
 * and starts the resend countdown. Automatic verification signs in at once, and a failure shows a
 * toast. Both completion and failure clear the screen's verifyInProgress flag.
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
import com.fennotro.VerifyLoginOTP;

public final class LoginOtpVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final VerifyLoginOTP loginOtp;

    public LoginOtpVerificationCallbacks(VerifyLoginOTP verifyLoginOTP) {
        this.loginOtp = verifyLoginOTP;
    }

    @Override
    public final void onCodeSent(String str, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
        VerifyLoginOTP verifyLoginOTP = this.loginOtp;
        // The Firebase API needs the verification ID to build a credential from a typed code and
        // the token to force a resend, so both are kept on the screen.
        verifyLoginOTP.verificationId = str;
        verifyLoginOTP.resendToken = forceResendingToken;
        // The label is set to a literal 60 rather than derived from resendDelay. The resend link
        // is hidden and the countdown row is shown.
        verifyLoginOTP.countText.setText("60");
        this.loginOtp.resendText.setVisibility(8);
        this.loginOtp.resendLayout.setVisibility(0);
        // The timer runs for resendDelay and is given mode 3.
        new OtpCountdownTimer(this.loginOtp, this.loginOtp.resendDelay, 3).start();
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        this.loginOtp.verifyInProgress = false;
        try {
            // The outcome goes to SignInListener with mode 3. Passing the activity to
            // addOnCompleteListener scopes the listener to the activity's lifecycle. An exception
            // thrown while starting sign-in is only logged.
            this.loginOtp.auth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(this.loginOtp, new SignInListener(this.loginOtp, 3));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onVerificationFailed(FirebaseException firebaseException) {
        Integer messageType;
        String string;
        this.loginOtp.verifyInProgress = false;
        // Invalid credentials means the phone number itself was rejected, which is shown as an
        // error. Any other failure is shown as a warning that the OTP could not be sent.
        if (firebaseException instanceof FirebaseAuthInvalidCredentialsException) {
            messageType = MessageType.ERROR;
            string = this.loginOtp.getResources().getString(R.string.invalid_mobile_number);
        } else {
            messageType = MessageType.WARNING;
            string = this.loginOtp.getResources().getString(R.string.cannot_send_otp);
        }
        AppUtils.showToast(this.loginOtp, messageType, string);
    }
}
