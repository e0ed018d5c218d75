/*
 * Confirms and submits an AEPS settlement to a beneficiary passed in the launching intent.
 * onCreate fills the beneficiary fields from the "Beneficiary" extra. onTransferClick checks that
 * a beneficiary exists and that the amount is positive, then shows a yes/no dialog. onResult
 * builds the request body from the amount field and the stored beneficiary. onItemSelected reads
 * the server's JSON reply and closes the screen on status "1" or "3". onActivityResult starts an
 * AccountCheckTask when a screen launched with request code 9874 returns a true "Status" flag.
 */
package com.fennotro.money_transfer.aeps.teldevik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.payment.AccountCheckTask;

import com.google.android.material.textfield.TextInputEditText;
import com.paybillnew.R;

import app.handlers.SharedHelpers;

import app.auth.MultiActionHandler;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;

import app.util2.CallbackAdapter;
import app.util2.ApiResponseListener;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.SelectionListener;

import org.json.JSONObject;

import app.aeps.models.Beneficiary;

import dialogs.ConfirmDialog;

import buttons.DialogButton;

public class TeldevikAEPSSettlement extends AppCompatActivity implements SelectionListener, ApiResponseListener {

    public TextInputEditText beneficiaryNameField, beneficiaryBankField, accountNumberField, ifscCodeField, amountField;
    /**
     * Stays null when the intent carries no "Beneficiary" extra; onTransferClick checks for that,
     * but onResult reads its fields with no check, so it must be set before onResult runs.
     */
    public Beneficiary selectedBeneficiary;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teldevik_aepssettlement);

        getSupportActionBar().setTitle(R.string.aeps_settlement);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        beneficiaryNameField = (TextInputEditText) findViewById(R.id.txtBeneficiaryName);
        beneficiaryBankField = (TextInputEditText) findViewById(R.id.txtBeneficiaryBank);
        accountNumberField = (TextInputEditText) findViewById(R.id.txtAccountNumber);
        ifscCodeField = (TextInputEditText) findViewById(R.id.txtIFSCCode);
        amountField = (TextInputEditText) findViewById(R.id.txtAmount);

        Intent intent = getIntent();
        // Without this extra the four beneficiary fields keep their layout contents and
        // selectedBeneficiary stays null, so every transfer attempt stops at the beneficiary
        // check.
        if (intent.hasExtra("Beneficiary")) {
            selectedBeneficiary = (Beneficiary) intent.getSerializableExtra("Beneficiary");

            beneficiaryNameField.setText(selectedBeneficiary.name);
            beneficiaryBankField.setText(selectedBeneficiary.bankName);
            accountNumberField.setText(selectedBeneficiary.accountNumber);
            ifscCodeField.setText(selectedBeneficiary.ifscCode);
        }
    }

    public void onTransferClick(View view) {
        BigDecimal amount;
        try {
            // Any text that BigDecimal cannot parse, such as an empty field or "12,5", falls into
            // the catch and becomes zero, so the amount check below rejects it instead of the
            // screen crashing.
            amount = new BigDecimal(amountField.getText().toString().trim());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }

        Boolean isValid = true;
        if (selectedBeneficiary == null) {
            isValid = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_select_beneficiary));
        } else if (amount.compareTo(BigDecimal.ZERO) < 1) {
            isValid = false;

            amountField.setError(getResources().getString(R.string.please_enter_amount));
            amountField.requestFocus();
        }

        if (isValid) {
            // The dialog heading reuses the action bar title set in onCreate.
            String heading = getSupportActionBar().getTitle().toString();
            String message = getResources().getString(R.string.are_you_sure_you_want_to_transfer);
            DialogButton yesButton = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new CallbackAdapter(this, 7), 2);
            DialogButton noButton = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new MultiActionHandler(this, 7), 2);
            ConfirmDialog confirmDialog = new ConfirmDialog(TeldevikAEPSSettlement.this, heading, message, false, yesButton, noButton);
            confirmDialog.show();
        }
    }

    @Override
    public final void onResult(String ipAddress) {
        DecimalFormat df = new DecimalFormat();
        df.setMinimumFractionDigits(4);
        df.setMaximumFractionDigits(4);

        HashMap<String, String> postData = new HashMap<>();

        // The amount is put through SharedHelpers straight from the field text, while each
        // beneficiary value and the IP address pass through AppUtils.encrypt before being stored
        // under their keys.
        SharedHelpers.putHashedEditTextValue(amountField, postData, "amount");
        postData.put("account", AppUtils.encrypt(selectedBeneficiary.accountNumber));
        postData.put("ifsc", AppUtils.encrypt(selectedBeneficiary.ifscCode));
        postData.put("name", AppUtils.encrypt(selectedBeneficiary.name));
        postData.put("bankname", AppUtils.encrypt(selectedBeneficiary.bankName));
        postData.put("beneid", AppUtils.encrypt(selectedBeneficiary.id));
        postData.put("ip", AppUtils.encrypt(ipAddress));
        u4_2 request = new u4_2(TeldevikAEPSSettlement.this, TeldevikAEPSSettlement.this, ApiUrls.AEPS_SETTLEMENT_URL, postData, TeldevikAEPSSettlement.this, Boolean.TRUE);
        request.b();

    }

    @Override
    public final void onItemSelected(String result, boolean isFailure) {
        // A failed call is ignored here with no message, and the form stays open.
        if (!isFailure) {
            try {
                JSONObject response = new JSONObject(result);
                // getString throws if "status" or "message" is missing or the body is not JSON;
                // the catch only logs the trace, so the user sees nothing.
                String status = response.getString("status");
                String message = response.getString("message");

                // Status "1" and "3" both close the activity and differ only in toast type,
                // success or info; any other status shows the message as an error and keeps the
                // form open for another try.
                if (status.equals("1")) {
                    AppUtils.showToast(this, MessageType.SUCCESS, message);
                    finish();
                } else if (status.equals("3")) {
                    AppUtils.showToast(this, MessageType.INFO, message);
                    finish();
                } else {
                    AppUtils.showToast(this, MessageType.ERROR, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continue with the settlement once the launched screen reports success
        if (requestCode == 9874) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The flag defaults to false, so a result without "Status" counts as failure
                    // and no task starts.
                    Boolean response = data.getBooleanExtra("Status", false);
                    if (response) {
                        new AccountCheckTask(TeldevikAEPSSettlement.this, this, this, 25, 0).execute();
                    }
                }
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Triggers back handling first, then lets the superclass report the up navigation.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
