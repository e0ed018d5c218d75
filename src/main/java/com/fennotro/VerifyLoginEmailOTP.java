/*
 * Second login step, which checks a six-digit code sent to the user's email. onCreate sends the
 * code when the intent carries a mobile number, password and email. A successful send reply is
 * stored in sentCode and starts a 60-second resend countdown. Submitting from the in-app keyboard
 * reaches onSelected and then verifyOtp, which compares the typed code with sentCode locally; on a
 * match it saves the credentials and continues through g_2. This activity owns the countdown timer
 * and cancels it on resend and on destroy.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;
import androidx.fragment.app.g_2;

import com.mukesh.OtpView;
import com.paybillnew.R;
import com.fennotro.views.InAppKeyboard;

import app.callbacks.ActionCallback;

import app.handlers.CameraIconTouchListener;
import app.handlers.OtpCountdownTimer;

import app.errors.ViewUtils;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.BooleanCallback;
import app.util2.MessageType;
import app.util2.SelectionListener;

public class VerifyLoginEmailOTP extends AppCompatActivity implements BooleanCallback, SelectionListener {

    public static final int DEFAULT_CODE = 0;
    public OtpView otpView;
    /**
     * Empty until a send succeeds, so no six-character entry can match before then.
     */
    public String sentCode = "";
    public InAppKeyboard keyboard;
    public LinearLayout resendLayout;
    public TextView resendText, countText;
    /**
     * These stay empty, and email stays null, when the intent lacks any of the three extras.
     */
    public String mobileNumber = "", password = ""; 
    public String email;
    /**
     * 60000 ms, matching the "60" first shown in countText.
     */
    public final Long resendDelay = 60000L;
    private OtpCountdownTimer countdownTimer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_login_email_otp);
        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendText = findViewById(R.id.tvResendOTP);
        countText = findViewById(R.id.count);

        Intent intent = getIntent();
        // All three extras are required; if any is missing, no code is sent when the screen opens.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("Password") && intent.hasExtra("Email")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            password = intent.getStringExtra("Password");
            email = intent.getStringExtra("Email");
            countText.setText("60");
            sendOtp();
        }
        ViewUtils.applyStyle(resendText);
        otpView.setOnTouchListener(new CameraIconTouchListener(this, 3));
        // The custom keyboard types through the OTP view's own input connection, so its keys land
        // in the view as if typed on the system keyboard.
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);
        otpView.setOtpCompletionListener(new ActionCallback(this, 3));
    }

    public final void verifyOtp() {
        Boolean valid = true;
        // The trimmed input must be exactly six characters. For example, "12345" fails with a
        // toast, while "123456" goes on to the comparison.
        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            valid = false;
            AppUtils.showToast(VerifyLoginEmailOTP.this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }

        if (valid) {
            // A mismatch marks the view with an error instead of a toast and leaves the input in
            // place for correction.
            if (!otpView.getText().toString().trim().equals(sentCode)) {
                otpView.setError(getResources().getString(R.string.please_enter_valid_otp));
                otpView.requestFocus();
            } else {
                AppUtils.saveLoginCredentials(this, mobileNumber, password);
                new g_2(true, false).b(VerifyLoginEmailOTP.this, this);
            }
        }
    }

    @Override
    public final void onSelected(Boolean result) {
        if (result)
            verifyOtp();
    }

    public void onResendCodeClick(View view) {
        sendOtp();
    }

    public final void sendOtp() {
        HashMap<String, String> postData = new HashMap<>();
        // The email is passed through AppUtils.encrypt before it is posted.
        postData.put("email", AppUtils.encrypt(email));
        new u4_2(this, this, ApiUrls.SEND_EMAIL_OTP, postData, VerifyLoginEmailOTP.this, true).b();
    }

    @Override
    public final void onItemSelected(String message, boolean isError) {
        if (!isError) {
            // Replies "0" to "3" are status codes that map to messages. Any other reply is taken
            // as the sent code itself, so it replaces sentCode and restarts the countdown; for
            // example, a reply of "482913" becomes sentCode.
            if (message.equals("0")) {
                AppUtils.showToast(VerifyLoginEmailOTP.this, MessageType.WARNING, getResources().getString(R.string.regenerate_otp));
            } else if (message.equals("1")) {
                AppUtils.showToast(VerifyLoginEmailOTP.this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_email_id));
            } else if (message.equals("2")) {
                AppUtils.showToast(VerifyLoginEmailOTP.this, MessageType.ERROR, getResources().getString(R.string.please_enter_email_id));
            } else if (message.equals("3")) {
                AppUtils.showToast(VerifyLoginEmailOTP.this, MessageType.WARNING, getResources().getString(R.string.company_email_id_not_found));
            } else {
                sentCode = message;
                resendText.setVisibility(View.GONE);
                resendLayout.setVisibility(View.VISIBLE);
                // The old timer is cancelled first, so two countdowns never update the same views
                // after a resend.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                countdownTimer = new OtpCountdownTimer(VerifyLoginEmailOTP.this, resendDelay, 2);
                countdownTimer.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled here so the timer does not fire into a destroyed activity. Setting it to null
        // matches the null checks used elsewhere.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }
}
