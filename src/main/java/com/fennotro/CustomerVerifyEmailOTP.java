/*
 * Checks a one-time code sent by email against the value passed in by the caller, then opens
 * Registration with the mobile number, email and refer code. The code can be submitted from the
 * in-app keyboard, which calls onSelected, or by finishing entry in the OtpView; both routes end
 * in verifyOtp. A resend request replaces otp with the server's reply and restarts the 60-second
 * countdown, and onDestroy cancels that timer.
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

import com.mukesh.OtpView;
import com.paybillnew.R;
import com.fennotro.views.InAppKeyboard;

import app.handlers.CameraIconTouchListener;
import app.handlers.OtpCountdownTimer;

import app.errors.ClickEffects;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.BooleanCallback;
import app.util2.MessageType;
import app.util2.SelectionListener;

public class CustomerVerifyEmailOTP extends AppCompatActivity implements BooleanCallback, SelectionListener {

    public static final int DEFAULT = 0;

    public InAppKeyboard keyboard;
    public OtpView otpView;
    public String mobileNumber = "", otp = "", emailId = "";
    public LinearLayout resendLayout;
    public TextView resendText;
    /**
     * 60000 ms is 60 seconds, matching the "60" that onCreate puts in countText; the two values
     * must change together.
     */
    public final Long countdownMillis = 60000L;
    public TextView countText;
    /**
     * At most one countdown runs at a time, because startTimer cancels the previous timer before
     * it creates a new one.
     */
    private OtpCountdownTimer countdownTimer;

    public String referCode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_verify_email_o_t_p);

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendText = findViewById(R.id.tvResendOTP);
        countText = findViewById(R.id.count);

        Intent intent = getIntent();
        // All four extras must be present; if any is missing, every field keeps its empty string,
        // and no 6-digit entry can then equal the empty otp.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("OTP") && intent.hasExtra("EmailID") && intent.hasExtra("ReferCode")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            otp = intent.getStringExtra("OTP");
            emailId = intent.getStringExtra("EmailID");
            referCode = intent.getStringExtra("ReferCode");
        }

        countText.setText("60");
        startTimer();
        ClickEffects.attach(resendText);

        otpView.setOnTouchListener(new CameraIconTouchListener(this, 0));
        // The keyboard is given the OtpView's input connection, and this activity as its submit
        // listener, so its submit reaches onSelected.
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

        otpView.setOtpCompletionListener(b -> verifyOtp());
    }

    /**
     * Two checks in order: the trimmed entry must be exactly 6 characters, then it must equal otp
     * exactly. On a match Registration opens and this screen finishes, so back does not return to
     * it.
     */
    public final void verifyOtp() {
        Boolean flag = false;
        if (otpView.getText().toString().trim().equals("") || !(otpView.getText().toString().trim().length() == 6)) {
            AppUtils.showToast(CustomerVerifyEmailOTP.this, MessageType.WARNING, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else {
            flag = true;
        }

        if (flag) {
            if (!otpView.getText().toString().trim().equals(otp)) {
                otpView.setError(getResources().getString(R.string.please_enter_valid_otp));
                otpView.requestFocus();
            } else {
                Intent intent = new Intent(CustomerVerifyEmailOTP.this, Registration.class);
                intent.putExtra("MobileNumber", mobileNumber);
                intent.putExtra("EmailID", emailId);
                intent.putExtra("ReferCode", referCode);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Only a true value triggers verification; false is ignored.
     */
    @Override
    public final void onSelected(Boolean value) {
        if (value) {
            verifyOtp();
        }
    }


    /**
     * Replies "0" to "3" are shown as status toasts. Any other reply that is not an error becomes
     * the new otp and restarts the countdown; for example a reply of "482913" becomes the code the
     * user must type.
     */
    @Override
    public final void onItemSelected(String response, boolean isError) {
        if (!isError) {
            if (response.equals("0")) {
                AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.regenerate_otp));
            } else if (response.equals("1")) {
                AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.please_enter_valid_email_id));
            } else if (response.equals("2")) {
                AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.please_enter_email_id));
            } else if (response.equals("3")) {
                AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.company_email_id_not_found));
            } else {
                otp = response;
                startTimer();
            }
        }
    }

    /**
     * The email is passed through AppUtils.encrypt before being sent under the key "email", and
     * this activity is passed as the SelectionListener argument.
     */
    public void onResendCodeClick(View view) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", AppUtils.encrypt(emailId));

        u4_2 apiRequest = new u4_2(this, this, ApiUrls.RESEND_EMAIL_OTP, params, this, Boolean.TRUE);
        apiRequest.b();
    }

    /**
     * Hides the resend link and shows the countdown layout, cancelling any running timer first so
     * two countdowns never run at once.
     */
    public final void startTimer() {
        resendText.setVisibility(View.GONE);
        resendLayout.setVisibility(View.VISIBLE);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new OtpCountdownTimer(this, countdownMillis, 0);
        countdownTimer.start();
    }

    /**
     * Cancels the countdown so it cannot keep running after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }
}
