/*
 * Checks an email address with the server, then requests an email OTP and opens
 * CustomerVerifyEmailOTP. onSendClick validates the field and posts it to ApiUrls.checkEmail with
 * currentState set to requestState. For a notRegistered reply, onItemSelected posts the same email
 * to ApiUrls.sendEmailOtp with currentState set to verifyState. For the verify reply, it either
 * shows a toast for codes 0 to 3 or forwards the reply as the OTP. The mobile number and refer
 * code arrive as intent extras and are passed on unchanged.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.errors.ViewUtils;
import app.errors.ButtonUtils;

import com.paybillnew.R;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;

public class CustomerEmailVerification extends AppCompatActivity implements SelectionListener {

    public EditText emailField;
    public Button sendButton;
    public String mobileNumber = "", referCode = "";
    // Tells which request the next server response belongs to
    public Integer currentState = 0;
    /**
     * The two values only need to differ from each other and from the starting 0; a reply that
     * arrives while currentState is still 0 matches neither branch and is ignored.
     */
    public final Integer verifyState = 3, requestState = 4;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_email_verification);
        emailField = findViewById(R.id.txtEmailID);
        sendButton = findViewById(R.id.btnSend);
        Intent intent = getIntent();
        // Both extras must be present; if either is missing, both fields keep their empty-string
        // defaults and are still forwarded.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            referCode = intent.getStringExtra("ReferCode");
        }
        ButtonUtils.setUp(sendButton);
    }

    @Override
    public final void onItemSelected(String result, boolean error) {
        if (!error) {
            if (currentState.compareTo(verifyState) == 0) {
                // Replies 0 to 3 are error codes for the OTP request. Any other string is taken as
                // the OTP itself; for example, a reply of 482913 opens the OTP screen with OTP
                // 482913 and closes this one.
                if (result.equals("0")) {
                    AppUtils.showToast(CustomerEmailVerification.this, MessageType.error, getResources().getString(R.string.regenerate_otp));
                } else if (result.equals("1")) {
                    AppUtils.showToast(CustomerEmailVerification.this, MessageType.warning, getResources().getString(R.string.please_enter_valid_email_id));
                } else if (result.equals("2")) {
                    AppUtils.showToast(CustomerEmailVerification.this, MessageType.warning, getResources().getString(R.string.please_enter_email_id));
                } else if (result.equals("3")) {
                    AppUtils.showToast(CustomerEmailVerification.this, MessageType.error, getResources().getString(R.string.company_email_id_not_found));
                } else {
                    Intent intent = new Intent(CustomerEmailVerification.this, CustomerVerifyEmailOTP.class);
                    intent.putExtra("MobileNumber", mobileNumber);
                    intent.putExtra("EmailID", emailField.getText().toString().trim());
                    intent.putExtra("OTP", result);
                    intent.putExtra("ReferCode", referCode);
                    startActivity(intent);
                    finish();
                }
            } else if (currentState.compareTo(requestState) == 0) {
                // A reply other than notRegistered or alreadyRegistered shows nothing and leaves
                // currentState at requestState.
                if (result.equals(ResponseCodes.notRegistered.toString())) {
                    String url = ApiUrls.sendEmailOtp, requestType = "email";
                    HashMap<String, String> data = new HashMap<>();
                    ViewUtils.putTrimmedText(emailField, data, requestType);
                    // The state must switch before the second request goes out. That way its reply
                    // is read by the verify branch instead of being checked again as a
                    // registration code.
                    currentState = verifyState;
                    new u4_2(CustomerEmailVerification.this, CustomerEmailVerification.this, url, data, CustomerEmailVerification.this, Boolean.TRUE).b();
                } else if (result.equals(ResponseCodes.alreadyRegistered.toString())) {
                    AppUtils.showToast(CustomerEmailVerification.this, MessageType.error, getResources().getString(R.string.email_id_already_exists));
                }
            }
        }
    }

    public void onSendClick(View view) {
        Boolean valid;
        // The first check that fails sets the field error and focus; valid stays false and no
        // request is made.
        if (ViewUtils.textEquals(emailField, "")) {
            valid = false;
            emailField.setError(getResources().getString(R.string.please_enter_email_id));
            emailField.requestFocus();
        } else if (!ViewUtils.textEquals(emailField, "") && !Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches()) {
            valid = false;
            emailField.setError(getResources().getString(R.string.please_enter_valid_email_id));
            emailField.requestFocus();
        } else {
            valid = true;
        }

        if (valid) {
            String url = ApiUrls.checkEmail, requestType = "email";
            HashMap<String, String> data = new HashMap<>();
            ViewUtils.putTrimmedText(emailField, data, requestType);
            // Set before the call so that the checkEmail reply is handled by the requestState
            // branch.
            currentState = requestState;
            new u4_2(CustomerEmailVerification.this, CustomerEmailVerification.this, url, data, CustomerEmailVerification.this, Boolean.TRUE).b();
        }
    }
}
