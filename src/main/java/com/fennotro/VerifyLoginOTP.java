/*
 * Login verification by SMS code through Firebase phone authentication. onCreate asks Firebase to
 * send a code to the intent's mobile number with the +91 prefix and a 60-second timeout, using
 * LoginOtpVerificationCallbacks built from this activity. verifyOtp reads verificationId and
 * onResendCodeClick reads resendToken, but neither field is assigned in this class. When a
 * six-digit code is submitted, verifyOtp builds a credential and signs in, and SignInListener
 * receives the result. verifyInProgress is carried across recreation through the saved instance
 * state.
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
import app.handlers.LoginOtpVerificationCallbacks;

import app.listeners.ActivityDialogListener;
import app.errors.ViewUtils;

import java.util.concurrent.TimeUnit;

import app.util2.BooleanCallback;
import app.util2.AppUtils;
import app.util2.MessageType;

import app.auth.SignInListener;

public class VerifyLoginOTP extends AppCompatActivity implements BooleanCallback{

    public static final int DEFAULT_CODE = 0;
    public OtpView otpView;
    public TextView resendText, countText;
    public FirebaseAuth auth;
    public InAppKeyboard keyboard;
    public LoginOtpVerificationCallbacks callbacks;
    public LinearLayout resendLayout;
    /**
     * verificationId starts as null; verifyOtp needs it to be set by the time a code is entered.
     */
    public String phoneNumber = "", password = "", verificationId;
    public final Long resendDelay = 60000L;
    /**
     * Set to true only when verifyPhoneNumber returns without throwing.
     */
    public boolean verifyInProgress = false;
    public PhoneAuthProvider.ForceResendingToken resendToken;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_login_o_t_p);

        // Restores verifyInProgress from the bundle before the views are looked up.
        if(savedInstanceState!=null) {
            onRestoreInstanceState(savedInstanceState);
        }

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendText = findViewById(R.id.tvResendOTP);
        resendLayout = findViewById(R.id.resend_layout);
        countText = findViewById(R.id.count);

        auth = FirebaseAuth.getInstance();

        callbacks = new LoginOtpVerificationCallbacks(this);

        Intent intent = getIntent();

        if (intent.hasExtra("MobileNumber") && intent.hasExtra("Password")) {
            phoneNumber = intent.getStringExtra("MobileNumber");
            password = intent.getStringExtra("Password");
            Boolean valid = false;
            try {
                // TextUtils.isEmpty treats null as empty, so a missing or blank number shows a
                // toast and no send happens. For example, "9876543210" is sent as "+919876543210".
                if (!TextUtils.isEmpty(phoneNumber)) {
                    valid = true;
                } else {
                    AppUtils.showToast(VerifyLoginOTP.this, MessageType.ERROR, getResources().getString(R.string.invalid_mobile_number));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (valid) {
                try {
                    // The 60-second timeout bounds Firebase's automatic code retrieval, and
                    // passing this activity ties the callbacks to its lifecycle.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + phoneNumber, 60L, TimeUnit.SECONDS, this, callbacks);
                    verifyInProgress = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        ViewUtils.applyStyle(resendText);
        otpView.setOnTouchListener(new CameraIconTouchListener(this, 4));
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);
        otpView.setOtpCompletionListener(new ActivityDialogListener(this, 29));
    }

    public void onResendCodeClick(View view) {
        try {
            // Passing resendToken asks Firebase to force a new SMS for the earlier request to the
            // same number.
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + phoneNumber, 60L, TimeUnit.SECONDS, this, callbacks, resendToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void verifyOtp() {
        Boolean valid = true;
        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            valid = false;
            AppUtils.showToast(VerifyLoginOTP.this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }

        if (valid) {
            String code = otpView.getText().toString().trim();
            try {
                // Any exception while building the credential is reported to the user as the code
                // not having been sent yet.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
                try {
                    // Sign-in completes asynchronously; SignInListener with code 3 receives the
                    // result on this activity.
                    auth.signInWithCredential(credential).addOnCompleteListener(VerifyLoginOTP.this, new SignInListener(VerifyLoginOTP.this, 3));
                }catch (Exception e){
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(VerifyLoginOTP.this, MessageType.ERROR, "Verification code has not been sent yet. Please wait and try again.");
            }
        }
    }

    @Override
    public final void onSelected(Boolean result) {
        if (result)
            verifyOtp();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // key_verify_in_progress carries the flag through recreation, such as a rotation.
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }
}
