/*
 * Collects a remitter's mobile number, first name, last name and pincode, checks them on the
 * device, and posts them to the INSTPay remitter registration URL through a u4_2 request that is
 * given this activity as its SelectionListener. onItemSelected parses the JSON reply. If the
 * remitter is not yet verified, it opens INSTPayRemitterVerificationCode with request code 1234 so
 * an OTP can be entered. If the remitter is already verified, it closes this screen with
 * RESULT_OK. onActivityResult also closes the screen with RESULT_OK when that OTP screen returns
 * RESULT_OK, so the caller gets the same result either way.
 */
package com.fennotro.money_transfer.dmt.instant_pay;

import validation.ValidationUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.errors.ViewUtils;

import app.errors.ButtonUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.paybillnew.R;

import app.handlers.SharedHelpers;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.SelectionListener;

import org.json.JSONException;
import org.json.JSONObject;

public class INSTPayRemitterRegistration extends AppCompatActivity implements SelectionListener {

    public TextInputEditText mobileNumberInput, firstNameInput, lastNameInput, pincodeInput;
    public Button registerButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instpay_remitter_registration);

        getSupportActionBar().setTitle(R.string.remitter_registration);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mobileNumberInput = findViewById(R.id.txtMobileNumber);
        firstNameInput = findViewById(R.id.txtFirstName);
        lastNameInput = findViewById(R.id.txtLastName);
        pincodeInput = findViewById(R.id.txtPincode);
        registerButton = findViewById(R.id.btnRegister);

        // A MobileNumber extra, if present, fills in the mobile field so the user does not have to
        // type it again. Without the extra, the field stays as the layout defines it.
        Intent intent = getIntent();
        if(intent.hasExtra("MobileNumber")) {
            mobileNumberInput.setText(intent.getStringExtra("MobileNumber"));
        }

        ButtonUtils.setup(registerButton);
    }

    /**
     * The checks form one if/else-if chain, so only the first failing field is reported. For
     * example, with an empty first name and a 5-character pincode, only the first-name error
     * appears. The mobile number must be exactly 10 characters after trimming, and the pincode
     * exactly 6.
     */
    public void onRegisterClick(View view) {
        Boolean valid = true;

        if (ValidationUtils.editTextEquals(mobileNumberInput, "")) {
            valid = false;
            // Mobile-number problems are reported by toast, while the other fields get an inline
            // error and take focus.
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_mobile_number));
        } else if (ViewUtils.trimmedLength(mobileNumberInput) != 10) {
            valid = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_mobile_number));
        } else if (ValidationUtils.editTextEquals(firstNameInput, "")) {
            valid = false;
            firstNameInput.setError(getResources().getString(R.string.please_enter_first_name));
            firstNameInput.requestFocus();
        } else if (ValidationUtils.editTextEquals(lastNameInput, "")) {
            valid = false;
            lastNameInput.setError(getResources().getString(R.string.please_enter_last_name));
            lastNameInput.requestFocus();
        } else if (ValidationUtils.editTextEquals(pincodeInput, "")) {
            valid = false;
            pincodeInput.setError(getResources().getString(R.string.please_enter_pincode));
            pincodeInput.requestFocus();
        } else if (ViewUtils.trimmedLength(pincodeInput) != 6){
            valid = false;
            pincodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
            pincodeInput.requestFocus();
        }

        // The four values go into the request map only after every check has passed, under the
        // keys mobile_number, name, surname and pincode.
        if (valid) {
            HashMap<String, String> params = new HashMap<>();
            SharedHelpers.putHashedEditTextValue(mobileNumberInput, params, "mobile_number");
            SharedHelpers.putHashedEditTextValue(firstNameInput, params, "name");
            SharedHelpers.putHashedEditTextValue(lastNameInput, params, "surname");
            // The pincode is trimmed and passed straight to AppUtils.encrypt, instead of going
            // through the SharedHelpers call used for the other three fields.
            params.put("pincode", AppUtils.encrypt(pincodeInput.getText().toString().trim()));

            // The activity is passed as both context arguments and as the SelectionListener, whose
            // onItemSelected below parses the reply. The request object is not kept after this
            // method returns.
            u4_2 apiRequest = new u4_2(INSTPayRemitterRegistration.this, INSTPayRemitterRegistration.this, ApiUrls.INSTPAY_REMITTER_REGISTRATION, params, INSTPayRemitterRegistration.this, true);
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
                    JSONObject remitter = jsonObject.getJSONObject("data").getJSONObject("remitter");
                    String id = remitter.getString("id");
                    String isVerified = remitter.getString("is_verified");

                    // An is_verified value of "0" means an OTP step is still needed. The remitter
                    // id, the trimmed mobile number and isRegistration=true are passed so the
                    // verification screen runs in registration mode. Any is_verified value other
                    // than "0" or "1" does nothing.
                    if(isVerified.equals("0")) {
                        Intent i = new Intent(INSTPayRemitterRegistration.this, INSTPayRemitterVerificationCode.class);
                        i.putExtra("RemitterID", id);
                        i.putExtra("MobileNumber", mobileNumberInput.getText().toString().trim());
                        i.putExtra("isRegistration", true);
                        startActivityForResult(i, 1234);
                    } else if(isVerified.equals("1")) {
                        Intent i = new Intent(INSTPayRemitterRegistration.this, INSTPayMobileVerification.class);
                        // The intent only carries the result back to the caller; it does not start
                        // INSTPayMobileVerification.
                        setResult(RESULT_OK, i);
                        finish();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1234 && resultCode == RESULT_OK) {
            Intent i = new Intent(INSTPayRemitterRegistration.this, INSTPayMobileVerification.class);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
