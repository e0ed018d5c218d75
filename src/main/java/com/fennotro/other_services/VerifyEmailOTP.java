/*
 * Checks an emailed one-time code against otpCode and, on a match, moves on to MemberRegistration
 * with the mobile number and email. otpCode starts as the "OTP" intent extra and is replaced after
 * each successful resend, so the check itself is local and sends no request. Input comes from the
 * in-app keyboard, which is wired to the OtpView's input connection and has this activity as its
 * submit listener. A 60-second OtpCountdownTimer controls when resending is offered and restarts
 * with every new code.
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

import app.errors.ViewStyleUtils;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.BooleanCallback;
import app.util2.CallbackAdapter;
import app.util2.MessageType;
import app.util2.SelectionListener;

public class VerifyEmailOTP extends AppCompatActivity implements BooleanCallback, SelectionListener {

    public final static int NO_ACTION = 0;

    public InAppKeyboard keyboard;

    public String mobileNumber = "", otpCode = "", emailId = "";
    public OtpView otpView;
    public TextView resendTextView;
    public LinearLayout resendLayout;
    public TextView countdownView;
    public final Long resendTimeoutMillis = Long.valueOf(60000);
    private OtpCountdownTimer countdownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email_o_t_p);

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendTextView = findViewById(R.id.tvResendOTP);
        countdownView = findViewById(R.id.count);

        Intent intent = getIntent();
        // All three extras must be present; otherwise the fields stay empty, and no typed code can
        // equal the empty otpCode because verifyOtp requires six characters.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("OTP") && intent.hasExtra("EmailID")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            otpCode = intent.getStringExtra("OTP");
            emailId = intent.getStringExtra("EmailID");
        }

        // The starting text matches resendTimeoutMillis: 60000 ms is 60 seconds.
        countdownView.setText("60");
        startResendTimer();

        ViewStyleUtils.applyStyle(resendTextView);
        otpView.setOnTouchListener(new CameraIconTouchListener(this, 13));
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

        otpView.setOtpCompletionListener(new CallbackAdapter(this, 13));
    }

    @Override
    public void onSelected(Boolean Select) {
        // Only true triggers verification; a false value does nothing.
        if (Select) {
            verifyOtp();
        }
    }

    public void verifyOtp() {
        Boolean proceed;
        // The trimmed text must be exactly six characters, and the length test also covers the
        // empty case; for example 12345 shows the warning and keeps focus on the field.
        if (otpView.getText().toString().trim().equals("") || (otpView.getText().toString().trim().length() != 6)) {
            proceed = false;
            AppUtils.showToast(VerifyEmailOTP.this, MessageType.WARNING , getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else {
            proceed = true;
        }

        if (proceed) {
            // A wrong code sets an error on the field and leaves the screen open; only a match
            // moves on, and finish removes this screen from the back stack.
            if (!otpView.getText().toString().trim().equals(otpCode)) {
                otpView.setError(getResources().getString(R.string.please_enter_valid_otp));
                otpView.requestFocus();
            } else {
                Intent intent = new Intent(VerifyEmailOTP.this, MemberRegistration.class);
                intent.putExtra("MobileNumber", mobileNumber);
                intent.putExtra("EmailID", emailId);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onItemSelected(String data, boolean isError) {
        if (!isError) {
            // The resend reply is a bare string. The values 0 to 3 are error codes shown as
            // toasts, and the old code stays valid. Any other value becomes the new code and
            // restarts the timer.
            if (data.equals("0")) {
                AppUtils.showToast(VerifyEmailOTP.this, MessageType.ERROR, getResources().getString(R.string.regenerate_otp));
            } else if (data.equals("1")) {
                AppUtils.showToast(VerifyEmailOTP.this, MessageType.WARNING, getResources().getString(R.string.please_enter_valid_email_id));
            } else if (data.equals("2")) {
                AppUtils.showToast(VerifyEmailOTP.this, MessageType.WARNING, getResources().getString(R.string.please_enter_email_id));
            } else if (data.equals("3")) {
                AppUtils.showToast(VerifyEmailOTP.this, MessageType.ERROR, getResources().getString(R.string.company_email_id_not_found));
            } else {
                otpCode = data;

                startResendTimer();
            }
        }
    }

    public void onResendCodeClick(View view) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", AppUtils.encrypt(emailId));

        new u4_2(VerifyEmailOTP.this, this, ApiUrls.RESEND_EMAIL_OTP, params, VerifyEmailOTP.this, true).b();
    }

    public void startResendTimer() {
        // While the countdown runs, the resend link is hidden and the countdown layout is shown.
        resendTextView.setVisibility(View.GONE);
        resendLayout.setVisibility(View.VISIBLE);

        // Any earlier timer is cancelled first, so a resend during a countdown does not leave two
        // timers updating the same views.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new OtpCountdownTimer(this, resendTimeoutMillis, 7);
        countdownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the timer from touching views after the activity is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }
}
