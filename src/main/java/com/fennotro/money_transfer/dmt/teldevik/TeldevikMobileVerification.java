/*
 * Collects a remitter's ten-digit mobile number, checks it and the terms box, and posts it to the
 * verify-mobile endpoint. onItemSelected reads the JSON reply and branches on its status. Status
 * "1" opens the beneficiaries screen with the remitter's name, number and limit. Status "3" opens
 * registration under request code 1234, and any other status shows the server's message. When
 * registration comes back with RESULT_OK, onActivityResult calls verifyMobile again, so a newly
 * registered remitter goes through the same lookup.
 */
package com.fennotro.money_transfer.dmt.teldevik;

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
import androidx.appcompat.widget.u4_2;

import app.errors.ViewUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.paybillnew.R;
import com.fennotro.views.InAppKeyboard;

import app.handlers.CameraIconTouchListener;
import app.handlers.TextChangeHandler;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.BooleanCallback;
import app.util2.MessageType;
import app.util2.SelectionListener;

import org.json.JSONObject;

public class TeldevikMobileVerification extends AppCompatActivity implements BooleanCallback, SelectionListener {

    public CheckBox termsCheckBox;
    public TextInputEditText mobileNumberField;
    public InAppKeyboard keyboard;

    /**
     * Only a true value runs the checks, in the order empty, length or format, then terms box. The
     * first failure shows its message and skips the rest, so at most one error appears. A
     * nine-digit number fails the length test, and because of the short-circuit,
     * isValidMobileNumber is not called for it.
     */
    @Override
    public final void onSelected(Boolean isConfirmed) {
        if (isConfirmed) {
            Boolean cancel = false;

            if (ValidationUtils.textEquals(mobileNumberField, "")) {
                cancel = true;
                AppUtils.showMessage(this, MessageType.ERROR, getResources().getString(R.string.please_enter_mobile_number));
            } else {
                if (ViewUtils.trimmedLength(mobileNumberField) != 10 || !AppUtils.isValidMobileNumber(mobileNumberField.getText().toString().trim())) {
                    cancel = true;
                    AppUtils.showMessage(this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_mobile_number));
                } else {
                    if (!termsCheckBox.isChecked()) {
                        cancel = true;
                        AppUtils.showMessage(this, MessageType.ERROR, getResources().getString(R.string.please_check_terms_and_conditions));
                    }
                }
            }

            if (!cancel) {
                verifyMobile();
            }
        }
    }

    @Override
    public final void onItemSelected(String response, boolean error) {
        // An error reply does nothing here and shows no message. Any exception during parsing,
        // including a missing key, is caught and printed, which leaves the screen unchanged.
        if (!error) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");

                if (status.equals("1")) {
                    AppUtils.showMessage(this, MessageType.SUCCESS, message);

                    // The remitter details sit two levels deep, under data and then data again.
                    // bank1_limit is forwarded under the extra name "limit".
                    JSONObject data = jsonObject.getJSONObject("data");
                    data = data.getJSONObject("data");

                    String firstName = data.getString("fname");
                    String lastName = data.getString("lname");
                    String mobileNumber = data.getString("mobile");
                    String limit = data.getString("bank1_limit");

                    Intent intent = new Intent(this, TeldevikBeneficiaries.class);
                    intent.putExtra("fname", firstName);
                    intent.putExtra("lname", lastName);
                    intent.putExtra("mobile", mobileNumber);
                    intent.putExtra("limit", limit);
                    startActivity(intent);
                    // Finishing removes this screen, so going back from the beneficiaries list
                    // does not return to the number entry.
                    finish();
                } else if (status.equals("3")) {
                    AppUtils.showMessage(this, MessageType.INFO, message);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // The stateresp string is passed to registration unchanged.
                    String fingerprintXML = data.getString("stateresp");

                    Intent intent = new Intent(this, TeldevikRemitterRegistration.class);
                    intent.putExtra("stateresp", fingerprintXML);
                    // The number comes from the field as it is now, not from the reply.
                    intent.putExtra("mobile", mobileNumberField.getText().toString().trim());
                    // The 1234 request code must match the one checked in onActivityResult, or the
                    // retry after registration never happens.
                    startActivityForResult(intent, 1234);
                } else {
                    AppUtils.showMessage(this, MessageType.ERROR, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and any result other than RESULT_OK are ignored, so a cancelled
        // registration leaves the user on this screen.
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                verifyMobile();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teldevik_mobile_verification);

        mobileNumberField = findViewById(R.id.txtMobileNumber);
        keyboard = findViewById(R.id.keyboard);
        mobileNumberField.setRawInputType(InputType.TYPE_CLASS_TEXT);
        mobileNumberField.setTextIsSelectable(true);
        termsCheckBox = findViewById(R.id.cbTerms);

        mobileNumberField.setOnTouchListener(new CameraIconTouchListener(this, 12));

        mobileNumberField.addTextChangedListener(new TextChangeHandler(this, 10));

        // Input comes from the in-app keyboard instead of the system one
        InputConnection ic = mobileNumberField.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

        String termsText;
        // The Hindi and Marathi language codes get a localized phrase, and any other language
        // falls back to English. The chosen phrase is paired with a handler and passed to
        // addClickableSpans for the checkbox label.
        if (AppUtils.getLanguage(this).equals("hi")) {
            termsText = "नियम और शर्तों";
        } else if (AppUtils.getLanguage(this).equals("mr")) {
            termsText = "अटी व शर्तींशी";
        } else {
            termsText = "Terms and Conditions";
        }
        Pair pair = new Pair<>(termsText, new d_2(this, 14));
        AppUtils.addClickableSpans(termsCheckBox, new Pair[]{pair});
    }

    /**
     * Serves both the first check and the retry after registration, so both send the same trimmed,
     * encoded number under mobile_number.
     */
    public final void verifyMobile() {
        HashMap<String, String> request = new HashMap<>();
        request.put("mobile_number", AppUtils.encode(mobileNumberField.getText().toString().trim()));

        new u4_2(this, this, ApiUrls.TELDEVIK_VERIFY_MOBILE, request, this, true).b();
    }
}
