/*
 * Checks a six-digit code typed on an in-app keyboard against the code received in the launching
 * Intent. On a match it opens EmailVerification with the mobile number. The keyboard writes into
 * the OtpView through an InputConnection taken from that view, and its submit signal arrives as
 * onSelected(true), which runs verifyOtp. A resend request sends the encrypted number, and
 * onItemSelected then either warns on a reply of "1" or stores the reply as the new expected code
 * and restarts the resend countdown. A single countdownTimer field is cancelled before each
 * restart and on destroy.
 */
package com.fennotro.other_services;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.mukesh.OtpView;
import com.paybillnew.R;
import com.fennotro.views.InAppKeyboard;

import app.handlers.CameraIconTouchListener;
import app.handlers.OtpCountdownTimer;

import app.auth.MultiActionHandler;

import app.errors.ViewUtils;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.BooleanCallback;
import app.util2.AppUtils;
import app.util2.SelectionListener;
import app.util2.MessageType;

public class VerifyMobileOTP extends AppCompatActivity implements BooleanCallback, SelectionListener {
    /**
     * Both stay empty unless the Intent carries both extras, and an empty otp can never equal a
     * six-character entry, so verification cannot pass then.
     */
    public String mobileNumber = "", otp = "";
    public OtpView otpView;
    public InAppKeyboard keyboard;
    public LinearLayout resendLayout;
    public TextView resendText, countText;
    /**
     * Resend wait of 20000 ms, that is 20 seconds, the same figure written into countText before
     * the first countdown starts.
     */
    public final Long resendIntervalMillis = 20000L;
    private OtpCountdownTimer countdownTimer;
    public static final int INITIAL_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile_o_t_p);

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendText = findViewById(R.id.tvResendOTP);
        countText = findViewById(R.id.count);

        Intent intent = getIntent();
        // Both extras are required; if only one is present, neither is read.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("OTP")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            otp = intent.getStringExtra("OTP");
        }

        countText.setText(String.valueOf(20));
        startResendTimer();

        ViewUtils.applyTouchEffect(resendText);

        otpView.setOnTouchListener(new CameraIconTouchListener(this, 15));

        // A blank EditorInfo is enough to obtain the OtpView's InputConnection, which lets the
        // custom keyboard write straight into the OTP field.
        EditorInfo editorInfo = new EditorInfo();
        InputConnection ic = otpView.onCreateInputConnection(editorInfo);
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

        // OTP completion listener
        otpView.setOtpCompletionListener(new MultiActionHandler(this, 14));
    }

    public final void verifyOtp() {
        Boolean result = true;
        // Entries of the wrong length are rejected with a toast before any comparison; for example
        // "12345" fails here on length.
        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            result = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }

        if (result) {
            // Only a six-character entry reaches this comparison, and a mismatch marks the field
            // itself with an error rather than showing a toast.
            if (!otpView.getText().toString().trim().equals(otp)) {
                otpView.setError(getResources().getString(R.string.please_enter_valid_otp));
                otpView.requestFocus();
            } else {
                Intent intent = new Intent(VerifyMobileOTP.this, EmailVerification.class);
                intent.putExtra("MobileNumber", mobileNumber);
                startActivity(intent);
                // Finishing removes this screen, so going back from EmailVerification does not
                // return here.
                finish();
            }
        }
    }

    @Override
    public final void onSelected(Boolean yes) {
        // Only a true signal triggers verification; false is ignored.
        if(yes){
            verifyOtp();
        }
    }

    @Override
    public final void onItemSelected(String result, boolean isError) {
        if (!isError) {
            // A reply of "1" only shows a warning. Any other non-error reply replaces the expected
            // code, so after a successful resend the earlier code no longer matches.
            if (result.equals("1")) {
                AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.regenerate_otp));
            } else {
                otp = result;
                startResendTimer();
            }
        }
    }

    public void onResendCodeClick(View v) {
        HashMap<String, String> data = new HashMap<>();
        // Only the encrypted mobile number is sent; the activity itself is passed in as the
        // SelectionListener whose onItemSelected is shown below.
        data.put("mobile", AppUtils.encrypt(mobileNumber));

        new u4_2(this, this, ApiUrls.MOBILE_OTP, data, this, Boolean.TRUE).b();
    }

    public final void startResendTimer() {
        // Hides the resend link and shows the countdown layout while waiting.
        resendText.setVisibility(View.GONE);
        resendLayout.setVisibility(View.VISIBLE);

        // Cancelling the previous timer keeps two countdowns from running at once after a resend.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new OtpCountdownTimer(this, resendIntervalMillis, 9);
        countdownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer from running on after the activity is destroyed, and nulling
        // it lets a later null check see that no timer exists.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }
}
