/*
 * Sets a new password for the mobile number passed in the "MobileNumber" extra. onSetPasswordClick
 * validates the two password fields. It then encrypts the number and the new password with
 * AppUtils.encrypt and hands them on with ApiUrls.SET_PASSWORD. onItemSelected shows the outcome
 * and closes the screen on success.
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

import app.handlers.SharedHelpers;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.SelectionListener;

import app.errors.ViewUtils;

public class ForgotPassword extends AppCompatActivity implements SelectionListener {

    public EditText newPasswordField, confirmPasswordField;
    public Button setPasswordButton;
    /**
     * Stays empty when the launching intent has no "MobileNumber" extra.
     */
    public String mobileNumber = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        newPasswordField = findViewById(R.id.txtNewPassword);
        confirmPasswordField = findViewById(R.id.txtConfirmPassword);
        setPasswordButton = findViewById(R.id.btnSetPassword);

        Intent intent = getIntent();
        if(intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
        }

        ViewUtils.prepareViews(setPasswordButton);
    }

    public void onSetPasswordClick(View view) {
        // Checks run in order and stop at the first failure: the two empty-field tests through
        // InputUtils.textEquals, a mismatch between the trimmed fields, then a length under 8. For
        // example, "abc123" in both fields passes the match test, fails the length test and shows
        // the validation error on the new-password field.
        Boolean isValid = true;

        if (InputUtils.textEquals(newPasswordField, "")) {
            isValid = false;
            newPasswordField.setError(getResources().getString(R.string.please_enter_new_password));
            newPasswordField.requestFocus();
        } else if (InputUtils.textEquals(confirmPasswordField, "")) {
            isValid = false;
            confirmPasswordField.setError(getResources().getString(R.string.please_enter_confirm_password));
            confirmPasswordField.requestFocus();
        } else if(!SharedHelpers.getTrimmedText(newPasswordField).equals(confirmPasswordField.getText().toString().trim())) {
            isValid = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.new_password_and_confirm_password_do_not_match));
        } else if(newPasswordField.getText().toString().trim().length() < 8) {
            isValid = false;
            newPasswordField.setError(getResources().getString(R.string.new_password_validation));
            newPasswordField.requestFocus();
        }

        if(isValid) {
            // Both values are trimmed before encryption, the same way the checks above compared
            // them.
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile_number", AppUtils.encrypt(mobileNumber));
            params.put("new_password", AppUtils.encrypt(newPasswordField.getText().toString().trim()));
            new u4_2(this, this, ApiUrls.SET_PASSWORD, params, this, true).b();
        }
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        if(!isError) {
            // Only "1" closes the screen. "2" shows an error and keeps the fields for another try,
            // other responses show nothing, and error responses are ignored.
            if(response.equals("1")) {
                AppUtils.showToast(this, MessageType.SUCCESS, getResources().getString(R.string.password_set_successfully));
                finish();
            } else if(response.equals("2")) {
                AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.unable_to_set_password));
            }
        }
    }
}
