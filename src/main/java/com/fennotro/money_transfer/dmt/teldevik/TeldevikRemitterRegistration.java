/*
 * Collects a new remitter's details on one form, checks them, and submits an encrypted
 * registration request. onCreate wires the inputs and pre-fills the mobile number and stateResp
 * from the launching Intent. onRegisterClick validates the fields in a fixed order and, only if
 * every check passes, builds the parameter map and hands it to u4_2 with this activity as the
 * listener. onItemSelected reads the JSON reply: a status of "1" returns RESULT_OK to the caller
 * and closes the screen, while any other status leaves the form open.
 */
package com.fennotro.money_transfer.dmt.teldevik;

import validation.ValidationUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.errors.InputUtils;
import app.errors.ViewUtils;
import app.handlers.SharedHelpers;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.SelectionListener;

import com.google.android.material.textfield.TextInputEditText;
import com.paybillnew.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TeldevikRemitterRegistration extends AppCompatActivity implements SelectionListener {
    public TextInputEditText mobileNumberInput, firstNameInput, lastNameInput, addressInput, pincodeInput, birthDateInput, otpInput;
    public Button registerButton;
    /**
     * Opaque value from the launching screen's "stateresp" extra, sent back unchanged (encrypted)
     * with the registration; it is null unless both extras were present.
     */
    public String stateResp;
    public static final int REQUEST_NONE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teldevik_remitter_registration);
        getSupportActionBar().setTitle(R.string.remitter_registration);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mobileNumberInput = findViewById(R.id.txtMobileNumber);
        firstNameInput = findViewById(R.id.txtFirstName);
        lastNameInput = findViewById(R.id.txtLastName);
        addressInput = findViewById(R.id.txtAddress);
        pincodeInput = findViewById(R.id.txtPincode);
        birthDateInput = findViewById(R.id.txtBirthDate);
        otpInput = findViewById(R.id.txtOTP);
        registerButton = findViewById(R.id.btnRegister);

        Intent intent = getIntent();
        // Both extras must be present; if either is missing, neither the mobile number nor
        // stateResp is filled in.
        if(intent.hasExtra("stateresp") && intent.hasExtra("mobile")) {
            stateResp = intent.getStringExtra("stateresp");
            mobileNumberInput.setText(intent.getStringExtra("mobile"));
        }

        ViewUtils.applyButtonStyle(registerButton);
        // Tapping the birth date field opens a date picker instead of typing; onRegisterClick
        // later parses this field's text as dd/MM/yyyy.
        birthDateInput.setOnClickListener(view -> AppUtils.openCalender(TeldevikRemitterRegistration.this, birthDateInput));
    }

    /**
     * Bound to the register button from the layout. The checks run in the order mobile, first
     * name, last name, address, pincode, birth date, OTP, and stop at the first failure, so at
     * most one error is shown per tap. Only a fully valid form reaches the request at the end.
     */
    public void onRegisterClick(View view) {

        // Starts false, so any path that skips the inner checks leaves the request unsent.
        Boolean flag = false;

        // Mobile and birth date problems are reported as toasts, while the other fields get an
        // inline error and focus.
        if (ValidationUtils.isEmpty(mobileNumberInput, "")) {
            flag = false;
            AppUtils.showToast(TeldevikRemitterRegistration.this, MessageType.ERROR, getResources().getString(R.string.please_enter_mobile_number));
        } else {
            // A mobile number must be exactly 10 characters by InputUtils.trimmedLength; for
            // example, 9 or 11 digits fails here.
            if (InputUtils.trimmedLength(mobileNumberInput) == 10)
                flag = true;
            else {
                flag = false;
                AppUtils.showToast(TeldevikRemitterRegistration.this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_mobile_number));
            }

            // The name, address, pincode and date checks run only when the mobile number passed.
            if (flag) {
                if (ValidationUtils.isEmpty(firstNameInput, "")) {
                    flag = false;
                    firstNameInput.setError(getResources().getString(R.string.please_enter_first_name));
                    firstNameInput.requestFocus();
                } else {
                    flag = true;

                    if (ValidationUtils.isEmpty(lastNameInput, "")) {
                        flag = false;
                        lastNameInput.setError(getResources().getString(R.string.please_enter_last_name));
                        lastNameInput.requestFocus();
                    } else {
                        flag = true;
                        if (ValidationUtils.isEmpty(addressInput, "")) {
                            flag = false;
                            addressInput.setError(getResources().getString(R.string.please_enter_address));
                            addressInput.requestFocus();
                        } else {
                            flag = true;
                            if (ValidationUtils.isEmpty(pincodeInput, "")) {
                                flag = false;
                                pincodeInput.setError(getResources().getString(R.string.please_enter_pincode));
                                pincodeInput.requestFocus();
                            } else {
                                // A pincode must be exactly 6 characters, the same length rule as
                                // the OTP below.
                                if (InputUtils.trimmedLength(pincodeInput) == 6)
                                    flag = true;
                                else {
                                    flag = false;
                                    pincodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
                                    pincodeInput.requestFocus();
                                }

                                if (flag) {
                                    if (ValidationUtils.isEmpty(birthDateInput, "")) {
                                        flag = false;
                                        AppUtils.showToast(TeldevikRemitterRegistration.this, MessageType.ERROR, getResources().getString(R.string.please_enter_birth_date));
                                    } else {
                                        flag = true;
                                        if (ValidationUtils.isEmpty(otpInput, "")) {
                                            flag = false;
                                            otpInput.setError(getResources().getString(R.string.please_enter_otp));
                                            otpInput.requestFocus();
                                        } else {
                                            if (InputUtils.trimmedLength(otpInput) == 6)
                                                flag = true;
                                            else {
                                                flag = false;
                                                otpInput.setError(getResources().getString(R.string.please_enter_valid_otp));
                                                otpInput.requestFocus();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when every field above passed, with flag set true by the last OTP check.
        if(flag){
            HashMap<String, String> params = new HashMap<>();
            // SharedHelpers.putHashedEditTextValue reads each field into params under the given
            // key; the server field names are fixed by these literals.
            SharedHelpers.putHashedEditTextValue(mobileNumberInput, params, "mobile_number");
            SharedHelpers.putHashedEditTextValue(firstNameInput, params, "first_name");
            SharedHelpers.putHashedEditTextValue(lastNameInput, params, "last_name");
            SharedHelpers.putHashedEditTextValue(addressInput, params, "address");
            SharedHelpers.putHashedEditTextValue(otpInput, params, "otp");
            SharedHelpers.putHashedEditTextValue(pincodeInput, params, "pincode");
            params.put("stateresp", AppUtils.encrypt(stateResp));
            // The server expects the birth date as yyyy-MM-dd
            String yyyyMMddDate = "";
            try {
                // Lenient parsing by default means "05/03/1990" becomes "1990-03-05" and an
                // out-of-range day such as "32/01/1990" rolls over to "1990-02-01". If parsing
                // fails, the exception is swallowed and dob keeps its initial value.
                Date ddmmyyyyDate = new SimpleDateFormat("dd/MM/yyyy").parse(birthDateInput.getText().toString().trim());
                yyyyMMddDate = new SimpleDateFormat("yyyy-MM-dd").format(ddmmyyyyDate);
            } catch (Exception ignored){}
            params.put("dob", AppUtils.encrypt(yyyyMMddDate));

            // The activity is passed as context and as listener; the final true flag and the b()
            // call are left as they are.
            u4_2 apiRequest = new u4_2(TeldevikRemitterRegistration.this, TeldevikRemitterRegistration.this, ApiUrls.REMITTER_REGISTRATION, params, TeldevikRemitterRegistration.this, true);
            apiRequest.b();
        }
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status1 = jsonObject.getString("status");
                String message1 = jsonObject.getString("message");
                // Any status other than "1" shows the server message and keeps the form open for
                // another try. A missing "status" or "message" key throws JSONException, which is
                // logged and shown to the user as an error toast.
                if (status1.equals("1")) {
                    AppUtils.showToast(TeldevikRemitterRegistration.this, MessageType.SUCCESS, message1);
                    // Signals success to the calling screen with RESULT_OK so it can continue
                    // after registration.
                    setResult(RESULT_OK, new Intent(TeldevikRemitterRegistration.this, TeldevikMobileVerification.class));
                    finish();
                } else {
                    AppUtils.showToast(TeldevikRemitterRegistration.this, MessageType.ERROR, message1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showToast(TeldevikRemitterRegistration.this, MessageType.ERROR, getResources().getString(R.string.parse_error));
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Toolbar Up behaves like the back button, closing this screen without setting a result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
