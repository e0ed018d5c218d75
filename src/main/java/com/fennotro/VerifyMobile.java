/*
 * Asks for a ten-digit mobile number and checks with the server that an account uses it. If one
 * does, it opens VerifyOTP with the number and closes. requestState is set just before the
 * request, so onItemSelected acts only on the reply to this check.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.errors.InputUtils;

import com.paybillnew.R;

import app.handlers.TextChangeHandler;
import app.errors.ViewUtils;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;

public class VerifyMobile extends AppCompatActivity implements SelectionListener {

    public EditText mobileInput;
    public Button sendButton;
    /**
     * Stays 0 until the first send; replies that arrive while it is 0 are ignored.
     */
    public Integer requestState = 0;
    public final Integer stateOtpSent = 2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile);
        mobileInput = findViewById(R.id.txtMobileNumber);
        sendButton = findViewById(R.id.btnSend);
        mobileInput.addTextChangedListener(new TextChangeHandler(this, 5));
        ViewUtils.applyStyle(sendButton);
    }

    public void onSendClick(View view) {
        Boolean valid = true;
        // An empty field is reported first. Otherwise the trimmed text must be ten characters long
        // and pass AppUtils.isValidMobileNumber; for example, "987654321" has nine digits and gets
        // the valid-number error.
        if (InputUtils.textEquals(mobileInput, "")) {
            valid = false;
            mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileInput.requestFocus();
        } else if (mobileInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobileNumber(mobileInput.getText().toString().trim())) {
            valid = false;
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileInput.requestFocus();
        }

        if (valid) {
            HashMap<String, String> postData = new HashMap<>();
            // Posted under the key "mobile" in trimmed form, the same form later passed to
            // VerifyOTP.
            InputUtils.putTrimmedText(mobileInput, postData, "mobile");
            requestState = stateOtpSent;
            new u4_2(this, this, ApiUrls.CHECK_MOBILE, postData, VerifyMobile.this, true).b();
        }
    }

    @Override
    public final void onItemSelected(String message, boolean isError) {
        if (!isError) {
            if (requestState.compareTo(stateOtpSent) == 0) {
                // The codes are compared as strings through toString; a reply matching neither
                // code is ignored without a message.
                if (message.equals(ResponseCodes.NO_ACCOUNT.toString())) {
                    AppUtils.showToast(VerifyMobile.this, MessageType.WARNING, getResources().getString(R.string.no_account_registered_with_this_mobile_number));
                } else if (message.equals(ResponseCodes.ACCOUNT_FOUND.toString())) {
                    Intent intent3 = new Intent(VerifyMobile.this, VerifyOTP.class);
                    intent3.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                    startActivity(intent3);
                    // Finishing after starting VerifyOTP removes this screen from the back stack.
                    finish();
                }
            }
        }
    }
}
