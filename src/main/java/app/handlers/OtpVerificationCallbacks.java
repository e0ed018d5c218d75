/*
 * Firebase phone-auth callbacks for CustomerVerifyOTP that keep the activity's verification state
 * in step with the SMS flow. A sent code stores the verification id and resend token on the
 * activity and starts the resend countdown. Automatic verification signs in through SignInListener
 * type 2, and any failure clears verifyInProgress and shows a toast.
 */
package app.handlers;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.paybillnew.R;
import com.fennotro.CustomerVerifyOTP;

import app.util2.AppUtils;
import app.util2.MessageType;
import app.auth.SignInListener;

public final class OtpVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {

    public final CustomerVerifyOTP otpActivity;

    public OtpVerificationCallbacks(CustomerVerifyOTP activity) {
        this.otpActivity = activity;
    }

    @Override
    public void onCodeSent(@NonNull String s, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
        // The verification id and resend token are kept on the activity, for a later manual code
        // check with PhoneAuthProvider or a forced resend.
        otpActivity.verificationId = s;
        otpActivity.resendToken = forceResendingToken;
        // The counter is reset to 60, with the resend text hidden and the counter layout shown, to
        // match the timer's starting state.
        otpActivity.mobileCountText.setText("60");
        otpActivity.resendMobileText.setVisibility(View.GONE);
        otpActivity.resendMobileLayout.setVisibility(View.VISIBLE);
        // Uses CustomerOtpCountDownTimer with type 1 against CustomerVerifyOTP, sized by
        // timeoutMillis.
        CustomerOtpCountDownTimer otpCountdownTimer = new CustomerOtpCountDownTimer(otpActivity, otpActivity.timeoutMillis, 1);
        otpCountdownTimer.start();
    }

    @Override
    public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
        // Firebase calls this when it verifies without a typed code, so the in-progress flag is
        // cleared before sign-in starts; an exception thrown by the sign-in call itself is only
        // printed.
        otpActivity.verifyInProgress = false;
        try {
            otpActivity.auth.signInWithCredential(phoneAuthCredential)
                    .addOnCompleteListener(otpActivity, new SignInListener(otpActivity, 2));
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
