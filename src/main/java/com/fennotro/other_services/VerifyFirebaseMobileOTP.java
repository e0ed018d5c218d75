/*
 * Verifies the user's mobile number with Firebase phone authentication. When a non-empty
 * "MobileNumber" extra is present, onCreate asks PhoneAuthProvider to send a code to "+91"
 * followed by that number, with a 60-second timeout. OtpVerificationCallbacks receives the
 * outcome, and verifyInProgress is set. verifyOtp turns the typed six-character code and
 * verificationId into a PhoneAuthCredential and signs in through firebaseAuth, with SignInListener
 * handling completion. Resending repeats the request with resendToken, and verifyInProgress
 * survives recreation through the saved instance state.
 */
package com.fennotro.other_services;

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

import app.auth.SignInListener;

import app.callbacks.ActionCallback;

import app.handlers.CameraIconTouchListener;

import app.errors.ViewStyleUtils;

import java.util.concurrent.TimeUnit;

import app.ui2.OtpVerificationCallbacks;

import app.util2.AppUtils;
import app.util2.BooleanCallback;
import app.util2.MessageType;

// Firebase
public class VerifyFirebaseMobileOTP extends AppCompatActivity implements BooleanCallback {

    public final static int NO_ACTION = 0;

    public InAppKeyboard keyboard;

    // [START declare_auth]
    public FirebaseAuth firebaseAuth;
    // [END declare_auth]

    public boolean verifyInProgress = false;

    public OtpVerificationCallbacks verificationCallbacks;

    /**
     * verificationId and resendToken are not assigned anywhere in this class; verifyOtp and
     * onResendCodeClick use whatever values they hold when called.
     */
    public String verificationId;
    public PhoneAuthProvider.ForceResendingToken resendToken;

    public String mobileNumber = "";
    public OtpView otpView;
    public TextView resendTextView;
    public LinearLayout resendLayout;
    public TextView countdownView;
    public final Long resendTimeoutMillis = Long.valueOf(60000);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_firebase_mobile_o_t_p);

        // Restoring here makes the saved flag available during onCreate; when saved state exists,
        // the framework also calls onRestoreInstanceState after onStart.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendTextView = findViewById(R.id.tvResendOTP);
        countdownView = findViewById(R.id.count);

        // [START initialize_auth]
        firebaseAuth = FirebaseAuth.getInstance();
        // [END initialize_auth]

        verificationCallbacks = new OtpVerificationCallbacks(VerifyFirebaseMobileOTP.this);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");

            boolean validation = true;
            String phoneNumber = mobileNumber;

            try {
                // A null or empty number shows a warning and no code is requested; the rest of
                // onCreate still wires up the keyboard and OtpView.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    validation = true;
                } else {
                    validation = false;
                    AppUtils.showToast(VerifyFirebaseMobileOTP.this, MessageType.WARNING, getResources().getString(R.string.invalid_mobile_number));
                }
            } catch (Exception e) {
                validation = false;
                e.printStackTrace();
            }

            if (validation) {
                try {
                    PhoneAuthProvider.getInstance().verifyPhoneNumber(
                            ("+91" + phoneNumber),
                            60,
                            TimeUnit.SECONDS,
                            VerifyFirebaseMobileOTP.this,
                            verificationCallbacks
                    );

                    // Set only when verifyPhoneNumber returns without throwing; a thrown exception
                    // is printed and the flag keeps its previous value.
                    verifyInProgress = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        ViewStyleUtils.applyStyle(resendTextView);
        otpView.setOnTouchListener(new CameraIconTouchListener(VerifyFirebaseMobileOTP.this, 14));
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(VerifyFirebaseMobileOTP.this);

        otpView.setOtpCompletionListener(new ActionCallback(VerifyFirebaseMobileOTP.this, 18));
    }

    public void onResendCodeClick(View view) {
        String phoneNumber = mobileNumber;

        try {
            // Passing resendToken asks Firebase to resend for the earlier request; the number
            // format and timeout match the first request.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    ("+91" + phoneNumber),
                    60,
                    TimeUnit.SECONDS,
                    VerifyFirebaseMobileOTP.this,
                    verificationCallbacks,
                    resendToken
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelected(Boolean Select) {
        if (Select) {
            verifyOtp();
        }
    }

    public void verifyOtp() {
        Boolean proceed;
        // A code must be exactly six trimmed characters before any Firebase call is made; for
        // example 12345 is rejected here with a toast.
        if (otpView.getText().toString().trim().equals("") || (otpView.getText().toString().trim().length() != 6)) {
            proceed = false;
            AppUtils.showToast(VerifyFirebaseMobileOTP.this, MessageType.WARNING , getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else {
            proceed = true;
        }

        if (proceed) {
            String verificationCode = otpView.getText().toString().trim();

            try {
                // [START verify_with_code]
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, verificationCode);
                try {
                    // [START sign_in_with_phone]
                    firebaseAuth.signInWithCredential(credential).addOnCompleteListener(VerifyFirebaseMobileOTP.this, new SignInListener(VerifyFirebaseMobileOTP.this, 15));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // [END verify_with_code]
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(VerifyFirebaseMobileOTP.this, MessageType.WARNING, "OTP not sent yet. Please wait and try again.");
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the in-progress flag is saved; verificationId, resendToken and the typed code are
        // not written to the bundle here.
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle outState) {
        super.onRestoreInstanceState(outState);
        verifyInProgress = outState.getBoolean("key_verify_in_progress");
    }
}
