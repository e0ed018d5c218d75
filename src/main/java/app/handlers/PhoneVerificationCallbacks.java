/*
 * Firebase phone-auth callbacks for CustomerVerifyMobileOTP; they mirror OtpVerificationCallbacks
 * but drive this screen's countText, resendText and resendLayout. A sent code saves the
 * verification id and resend token and starts an OtpCountdownTimer. Automatic verification signs
 * in with SignInListener type 1, and failures clear verifyInProgress and show a toast.
 */
package app.handlers;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.paybillnew.R;
import com.fennotro.CustomerVerifyMobileOTP;

import app.util2.AppUtils;
import app.util2.MessageType;
import app.auth.SignInListener;

public final class PhoneVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {

    public final CustomerVerifyMobileOTP otpActivity;

    public PhoneVerificationCallbacks(CustomerVerifyMobileOTP activity) {
        this.otpActivity = activity;
    }

    @Override
    public void onCodeSent(@NonNull String s, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
        otpActivity.verificationId = s;
        otpActivity.resendToken = forceResendingToken;
        otpActivity.countText.setText("60");
        otpActivity.resendText.setVisibility(View.GONE);
        otpActivity.resendLayout.setVisibility(View.VISIBLE);
        // Type 1 is the OtpCountdownTimer case for CustomerVerifyMobileOTP, so the ticks land in
        // the same countText set to 60 above, and onFinish later brings back the resend text.
        OtpCountdownTimer otpCountdownTimer = new OtpCountdownTimer(otpActivity, otpActivity.timeoutMillis, 1);
        otpCountdownTimer.start();
    }

    @Override
    public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
        // Cleared before sign-in starts; the sign-in result goes to SignInListener with type 1,
        // registered against the activity's lifecycle.
        otpActivity.verifyInProgress = false;
        try {
            otpActivity.auth.signInWithCredential(phoneAuthCredential)
                    .addOnCompleteListener(otpActivity, new SignInListener(otpActivity, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVerificationFailed(@NonNull FirebaseException e) {
        otpActivity.verifyInProgress = false;
        // An invalid number gets its own toast; every other failure, too many requests included,
        // says that the code can't be sent.
        if (e instanceof FirebaseAuthInvalidCredentialsException) {
            AppUtils.showToast(otpActivity, MessageType.INVALID, otpActivity.getResources().getString(R.string.invalid_mobile_number));
        } else {
            AppUtils.showToast(otpActivity, MessageType.FAILURE, otpActivity.getResources().getString(R.string.cannot_send_otp));
        }
    }
}
