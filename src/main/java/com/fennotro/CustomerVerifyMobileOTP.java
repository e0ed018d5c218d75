/*
 * Verifies a mobile number through Firebase phone authentication before registration continues.
 * onCreate asks Firebase to send an SMS code to the +91-prefixed number, and
 * PhoneVerificationCallbacks receives the verification events. verifyCode builds a credential from
 * verificationId and the typed code, then signs in, with the outcome going to SignInListener.
 * verificationId and verifyInProgress are saved with the activity state and restored when it is
 * recreated, and a resend reuses resendToken.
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;
import com.paybillnew.R;
import com.fennotro.views.InAppKeyboard;

import app.handlers.CameraIconTouchListener;
import app.handlers.PhoneVerificationCallbacks;

import app.errors.ClickEffects;

import java.util.concurrent.TimeUnit;

import app.util2.AppUtils;
import app.util2.BooleanCallback;
import app.util2.MessageType;

import app.auth.SignInListener;

public class CustomerVerifyMobileOTP extends AppCompatActivity implements BooleanCallback {

    public static final int DEFAULT = 0;

    public InAppKeyboard keyboard;
    public OtpView otpView;
    public String mobileNumber = "";
    public LinearLayout resendLayout;
    public TextView resendText;
    /**
     * Given to Firebase as 60000 / 1000 = 60 seconds, the timeout for both the first request and
     * any resend.
     */
    public final Long timeoutMillis = 60000L;
    public TextView countText;

    // Firebase instance variables
    public FirebaseAuth auth;
    /**
     * Stays null or empty until a verification has been started; verifyCode refuses to build a
     * credential while it is empty.
     */
    public String verificationId;
    /**
     * Passed to the resend request; it is null until something assigns it.
     */
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public PhoneVerificationCallbacks callbacks;

    public String referCode = "";

    // verification state
    public boolean verifyInProgress = false;
    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState; renaming one loses the
     * saved value across a recreation.
     */
    private static final String KEY_VERIFY_IN_PROGRESS = "key_verify_in_progress";
    private static final String KEY_VERIFICATION_ID = "key_verification_id";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_verify_mobile_o_t_p);

        // State is restored before the views and the new request are set up, so a verificationId
        // from the previous instance is available to verifyCode.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        // Initialize controls
        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendText = findViewById(R.id.tvResendOTP);
        countText = findViewById(R.id.count);

        auth = FirebaseAuth.getInstance();
        callbacks = new PhoneVerificationCallbacks(this);

        Intent intent = getIntent();
        // Both extras are required; without them no SMS request is made and verifyCode can only
        // report that no code has been sent.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            referCode = intent.getStringExtra("ReferCode");
            boolean valid;
            try {
                // TextUtils.isEmpty is true for both null and "", so either one shows the
                // invalid-number toast and skips the request.
                if (!TextUtils.isEmpty(mobileNumber)) {
                    valid = true;
                } else {
                    AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.invalid_mobile_number));
                    valid = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                valid = false;
            }
            if (valid) {
                try {
                    // The number gets the +91 prefix, so "9876543210" is sent as "+919876543210";
                    // verifyInProgress becomes true only if this call does not throw.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, timeoutMillis / 1000L, TimeUnit.SECONDS, this, callbacks);
                    verifyInProgress = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        ClickEffects.attach(resendText);

        otpView.setOnTouchListener(new CameraIconTouchListener(this, 1));
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

        otpView.setOtpCompletionListener(b -> verifyCode());
    }

    /**
     * Repeats the first request with resendToken added; any exception is printed and the user gets
     * no message.
     */
    public void onResendCodeClick(View view) {
        try {
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, timeoutMillis / 1000L, TimeUnit.SECONDS, this, callbacks, resendToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The trimmed entry must be exactly 6 characters, and verificationId must be set before a
     * credential is built. Sign-in completes asynchronously, and its result goes to SignInListener
     * with mode 1. Exceptions from building the credential or starting sign-in are printed only.
     */
    public final void verifyCode() {
        Boolean flag = false;
        if (otpView.getText().toString().trim().equals("") || !(otpView.getText().toString().trim().length() == 6)) {
            AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else {
            flag = true;
        }
        if (flag) {
            String code = otpView.getText().toString().trim();
            if (TextUtils.isEmpty(verificationId)) {
                AppUtils.showToast(this, MessageType.WARNING, "Verification code has not been sent yet. Please wait or resend the code.");
                return;
            }
            try {
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
                try {
                    auth.signInWithCredential(credential)
                            .addOnCompleteListener(
                                    this,
                                    new SignInListener(this, 1)
                            );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a true value from the keyboard's submit triggers verification; false is ignored.
     */
    @Override
    public final void onSelected(Boolean value) {
        if (value) {
            verifyCode();
        }
    }

    /**
     * Bundle.getString returns null for a missing key, so a bundle without the ID leaves
     * verificationId null and verifyCode keeps refusing.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        verifyInProgress = savedInstanceState.getBoolean(KEY_VERIFY_IN_PROGRESS);
        verificationId = savedInstanceState.getString(KEY_VERIFICATION_ID);
    }

    /**
     * Saves the two values so a recreated activity can still verify a code that was sent before
     * the recreation.
     */
    @Override
    public final void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putBoolean(KEY_VERIFY_IN_PROGRESS, verifyInProgress);
        out.putString(KEY_VERIFICATION_ID, verificationId);
    }
}
