/*
 * Verifies a mobile number before registration: onSendClick checks the number and the terms
 * checkbox, sets requestState to otpRequestCode and passes the hashed number to u4_2. When
 * onItemSelected receives MOBILE_NOT_REGISTERED, it opens VerifyFirebaseMobileOTP with the number
 * as the MobileNumber extra and closes this screen. MOBILE_ALREADY_REGISTERED only shows an alert.
 * The clickable terms text is localised for Hindi and Marathi.
 */
package com.fennotro.other_services;

import validation.ValidationUtils;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.d_2;
import androidx.appcompat.widget.u4_2;

import app.errors.ViewUtils;
import app.handlers.SharedHelpers;
import app.handlers.TextChangeHandler;
import app.errors.InputUtils;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.ResponseCode;
import app.util2.SelectionListener;

import com.google.android.material.textfield.TextInputEditText;
import com.paybillnew.R;

import java.util.HashMap;

public class MobileVerification extends AppCompatActivity implements SelectionListener {

    public TextInputEditText txtMobileNumber;
    public Button btnSend;
    public CheckBox cbTerms;

    /**
     * Starts at 0, which differs from otpRequestCode (2), so a response arriving before
     * onSendClick runs is ignored.
     */
    public Integer requestState = 0;
    public final Integer otpRequestCode = 2;
    /**
     * The mobile number field under the name TextChangeHandler reads it by. Set in onCreate.
     */
    public TextInputEditText mobileNumberField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verification);

        txtMobileNumber = findViewById(R.id.txtMobileNumber);
        mobileNumberField = txtMobileNumber;
        btnSend = findViewById(R.id.btnSend);
        cbTerms = findViewById(R.id.cbTerms);

        String termsText = "Terms and Conditions";
        // Any language code other than "hi" or "mr" keeps the English phrase as the clickable span
        // text.
        if (AppUtils.getLanguageCode(this).equals("hi")) termsText = "नियम और शर्तों";
        else if (AppUtils.getLanguageCode(this).equals("mr")) termsText = "अटी व शर्तींशी";

        AppUtils.setClickableSpans(cbTerms, new Pair[]{
                new Pair<>(termsText, new d_2(this, 21))
        });

        txtMobileNumber.addTextChangedListener(new TextChangeHandler(this, 18));

        ViewUtils.prepareViews(btnSend);
    }

    /**
     * Checks run in order and stop at the first failure. The number must be non-empty, exactly 10
     * trimmed characters and accepted by AppUtils.isValidMobileNumber, and the terms box must be
     * ticked.
     */
    public void onSendClick(View view) {
        Boolean isValid = true;
        if (ValidationUtils.editTextEquals(txtMobileNumber, "")) {
            isValid = false;
            txtMobileNumber.setError(getResources().getString(R.string.please_enter_mobile_number));
            txtMobileNumber.requestFocus();
        } else if ((InputUtils.trimmedLength(txtMobileNumber) != 10) || (!AppUtils.isValidMobileNumber(txtMobileNumber.getText().toString().trim()))) {
            isValid = false;
            txtMobileNumber.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            txtMobileNumber.requestFocus();
        } else if (!cbTerms.isChecked()) {
            isValid = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_check_terms_and_conditions));
        }

        if (isValid) {
            HashMap<String, String> params = new HashMap<>();

            SharedHelpers.putHashedEditTextValue(txtMobileNumber, params, "mobile");

            requestState = otpRequestCode;
            new u4_2(this, this, ApiUrls.MOBILE_VERIFICATION, params, this, Boolean.TRUE).b();
        }
    }

    @Override
    public final void onItemSelected(String response, boolean isNetworkFailure) {
        // A network failure or an unrecognised response produces no feedback, and the screen stays
        // open.
        if (!isNetworkFailure) {
            if (requestState.compareTo(otpRequestCode) == 0) {
                if (response.equals(ResponseCode.MOBILE_NOT_REGISTERED.toString())) {
                    Intent intent = new Intent(MobileVerification.this, VerifyFirebaseMobileOTP.class);
                    // Passes the trimmed number under the key "MobileNumber", the same extra
                    // MemberRegistrationNew reads to pre-fill and lock its mobile field.
                    intent.putExtra("MobileNumber", txtMobileNumber.getText().toString().trim());
                    startActivity(intent);
                    finish();
                } else if (response.equals(ResponseCode.MOBILE_ALREADY_REGISTERED.toString())) {
                    AppUtils.showToast(this, MessageType.ALERT, getResources().getString(R.string.mobile_number_already_exists));
                }
            }
        }
    }
}
