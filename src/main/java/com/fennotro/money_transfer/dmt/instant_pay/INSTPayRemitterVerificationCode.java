/*
 * Takes a six-character OTP and posts it for one of two flows, chosen by the launching intent.
 * Remitter verification needs RemitterID and MobileNumber, plus an optional isRegistration.
 * Beneficiary deletion needs RemitterID, BeneficiaryID and isDeleteBeneficiary. An InAppKeyboard
 * types into the OtpView, and its submit action reaches onSelected, which calls submitOtp.
 * submitOtp picks the URL and parameters from the mode flags set in onCreate, and onItemSelected
 * finishes with RESULT_OK on success so the launching screen can continue.
 */
package com.fennotro.money_transfer.dmt.instant_pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.mukesh.OtpView;
import com.paybillnew.R;
import com.fennotro.views.InAppKeyboard;

import app.callbacks.ActionCallback;

import app.handlers.CameraIconTouchListener;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.BooleanCallback;
import app.util2.MessageType;
import app.util2.SelectionListener;

import org.json.JSONException;
import org.json.JSONObject;

public class INSTPayRemitterVerificationCode extends AppCompatActivity implements BooleanCallback, SelectionListener {

    public TextView messageView;
    public OtpView otpView;
    public InAppKeyboard keyboard;

    /**
     * These are filled from intent extras in onCreate. mobileNumber is sent only in the
     * verification flow, and beneficiaryId only in the delete flow.
     */
    public String remitterId, mobileNumber, beneficiaryId;
    /**
     * submitOtp and onItemSelected branch on these mode flags. Both default to false, which gives
     * plain remitter verification.
     */
    public Boolean isRegistration = false, isDeleteBeneficiary = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instpay_remitter_verification_code);

        otpView = findViewById(R.id.otp_view);
        keyboard = findViewById(R.id.keyboard);
        messageView = findViewById(R.id.tvMessage);

        otpView.setOnTouchListener(new CameraIconTouchListener(this, 11));
        // The keyboard writes through an InputConnection created from the OtpView, so key presses
        // land in the OTP field. The submit listener is this activity, through onSelected.
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

        Intent intent = getIntent();
        // Without a RemitterID extra, neither flow is set up: remitterId stays null and the
        // message text is left unset.
        if(intent.hasExtra("RemitterID")) {
            remitterId = intent.getStringExtra("RemitterID");

            // MobileNumber takes priority. If it and BeneficiaryID are both present, the
            // verification flow is chosen and delete mode stays off.
            if(intent.hasExtra("MobileNumber")) {
                mobileNumber = intent.getStringExtra("MobileNumber");
                String mobileNumberText = getResources().getString(R.string.verification_code_msg) + " " + mobileNumber;
                messageView.setText(mobileNumberText);

                if(intent.hasExtra("isRegistration")) {
                    isRegistration = intent.getBooleanExtra("isRegistration", false);
                }
            } else if (intent.hasExtra("BeneficiaryID") && intent.hasExtra("isDeleteBeneficiary")) {
                beneficiaryId = intent.getStringExtra("BeneficiaryID");
                String message = getResources().getString(R.string.verification_code_msg) + " " + getResources().getString(R.string.mobile_number);
                messageView.setText(message);
                isDeleteBeneficiary = intent.getBooleanExtra("isDeleteBeneficiary", false);
            }
        }

        otpView.setOtpCompletionListener(new ActionCallback(this, 14));
    }

    /**
     * Only a trimmed length of exactly 6 passes; for example, both "12345" and "1234567" bring up
     * the error toast. The empty-string test is already covered by the length test.
     */
    public final void submitOtp() {
        Boolean valid = true;

        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            valid = false;
            AppUtils.showToast(INSTPayRemitterVerificationCode.this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }

        if (valid) {
            HashMap<String, String> params = new HashMap<>();
            // remitterid and otp are sent in both modes; the third key depends on the mode.
            params.put("remitterid", AppUtils.encrypt(remitterId));
            params.put("otp", AppUtils.encrypt(otpView.getText().toString().trim()));

            String api = ApiUrls.INSTPAY_REMITTER_VERIFICATION;
            // Delete mode changes both the URL and the extra key, so the same OTP screen confirms
            // either a deletion or a remitter verification.
            if(isDeleteBeneficiary) {
                params.put("beneficiaryid", AppUtils.encrypt(beneficiaryId));
                api = ApiUrls.INSTPAY_DELETE_BENEFICIARY;
            } else {
                params.put("mobile_number", AppUtils.encrypt(mobileNumber));
            }

            u4_2 apiRequest = new u4_2(INSTPayRemitterVerificationCode.this, INSTPayRemitterVerificationCode.this, api, params, INSTPayRemitterVerificationCode.this, true);
            apiRequest.b();
        }
    }

    @Override
    public final void onItemSelected(String result, boolean isInternetIssue) {
        if (!isInternetIssue) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                AppUtils.showToast(this, MessageType.INFO, message);

                if (status.equals("1")) {
                    Intent i;
                    if(isDeleteBeneficiary) {
                        i = new Intent(INSTPayRemitterVerificationCode.this, INSTPayBeneficiaries.class);
                        setResult(RESULT_OK, i);
                        finish();
                    } else {
                        JSONObject remitter = jsonObject.getJSONObject("data").getJSONObject("remitter");
                        String id = remitter.getString("id");
                        String isVerified = remitter.getString("is_verified");

                        if(isVerified.equals("1")) {
                            // The class named in the result intent follows the isRegistration
                            // flag, but the intent only carries the result. The caller gets
                            // RESULT_OK in both cases.
                            if (isRegistration) {
                                i = new Intent(INSTPayRemitterVerificationCode.this, INSTPayRemitterRegistration.class);
                            } else {
                                i = new Intent(INSTPayRemitterVerificationCode.this, INSTPayMobileVerification.class);
                            }

                            setResult(RESULT_OK, i);
                            finish();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onSelected(Boolean status) {
        if(status) {
            submitOtp();
        }
    }
}
