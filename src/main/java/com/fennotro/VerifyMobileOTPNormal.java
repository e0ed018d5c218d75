/*
 * Verifies a six-digit SMS code that the caller already supplied in the intent extra OTP, then
 * sends the user onward according to one flow flag. The code can be typed on the in-app keyboard
 * or filled in from an SMS the user agrees to share through the SMS User Consent API. A match
 * against the stored otp chooses the next step: registration, Google registration, forgot
 * password, login, or isDtRegistration. A resend replaces otp with the one in the server reply and
 * restarts the 60-second countdown; this activity cancels that timer on destroy.
 */
package com.fennotro;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.b1_2;
import androidx.appcompat.app.l0_2;
import androidx.appcompat.widget.u4_2;
import androidx.fragment.app.g_2;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.mukesh.OtpView;
import com.paybillnew.R;
import com.fennotro.b2c.UserRegistration;
import com.fennotro.other_services.EmailVerification;
import com.fennotro.views.InAppKeyboard;

import app.handlers.CameraIconTouchListener;
import app.handlers.OtpCountdownTimer;

import app.errors.ViewUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.BooleanCallback;
import app.util2.MessageType;
import app.util2.SelectionListener;

import org.json.JSONObject;

public class VerifyMobileOTPNormal extends AppCompatActivity implements BooleanCallback, SelectionListener {

    public static final int DEFAULT_CODE = 0;
    public OtpView otpView;
    public InAppKeyboard keyboard;
    public LinearLayout resendLayout;
    public TextView resendText, countText;
    /**
     * otp is the code that input is compared against; it comes from the intent and is replaced by
     * each successful resend.
     */
    public String otp = "", mobileNumber = "", referCode = "", password = "";
    public final Long resendDelay = 60000L;
    private OtpCountdownTimer countdownTimer;
    /**
     * At most one flag is read from the intent: the first one found, in the order checked in
     * onCreate. If none is set, a correct code leaves the screen open.
     */
    public Boolean isRegistration = false, isGoogleRegistration = false, isForgotPassword = false, isLoginOtp = false, isDtRegistration = false;

