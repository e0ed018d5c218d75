/*
 * Verifies a new customer's mobile number and email address with one-time codes, then registers
 * the customer. onCreate reads the "CustomerDetails" map from the launching intent, requests an
 * email code through sendEmailOtp and starts Firebase phone verification for the mobile number.
 * requestState records which request was made last, so onItemSelected can tell an email-code
 * answer from a registration answer. onVerifyOTPClick sends the registration only when
 * mobileOtpVerified and emailOtpVerified are both true. A successful registration sets RESULT_OK
 * and closes the screen.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.b1_2;
import androidx.appcompat.widget.u4_2;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;
import com.paybillnew.R;

import app.handlers.CustomerOtpCountDownTimer;
import app.handlers.OtpVerificationCallbacks;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.listeners.ActivityDialogListener;

import app.errors.ViewUtils;

public class CustomerVerifyOTP extends AppCompatActivity implements SelectionListener {

    public Button proceedButton;
    public FirebaseAuth auth;
    /**
     * mobile and email start empty and are filled from the intent map; pendingAction holds the
     * last email-code response that was not one of the error codes.
     */
    public String mobile = "", email = "", verificationId, pendingAction = "";
    public PhoneAuthProvider.ForceResendingToken resendToken;
    /**
     * Both flags start false and are cleared again by the send and resend paths; onVerifyOTPClick
     * will not register until both are true.
     */
    public Boolean mobileOtpVerified = false, emailOtpVerified = false;
    public HashMap customerDetails;
    public TextView emailOtpLabel, mobileOtpLabel, emailCountText, mobileCountText;
    public OtpView emailOtpView, mobileOtpView;
    public LinearLayout resendEmailLayout, resendMobileLayout;
    public TextView resendEmailText, resendMobileText;
    /**
     * Resend countdown length in milliseconds; 60000 ms matches the "60" written into
     * emailCountText when the countdown starts and the 60-second phone timeout.
     */
    public final Long timeoutMillis = 60000L;

    /**
     * Which request is outstanding: 0 before any request, STATE_EMAIL after sendEmailOtp,
     * STATE_REGISTER after onVerifyOTPClick.
     */
    public Integer requestState = 0;
    public final Integer STATE_EMAIL = 1;
    public final Integer STATE_REGISTER = 2;

    @Override
    public final void onItemSelected(String result, boolean isError) {
        if(!isError) {
            if(requestState.compareTo(STATE_EMAIL) == 0) {
                // Codes 0-3 report email OTP errors; any other response is kept and starts the resend countdown
                if(result.equals("0")) {
                    AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.regenerate_otp));
                }
                else if(result.equals("1")) {
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_email_id));
                }
                else if(result.equals("2")) {
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_email_id));
                }
                else if(result.equals("3")) {
                    AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.company_email_id_not_found));
                }
                else {
                    pendingAction = result;
                    // The label is reset to 60 to match timeoutMillis, and the resend link is
                    // hidden while the countdown layout is shown in its place.
                    emailCountText.setText("60");
                    resendEmailText.setVisibility(View.GONE);
                    resendEmailLayout.setVisibility(View.VISIBLE);
                    new CustomerOtpCountDownTimer(this, timeoutMillis, 0).start();
                }
            }
            else if(requestState.compareTo(STATE_REGISTER) == 0) {
                if(result.equals(ResponseCodes.code25.toString())) {
                    AppUtils.showToast(this, MessageType.SUCCESS, getResources().getString(R.string.registration_successful));
                    // The result intent names CustomerRegistration; finishing here returns
                    // RESULT_OK to the screen that started this one.
                    setResult(RESULT_OK, new Intent(this, CustomerRegistration.class));
                    finish();
                }
                else if(result.equals(ResponseCodes.code26.toString())) {
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.registration_failed));
                }
            }
        }
    }

    public boolean verifyInProgress = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_verify_otp);

        // Restores verifyInProgress during onCreate, before the phone verification below may set
        // it again.
        if(savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        getSupportActionBar().setTitle(R.string.registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        proceedButton = findViewById(R.id.btnProceed);
        mobileOtpLabel = findViewById(R.id.tvMobileOTP);
        mobileOtpView = findViewById(R.id.mobile_otp_view);
        emailOtpLabel = findViewById(R.id.tvEmailOTP);
        emailOtpView = findViewById(R.id.email_otp_view);
        resendEmailLayout = findViewById(R.id.resend_email_layout);
        resendEmailText = findViewById(R.id.tvResendEmailOTP);
        emailCountText = findViewById(R.id.email_count);
        resendMobileLayout = findViewById(R.id.resend_mobile_layout);
        resendMobileText = findViewById(R.id.tvResendMobileOTP);
        mobileCountText = findViewById(R.id.mobile_count);

        emailOtpView.setOtpCompletionListener(new ActivityDialogListener(this, 26));

        auth = FirebaseAuth.getInstance();
        // Created before verifyPhoneNumber is called, because that call needs it; it is kept in a
        // field so the resend path can pass the same callbacks.
        verificationCallbacks = new OtpVerificationCallbacks(this);

        customerDetails = new HashMap();
        Intent intent = getIntent();
        // Without this extra, customerDetails stays an empty map, no codes are requested, and
        // mobile and email stay empty.
        if(intent.hasExtra("CustomerDetails")) {
            customerDetails = (HashMap) intent.getSerializableExtra("CustomerDetails");
            mobile = (String) customerDetails.get("mobile");
            mobileOtpLabel.setText(getResources().getString(R.string.enter_otp_sent_to, mobile));

            email = (String) customerDetails.get("email");
            emailOtpLabel.setText(getResources().getString(R.string.enter_otp_sent_to, email));

            sendEmailOtp();

            try {
                // The stored number gets the +91 country code prefix, with a 60-second timeout;
                // verifyInProgress becomes true only if the call does not throw.
                PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobile, 60, TimeUnit.SECONDS, this, verificationCallbacks);
                verifyInProgress = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mobileOtpView.setOtpCompletionListener(new b1_2(this, 26));

        ViewUtils.prepareViews(proceedButton);
    }

    /**
     * Clears the email flag and field first so an earlier verification no longer counts, and sets
     * requestState before the call so the answer reaches the email branch of onItemSelected.
     */
    public final void sendEmailOtp() {
        emailOtpVerified = false;
        emailOtpView.setText("");

        HashMap params2 = new HashMap();
        params2.put("email", AppUtils.encrypt(email));
        requestState = STATE_EMAIL;
        new u4_2(this, this, ApiUrls.SEND_EMAIL_OTP, params2, this, true).b();
    }

    public void onVerifyOTPClick(View view) {
        // Mobile is checked first, so when both codes are unverified only the mobile message
        // appears.
        Boolean isValid = true;
        if(!mobileOtpVerified) {
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_mobile_otp));
            isValid = false;
        } else if(!emailOtpVerified) {
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_email_otp));
            isValid = false;
        }

        if(isValid) {
            if(mobileOtpVerified && emailOtpVerified) {
                HashMap params = new HashMap();
                // Every entry of customerDetails is copied under the same key, with its value
                // passed through AppUtils.encrypt; keys and values must be Strings or the casts
                // throw ClassCastException.
                Set set = customerDetails.keySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = (String) customerDetails.get(key);
                    value = AppUtils.encrypt(value);
                    params.put(key, value);
                }

                requestState = STATE_REGISTER;
                new u4_2(this, this, ApiUrls.CUSTOMER_REGISTRATION, params, this, true).b();
            }
        }
    }

    public OtpVerificationCallbacks verificationCallbacks;

    /**
     * Clears the mobile flag and field, then repeats verifyPhoneNumber with the same number,
     * timeout and callbacks plus the stored resendToken; exceptions are only printed.
     */
    public void onResendMobileCodeClick(View view) {
        mobileOtpVerified = false;
        mobileOtpView.setText("");
        try {
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobile, 60, TimeUnit.SECONDS, this, verificationCallbacks, resendToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResendEmailCodeClick(View view) {
        sendEmailOtp();
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key must match the one written in onSaveInstanceState; when the key is absent,
        // getBoolean returns false.
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("key_verify_in_progress", verifyInProgress);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow enabled in onCreate behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
