/*
 * Handles the phone-verification callbacks for the registration OTP screen and writes every
 * outcome back into that activity's fields. A sent code saves the verification id and resend token
 * and starts the resend countdown. Automatic completion signs in with the credential, and a
 * failure shows a toast.
 */
package app.auth;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.paybillnew.R;
import com.fennotro.b2c.UserRegVerifyOTP;

import app.handlers.OtpCountdownTimer;

import app.auth.SignInListener;

import app.util2.AppUtils;
import app.util2.MessageType;

public final class OtpVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final UserRegVerifyOTP otpActivity;

    public OtpVerificationCallbacks(UserRegVerifyOTP userRegVerifyOTP) {
        this.otpActivity = userRegVerifyOTP;
    }

    @Override
    public final void onCodeSent(String str, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
        // The id and token are saved on the activity for its later steps.
        this.otpActivity.verificationId = str;
        this.otpActivity.resendToken = forceResendingToken;
        UserRegVerifyOTP userRegVerifyOTP = this.otpActivity;
        // The label resets to "60", the resend text is hidden (GONE) and the countdown layout is
        // shown (VISIBLE) while the timer runs.
        userRegVerifyOTP.countText.setText("60");
        this.otpActivity.resendText.setVisibility(8);
        this.otpActivity.resendLayout.setVisibility(0);
        new OtpCountdownTimer(this.otpActivity, userRegVerifyOTP.resendTimeout, 6).start();
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        UserRegVerifyOTP userRegVerifyOTP = this.otpActivity;
        // Cleared on both completion and failure, so the screen no longer counts verification as
        // running.
        userRegVerifyOTP.verifyInProgress = false;
        try {
            // Binding the listener to the activity detaches it when the activity stops. An
            // exception while starting the sign-in is only printed.
            userRegVerifyOTP.auth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(this.otpActivity, new SignInListener(this.otpActivity, 5));
        } catch (Exception e10) {
            e10.printStackTrace();
        }
    }

    @Override
    public final void onVerificationFailed(FirebaseException firebaseException) {
        Integer num;
        int i10;
        UserRegVerifyOTP userRegVerifyOTP = this.otpActivity;
        userRegVerifyOTP.verifyInProgress = false;
        // An invalid number gets its own warning; every other failure, too many requests
        // included, says that the code can't be sent.
        if (!(firebaseException instanceof FirebaseAuthInvalidCredentialsException)) {
            num = MessageType.ERROR;
            i10 = R.string.cannot_send_otp;
        } else {
            num = MessageType.WARNING;
            i10 = R.string.invalid_mobile_number;
        }
        AppUtils.showToast(userRegVerifyOTP, num, userRegVerifyOTP.getResources().getString(i10));
    }
}
