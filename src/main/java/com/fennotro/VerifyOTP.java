/*
 * Verifies a phone number by Firebase one-time code before sign-in. onCreate reads the
 * MobileNumber extra, starts Firebase phone verification with the +91 prefix, and connects the
 * in-app keyboard to the OTP view so that typed digits land in it. When the keyboard's submit
 * listener reports true, onSelected calls verifyOtp. verifyOtp checks for six digits, builds a
 * credential from verificationId and the code, and signs in with a SignInListener attached.
 * verifyInProgress is set once a verification request has been issued, and it survives recreation
 * through the saved-state bundle.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;
import com.paybillnew.R;
import com.fennotro.views.InAppKeyboard;

import app.callbacks.ActionCallback;

import app.handlers.CameraIconTouchListener;
import app.handlers.OtpVerificationCallbacks2;

import app.errors.ViewUtils;

import java.util.concurrent.TimeUnit;

import app.util2.AppUtils;
import app.util2.BooleanCallback;
import app.util2.MessageType;

import app.auth.SignInListener;

public class VerifyOTP extends AppCompatActivity implements BooleanCallback {
    public String mobileNumber = "";
    public InAppKeyboard keyboard;
    public OtpView otpView;
    public TextView resendText;
    public LinearLayout resendLayout;
    public TextView countText;
    /**
     * Passed unchanged to resendVerificationCode on every resend click.
     */
    public PhoneAuthProvider.ForceResendingToken resendToken;
    /**
     * Combined with the typed code in verifyOtp; while it is still null there, building the
     * credential fails and the wait message is shown.
     */
    public String verificationId;
    public FirebaseAuth auth;
    public OtpVerificationCallbacks2 callbacks;
    /**
     * 60000 ms, the same span as the 60 second timeout passed to verifyPhoneNumber.
     */
    public final Long resendTimeout = 60000L;
    public static final int UNSET = 0;
    /**
     * Set after a verification request is issued and kept across recreation through
     * onSaveInstanceState and onRestoreInstanceState.
     */
    public boolean verifyInProgress = false;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_o_t_p);

        // Restores verifyInProgress before the views and intent are handled; with a non-null
        // bundle the framework calls onRestoreInstanceState again after onStart, with the same
        // bundle.
        if (savedInstanceState != null) onRestoreInstanceState(savedInstanceState);

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendText = findViewById(R.id.tvResendOTP);
        resendLayout = findViewById(R.id.resend_layout);
        countText = findViewById(R.id.count);


        auth = FirebaseAuth.getInstance();
        callbacks = new OtpVerificationCallbacks2(this);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            boolean valid;
            try {
                // Only a null or empty string fails here; no length or format check is made, so
                // any non-empty value is sent to Firebase.
                valid = !TextUtils.isEmpty(mobileNumber);
                if (!valid) {
                    AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.invalid_mobile_number));
                }
            } catch (Exception e) {
                e.printStackTrace();
                valid = false;
            }

            if (valid) {
                verifyPhoneNumber(mobileNumber);
            }
        }

        ViewUtils.applyClickEffect(resendText);
        otpView.setOnTouchListener(new CameraIconTouchListener(this, 6));
        // The OtpView's own input connection is handed to the in-app keyboard, so key presses on
        // that keyboard edit the OTP text just as a system keyboard would.
        InputConnection inputConnection = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);
        // Submit on the keyboard calls back onSelected with a Boolean, and only true leads to
        // verifyOtp.
        keyboard.setSubmitListener(this);
        otpView.setOtpCompletionListener(new ActionCallback(this, 4));
    }

    public void onResendCodeClick(View view) {
        resendVerificationCode(mobileNumber, resendToken);
    }

    private void verifyPhoneNumber(String mobileNumber) {
        try {
            // A ten-digit number becomes a thirteen-character international string starting with
            // +91, and 60 seconds is the timeout given to Firebase; the flag is set only if this
            // call returns without throwing.
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60, TimeUnit.SECONDS, this, callbacks);
            verifyInProgress = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resendVerificationCode(String phoneNumber, PhoneAuthProvider.ForceResendingToken token) {
        try {
            // Same request as verifyPhoneNumber but with the resend token, which asks Firebase to
            // send the code again; verifyInProgress is left as it is.
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" +phoneNumber, 60, TimeUnit.SECONDS, this, callbacks, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void verifyOtp() {
        Boolean cancel = false;
        View focusView = null;

        String otp = otpView.getText().toString().trim();
        // Any trimmed length other than six is rejected. For example, a five-digit entry shows the
        // warning and returns focus to the OTP view.
        if (otp.equals("")  || otp.length() != 6) {
            cancel = true;
            AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.please_enter_valid_otp));
            focusView = otpView;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // Any exception from building the credential or starting sign-in is logged, and the
            // user is shown a warning.
            try {
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otp);
                signInWithPhoneAuthCredential(credential);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(this, MessageType.WARNING, "Verification code has not been sent yet. Please wait and try again.");
            }
        }
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        try {
            // The listener is registered with this activity as its scope, so the Task API removes
            // it when the activity stops.
            auth.signInWithCredential(credential).addOnCompleteListener(this, new SignInListener(this, 4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSelected(Boolean status) {
        if (status) {
            verifyOtp();
        }
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // A missing key reads as false, so a bundle without it clears the flag.
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("key_verify_in_progress", verifyInProgress);
    }
}
