/*
 * Screen for changing the account password. onChangePasswordClick runs its checks in a fixed order
 * and stops at the first failure. Empty or short input marks a field, while mismatches show a
 * toast. A valid form sends the old and new password to changePasswordUrl. onItemSelected maps the
 * server's response code to a toast, and on success it closes the screen and calls
 * logoutAndRestart.
 */
package com.fennotro.profile;

import validation.ValidationUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.errors.ViewUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.paybillnew.R;

import app.handlers.SharedHelpers;

import java.util.HashMap;

import app.errors.ButtonUtils;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;

public class ChangePassword extends AppCompatActivity implements SelectionListener {

    public TextInputEditText existingPasswordField, newPasswordField, confirmPasswordField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        existingPasswordField = findViewById(R.id.txtExistingPassword);
        newPasswordField = findViewById(R.id.txtNewPassword);
        confirmPasswordField = findViewById(R.id.txtConfirmPassword);

        Button btnChangePassword = findViewById(R.id.btnChangePassword);
        ButtonUtils.styleButton(btnChangePassword);
    }

    public void onChangePasswordClick(View v) {
        Boolean isValid;
        // Empty fields are checked top to bottom, so only the first empty one is flagged and
        // focused.
        if (ValidationUtils.textEquals(existingPasswordField, "")) {
            isValid = false;
            existingPasswordField.setError(getResources().getString(R.string.please_enter_existing_password));
            existingPasswordField.requestFocus();
        } else if (ValidationUtils.textEquals(newPasswordField, "")) {
            isValid = false;
            newPasswordField.setError(getResources().getString(R.string.please_enter_new_password));
            newPasswordField.requestFocus();
        } else if (ValidationUtils.textEquals(confirmPasswordField, "")) {
            isValid = false;
            confirmPasswordField.setError(getResources().getString(R.string.please_enter_confirm_password));
            confirmPasswordField.requestFocus();
        } else if (!ViewUtils.getTrimmedInputText(newPasswordField).equals(confirmPasswordField.getText().toString().trim())) {
            isValid = false;
            AppUtils.showToast(ChangePassword.this, MessageType.errorType, getResources().getString(R.string.new_password_and_confirm_password_do_not_match));
        } else if (ViewUtils.getTrimmedInputText(newPasswordField).equals(existingPasswordField.getText().toString().trim())) {
            isValid = false;
            AppUtils.showToast(ChangePassword.this, MessageType.errorType, getResources().getString(R.string.same_password));
        } else if (ViewUtils.trimmedLength(newPasswordField) < 8) {
            isValid = false;
            newPasswordField.setError(getResources().getString(R.string.new_password_validation));
            newPasswordField.requestFocus();
        } else isValid = true;

        if (isValid) {
            HashMap<String, String> jsonParams = new HashMap<>();
            SharedHelpers.putHashedEditTextValue(existingPasswordField, jsonParams, "old_password");
            jsonParams.put("new_password", AppUtils.encrypt(newPasswordField.getText().toString().trim()));
            new u4_2(ChangePassword.this, this, ApiUrls.changePasswordUrl, jsonParams, this, true).b();
        }
    }

    @Override
    public final void onItemSelected(String response, boolean error) {
        if (!error) {
            if (response.equals(ResponseCodes.code18.toString())) {
                AppUtils.showToast(ChangePassword.this, MessageType.warningType, getResources().getString(R.string.invalid_old_password));
            } else if (response.equals(ResponseCodes.code19.toString())) {
                AppUtils.showToast(ChangePassword.this, MessageType.successType, getResources().getString(R.string.password_changed_successfully));
                // On success the screen closes first, then logoutAndRestart is called with this
                // activity.
                finish();
                AppUtils.logoutAndRestart(ChangePassword.this);
            } else if (response.equals(ResponseCodes.code17.toString())) {
                AppUtils.showToast(ChangePassword.this, MessageType.warningType, getResources().getString(R.string.customer_not_found));
            } else if (response.equals(ResponseCodes.code20.toString())) {
                AppUtils.showToast(ChangePassword.this, MessageType.errorType, getResources().getString(R.string.unable_to_change_password));
            }
        }
    }
}