    /**
     * l0_2, built with code 3, is registered for SMS_RETRIEVED broadcasts while the activity is
     * resumed.
     */
    public final l0_2 smsReceiver = new l0_2(this, 3);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile_otpnormal);
        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendText = findViewById(R.id.tvResendOTP);
        countText = findViewById(R.id.count);

        Intent intent = getIntent();
        // Both MobileNumber and OTP are required; without them every field keeps its empty default
        // and no flag is set.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("OTP")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            otp = intent.getStringExtra("OTP");

            // ReferCode and Password exclude each other: when ReferCode is present, Password is
            // not read even if it was supplied.
            if (intent.hasExtra("ReferCode")) {
                referCode = intent.getStringExtra("ReferCode");
            } else if (intent.hasExtra("Password")) {
                password = intent.getStringExtra("Password");
            }

            // Because this is an else-if chain, an intent carrying both isRegistration and
            // isLoginOTP sets only isRegistration.
            if (intent.hasExtra("isRegistration")) {
                isRegistration = intent.getBooleanExtra("isRegistration", false);
            } else if (intent.hasExtra("isGoogleRegistration")) {
                isGoogleRegistration = intent.getBooleanExtra("isGoogleRegistration", false);
            } else if (intent.hasExtra("isForgotPassword")) {
                isForgotPassword = intent.getBooleanExtra("isForgotPassword", false);
            } else if (intent.hasExtra("isLoginOTP")) {
                isLoginOtp = intent.getBooleanExtra("isLoginOTP", false);
            } else if (intent.hasExtra("isDTRegistration")) {
                isDtRegistration = intent.getBooleanExtra("isDTRegistration", false);
            }
        }

        countText.setText("60");

        // The countdown starts at once; no send happens here because the code arrives through the
        // intent.
        startCountdown();
        ViewUtils.applyStyle(resendText);
        otpView.setOnTouchListener(new CameraIconTouchListener(this, 5));
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);
        otpView.setOtpCompletionListener(new b1_2(this, 29));

        SmsRetrieverClient client = SmsRetriever.getClient(this);
        // A null sender lets the consent prompt accept a message from any sender. onActivityResult
        // handles request code 2 with the message text.
        client.startSmsUserConsent(null);

    }

    /**
     * The receiver is registered on every resume and unregistered in onPause, so it listens only
     * while the screen is in the foreground. The permission argument accepts broadcasts only from
     * holders of the Play services SEND permission.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Receive incoming SMS broadcasts sent by Play services
        registerReceiver(smsReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), "com.google.android.gms.auth.api.phone.permission.SEND", null);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK is handled; a declined consent leaves the view
        // unchanged.
        if (requestCode == 2 /* SMS Consent */) {
            if (resultCode == RESULT_OK) {
                //Get SMS message content
                String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                // Extract the one-time code from the message.
                Pattern pattern = Pattern.compile("(\\d{6})"); // Assuming 6-digit OTP
                Matcher matcher = pattern.matcher(message);

                // The first run of six digits wins. For example, "Your code 123456 expires soon"
                // fills in 123456, and "1234567" also gives 123456; with no such run, the view is
                // set to an empty string.
                String code = "";
                if (matcher.find()) {
                    code = matcher.group(0);

                }
                otpView.setText(code);

            }
        }
    }

    public final void verifyOtp() {
        Boolean valid = true;
        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            valid = false;
            AppUtils.showToast(VerifyMobileOTPNormal.this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }

        if (valid) {
            // The comparison is made against the locally held otp; no server call verifies it.
            if (!otpView.getText().toString().trim().equals(otp)) {
                otpView.setError(getResources().getString(R.string.please_enter_valid_otp));
                otpView.requestFocus();
            } else {
                Intent intent;
                // The flags are checked in the same order as in onCreate. Every branch except
                // login and the no-flag case falls through to finish.
                if (isRegistration) {
                    intent = new Intent(VerifyMobileOTPNormal.this, MobileNumberVerified.class);
                    intent.putExtra("MobileNumber", mobileNumber);
                    intent.putExtra("ReferCode", referCode);
                    startActivity(intent);
                } else if (isGoogleRegistration) {
                    intent = new Intent(VerifyMobileOTPNormal.this, UserRegistration.class);
                    // Google registration starts no activity; it returns RESULT_OK to the caller
                    // with an intent aimed at UserRegistration.
                    setResult(RESULT_OK, intent);
                } else if (isForgotPassword) {
                    intent = new Intent(VerifyMobileOTPNormal.this, ForgotPassword.class);
                    intent.putExtra("MobileNumber", mobileNumber);
                    startActivity(intent);
                } else if (isLoginOtp) {
                    // Login saves the credentials and hands off to g_2, then returns before
                    // finish, so this activity is not closed here.
                    AppUtils.saveLoginCredentials(this, mobileNumber, password);
                    new g_2(true, false).b(VerifyMobileOTPNormal.this, this);
                    return;
                } else if (isDtRegistration) {
                    intent = new Intent(VerifyMobileOTPNormal.this, EmailVerification.class);
                    intent.putExtra("MobileNumber", mobileNumber);
                    startActivity(intent);
                } else {
                    // With no flag set, a correct code leaves the screen open.
                    return;
                }
                finish();
            }
        }
    }

    @Override
    public final void onSelected(Boolean result) {
        if (result)
            verifyOtp();
    }

    @Override
    public final void onItemSelected(String message, boolean isError) {
        if (!isError) {
            // The resend reply is expected as JSON with a string status. "1" brings a new otp; any
            // other value shows the server's message; an unparseable reply shows a generic error.
            try {
                JSONObject obj = new JSONObject(message);
                String status1 = obj.getString("status");
                if (status1.equals("1")) {
                    otp = obj.getString("otp");
                    startCountdown();
                } else {
                    String msg = obj.getString("message");
                    AppUtils.showToast(VerifyMobileOTPNormal.this, MessageType.ERROR, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(VerifyMobileOTPNormal.this, MessageType.ERROR, "Unable to resend OTP. Please try again.");
            }
        }
    }

    @Override
    public final void onPause() {
        // unregisterReceiver throws if the receiver is not registered; the exception is caught and
        // logged so super.onPause is still reached.
        try {
            if (smsReceiver != null)
                unregisterReceiver(smsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    public void onResendCodeClick(View view) {
        HashMap<String, String> postData = new HashMap<>();
        // The number goes through AppUtils.encrypt before it is posted.
        postData.put("mobile", AppUtils.encrypt(mobileNumber));
        new u4_2(this, this, ApiUrls.SEND_MOBILE_OTP, postData, VerifyMobileOTPNormal.this, true).b();
    }

    public final void startCountdown() {
        // Hides the resend link and shows the countdown row while the new 60000 ms timer runs.
        resendText.setVisibility(View.GONE);
        resendLayout.setVisibility(View.VISIBLE);
        // Any earlier timer is cancelled first, so a resend never leaves two countdowns running.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new OtpCountdownTimer(VerifyMobileOTPNormal.this, resendDelay, 4);
        countdownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelled so the timer does not fire into a destroyed activity; it is then set to null
        // to match the null checks.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }
}
