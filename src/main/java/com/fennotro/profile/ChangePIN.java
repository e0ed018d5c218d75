/*
 * Screen for changing the security access PIN. onChangePINClick checks the fields in order and
 * stops at the first problem, marking that field and focusing it. Only a form that passes every
 * check sends the old and new PIN to changePinUrl. onItemSelected turns the server's response code
 * into a toast and closes the screen on success.
 */
package com.fennotro.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.errors.ViewUtils;

import com.paybillnew.R;

import app.handlers.SharedHelpers;

import java.util.HashMap;

import app.errors.ButtonUtils;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;

public class ChangePIN extends AppCompatActivity implements SelectionListener {

    public EditText existingPinField, newPinField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_p_i_n);

        existingPinField = findViewById(R.id.txtExistingPIN);
        newPinField = findViewById(R.id.txtNewPIN);

        Button btnChangePin = findViewById(R.id.btnChangePIN);
        ButtonUtils.styleButton(btnChangePin);
    }

    public void onChangePINClick(View v) {
        Boolean isValid;
        // The order matters: an empty existing PIN is reported before the new one, and only one
        // field is flagged per click.
        if (ViewUtils.textEquals(existingPinField, "")) {
            isValid = false;
            existingPinField.setError(getResources().getString(R.string.please_enter_existing_PIN));
            existingPinField.requestFocus();
        } else if (ViewUtils.textEquals(newPinField, "")) {
            isValid = false;
            newPinField.setError(getResources().getString(R.string.please_enter_new_PIN));
            newPinField.requestFocus();
        } else if (SharedHelpers.getTrimmedText(existingPinField).equals(newPinField.getText().toString().trim())) {
            isValid = false;
            newPinField.setError(getResources().getString(R.string.old_and_new_security_access_pin_cannot_be_same));
            newPinField.requestFocus();
        } else isValid = true;

        if (isValid) {
            HashMap<String, String> jsonParams = new HashMap<>();
            ViewUtils.putTrimmedText(existingPinField, jsonParams, "old_pin");
            jsonParams.put("new_pin", AppUtils.encrypt(newPinField.getText().toString().trim()));
            new u4_2(ChangePIN.this, this, ApiUrls.changePinUrl, jsonParams, this, true).b();
        }
    }

    @Override
    public final void onItemSelected(String response, boolean error) {
        if (!error) {
            if (response.equals(ResponseCodes.code21.toString())) {
                AppUtils.showToast(ChangePIN.this, MessageType.successType, getResources().getString(R.string.PIN_changed_successfully));
                finish();
            } else if (response.equals(ResponseCodes.code22.toString())) {
                AppUtils.showToast(ChangePIN.this, MessageType.errorType, getResources().getString(R.string.failed_to_change_security_access_pin));
            } else if (response.equals(ResponseCodes.code39.toString())) {
                AppUtils.showToast(ChangePIN.this, MessageType.warningType, getResources().getString(R.string.invalid_old_PIN));
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Leaves the screen by the back path before returning the default result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
