/*
 * Checks a mobile number with the server before sign-up continues. onCreate closes the screen when
 * login_pref holds a username and password, or google_login_pref holds an email and pass.
 * Otherwise it asks FirebaseDynamicLinks for a link in the launching intent, handing success to
 * TaskResultListener and failure to ApiFailureHandler. onSendClick validates a ten-character
 * number and posts it to ApiUrls.checkMobile under requestState. onItemSelected then opens
 * CustomerVerifyMobileOTP for a notRegistered reply, or shows a toast for alreadyRegistered.
 */
package com.fennotro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.errors.ViewUtils;
import app.errors.ButtonUtils;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.paybillnew.R;

import app.callbacks.TaskResultListener;

import app.handlers.ApiFailureHandler;
import app.handlers.TextChangeHandler;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;

public class CustomerMobileVerification extends AppCompatActivity implements SelectionListener {

    public EditText mobileField;
    public Button sendButton;
    public LinearLayout referLayout;
    public TextView referMessage;
    // Tells which request the next server response belongs to
    public Integer currentState = 0;
    /**
     * Only this one state is used; currentState starts at 0, so any reply before the first send is
     * ignored.
     */
    public final Integer requestState = 2;
    /**
     * Forwarded as the ReferCode extra; it stays an empty string unless it is set before the reply
     * arrives.
     */
    public String referCode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_mobile_verification);
        mobileField = findViewById(R.id.txtMobileNumber);
        sendButton = findViewById(R.id.btnSend);
        referLayout = findViewById(R.id.refer_layout);
        referMessage = findViewById(R.id.tvReferMessage);

        SharedPreferences pref = getSharedPreferences("login_pref", MODE_PRIVATE);
        SharedPreferences googleLoginPref = getSharedPreferences("google_login_pref", MODE_PRIVATE);
        // Either stored login counts as signed in. finish() does not return, so the text listener
        // and button setup below still run.
        if ((pref.contains("username") && pref.contains("password")) || (googleLoginPref.contains("email") && googleLoginPref.contains("pass"))) {
            finish();
        } else {
            // An exception while registering the link listeners is only printed; the screen stays
            // usable and referCode keeps its empty default.
            try {
                FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                        .addOnSuccessListener(CustomerMobileVerification.this, new TaskResultListener(CustomerMobileVerification.this, 1))
                        .addOnFailureListener(CustomerMobileVerification.this, new ApiFailureHandler(CustomerMobileVerification.this, 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mobileField.addTextChangedListener(new TextChangeHandler(this, 0));
        ButtonUtils.setUp(sendButton);
    }

    public void onSendClick(View view) {
        Boolean valid;
        if (ViewUtils.textEquals(mobileField, "")) {
            valid = false;
            mobileField.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileField.requestFocus();
        } else if (mobileField.getText().toString().trim().length() != 10 || !AppUtils.isValidMobileNumber(mobileField.getText().toString().trim())) {
            valid = false;
            mobileField.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileField.requestFocus();
        } else {
            valid = true;
        }

        if (valid) {
            String url = ApiUrls.checkMobile, requestType = "mobile";
            HashMap<String, String> data = new HashMap<>();
            ViewUtils.putTrimmedText(mobileField, data, requestType);
            // Set before the request so that the checkMobile reply is handled by the requestState
            // branch.
            currentState = requestState;
            new u4_2(CustomerMobileVerification.this, CustomerMobileVerification.this, url, data, CustomerMobileVerification.this, Boolean.TRUE).b();
        }
    }

    @Override
    public final void onItemSelected(String result, boolean error) {
        if (!error) {
            if (currentState.compareTo(requestState) == 0) {
                if (result.equals(ResponseCodes.notRegistered.toString())) {
                    // The number is read from the field again when the reply arrives, so an edit
                    // made while the request is pending is what gets forwarded.
                    Intent intent = new Intent(CustomerMobileVerification.this, CustomerVerifyMobileOTP.class);
                    intent.putExtra("MobileNumber", mobileField.getText().toString().trim());
                    intent.putExtra("ReferCode", referCode);
                    startActivity(intent);
                    // finish() removes this screen from the back stack, so Back from the OTP
                    // screen does not return here.
                    finish();
                } else if (result.equals(ResponseCodes.alreadyRegistered.toString())) {
                    AppUtils.showToast(CustomerMobileVerification.this, MessageType.error, getResources().getString(R.string.mobile_number_already_exists));
                }
            }
        }
    }
}
