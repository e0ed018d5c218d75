/*
 * Takes a remitter's mobile number on an in-app keyboard, checks it, and routes the user by the
 * status of the verification request. onSelected validates the number and the terms checkbox, then
 * sendMobileVerification posts the encrypted number. onBeneficiariesLoaded branches on the
 * returned status code: it opens the beneficiary list, remitter registration or a
 * verification-code screen. Registration and verification are both opened with request code 1234,
 * and a RESULT_OK from either sends the verification again. The bank_mt and upi_mt flags received
 * here are passed on unchanged to the beneficiary list.
 */
package com.fennotro.money_transfer.dmt.instant_pay;

import validation.ValidationUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Pair;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.d_2;
import androidx.appcompat.widget.x_2;

import app.errors.ViewUtils;
import app.handlers.CameraIconTouchListener;
import app.handlers.TextChangeHandler;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.BooleanCallback;
import app.util2.MessageType;
import app.util2.ResponseCodes;

import com.google.android.material.textfield.TextInputEditText;
import com.paybillnew.R;
import com.fennotro.views.InAppKeyboard;

import instpay.BeneficiaryResultListener;

import java.util.ArrayList;
import java.util.HashMap;

public class INSTPayMobileVerification extends AppCompatActivity implements BooleanCallback, BeneficiaryResultListener {

    public TextInputEditText mobileNumberInput;
    public InAppKeyboard keyboard;
    public CheckBox termsCheckBox;
    /**
     * onCreate reads at most one of these from the intent, but both are always forwarded to
     * INSTPayBeneficiaries.
     */
    public Boolean bankMt = false, upiMt = false;

    @Override
    public final void onSelected(Boolean yes) {
        // A false argument does nothing. The checks run in order and only the first failure shows
        // a toast: empty input, then a length other than 10 or a number rejected by
        // isValidMobileNumber, then an unticked terms box. For example, a 9-digit number gets the
        // valid-number message even when the terms box is unticked.
        if (yes) {
            Boolean valid = true;
            if (ValidationUtils.isEmpty(mobileNumberInput, "")) {
                valid = false;
                AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_mobile_number));
            } else if (ViewUtils.trimmedLength(mobileNumberInput) != 10 || !AppUtils.isValidMobileNumber(mobileNumberInput.getText().toString().trim())) {
                valid = false;
                AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_mobile_number));
            } else {
                if (termsCheckBox.isChecked()) {
                    valid = true;
                } else {
                    valid = false;
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_check_terms_and_conditions));
                }
            }

            if (valid) {
                sendMobileVerification();
            }
        }

    }

    @Override
    public final void onBeneficiariesLoaded(String statusCode, String remitterId, String responseMessage, String remitterName, String mobileNumber, String transLimit, String totalUsedLimit, String remainingLimit, ArrayList beneficiaries, String impsStatus, String neftStatus) {
        // code48 with message "1" opens INSTPayBeneficiaries with the nine extras it requires plus
        // both flags, then closes this screen. code48 with any other message, and code49, do
        // nothing.
        if (statusCode.equals(ResponseCodes.code48.toString())) {
            if (responseMessage.equals("1")) {
                Intent intent = new Intent(this, INSTPayBeneficiaries.class);
                intent.putExtra("name", remitterName);
                intent.putExtra("mobile", mobileNumber);
                intent.putExtra("total", transLimit);
                intent.putExtra("consumed", totalUsedLimit);
                intent.putExtra("remaining", remainingLimit);
                intent.putExtra("beneficiaryList", beneficiaries);
                intent.putExtra("imps",impsStatus);
                intent.putExtra("neft", neftStatus);
                intent.putExtra("remitter_id",remitterId);
                intent.putExtra("bank_mt",bankMt);
                intent.putExtra("upi_mt",upiMt);
                startActivity(intent);
                finish();
            }
        } else if (statusCode.equals(ResponseCodes.code49.toString())) {
            // do nothing
        } else if (statusCode.equals(ResponseCodes.code50.toString())) {
            Intent intent = new Intent(this, INSTPayRemitterRegistration.class);
            // The trimmed input is passed on, not the mobileNumber argument.
            intent.putExtra("MobileNumber", mobileNumberInput.getText().toString().trim());
            startActivityForResult(intent, 1234);
        } else if (statusCode.equals(ResponseCodes.code51.toString())) {
            Intent intent = new Intent(this, INSTPayRemitterVerificationCode.class);
            intent.putExtra("MobileNumber", mobileNumberInput.getText().toString().trim());
            // Only the verification-code screen also receives the remitter id from the response.
            intent.putExtra("RemitterID", remitterId);
            startActivityForResult(intent, 1234);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            // Sends the same number again so the status is checked again after registration or
            // verification.
            sendMobileVerification();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instpay_mobile_verification);

        mobileNumberInput = findViewById(R.id.txtMobileNumber);
        keyboard = findViewById(R.id.keyboard);
        termsCheckBox = findViewById(R.id.cbTerms);

        mobileNumberInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
        mobileNumberInput.setTextIsSelectable(true);

        mobileNumberInput.setOnTouchListener(new CameraIconTouchListener(this, 10));

        mobileNumberInput.addTextChangedListener(new TextChangeHandler(this, 8));

        // The input connection taken from the field is given to the in-app keyboard, and this
        // activity, a BooleanCallback, becomes the keyboard's submit listener.
        InputConnection inputConnection = mobileNumberInput.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);
        keyboard.setSubmitListener(this);

        Intent intent = getIntent();
        // When bank_mt is present, upi_mt is not read, so upiMt stays false.
        if (intent.hasExtra("bank_mt")) {
            bankMt = intent.getBooleanExtra("bank_mt", false);
        } else {
            if (intent.hasExtra("upi_mt")) {
                upiMt = intent.getBooleanExtra("upi_mt", false);
            }
        }

        // Set clickable span for terms and conditions
        String label;
        // The link label follows the app language: "hi" and "mr" each get their own text, and any
        // other code gets the English label.
        if (AppUtils.getLanguageCode(this).equals("hi")) {
            label = "नियम और शर्तों";
        } else if (AppUtils.getLanguageCode(this).equals("mr")) {
            label = "अटी व शर्तींशी";
        } else {
            label = "Terms and Conditions";
        }
        AppUtils.setClickableSpans(termsCheckBox, new Pair[]{new Pair<>(label, new d_2(this, 11))});
    }

    public final void sendMobileVerification() {
        HashMap<String, String> postData = new HashMap<>();
        // Uses the same encrypted "mobile_number" field as
        // INSTPayBeneficiaries.fetchBeneficiaries, but posts it to ApiUrls.MOBILE_VERIFICATION.
        postData.put("mobile_number", AppUtils.encrypt(mobileNumberInput.getText().toString().trim()));
        x_2 task = new x_2(this, this, ApiUrls.MOBILE_VERIFICATION, postData, this, true, 6);
        task.d();
    }
}
