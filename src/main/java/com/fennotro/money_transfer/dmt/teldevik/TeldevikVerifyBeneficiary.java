/*
 * Checks a saved payout beneficiary's bank account by sending the remitter's birth date, address
 * and pincode with the beneficiary's stored bank details. onCreate fills read-only details from
 * the Intent's "MobileNumber" and "Beneficiary" extras. onVerifyClick validates the remitter
 * fields and then starts AccountCheckTask. Its onResult callback supplies an ip value, and only
 * then is the verification request built and handed to u4_2. onItemSelected parses the reply and,
 * on status "1", shows a non-cancelable dialog with the account holder's name; pressing OK returns
 * RESULT_OK.
 */
package com.fennotro.money_transfer.dmt.teldevik;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.handlers.SharedHelpers;
import app.payment.AccountCheckTask;
import app.util2.ApiResponseListener;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.SelectionListener;

import validation.ValidationUtils;
import app.errors.InputUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.paybillnew.R;

import app.errors.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import app.payoutmodel.PayoutBeneficiary;

public class TeldevikVerifyBeneficiary extends AppCompatActivity implements SelectionListener, ApiResponseListener {

    public static final int REQUEST_NONE = 0;
    /**
     * Set only from the "Beneficiary" extra; it stays null if either extra was missing, which
     * onVerifyClick checks first.
     */
    public PayoutBeneficiary beneficiary;
    public TextInputLayout mobileNumberLayout;
    public TextInputEditText remitterMobileInput, beneficiaryNameInput, accountNumberInput, ifscInput, birthDateInput, addressInput, pincodeInput, bankInput;
    public Button verifyButton;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teldevik_verify_beneficiary);
        getSupportActionBar().setTitle(R.string.verify_beneficiary);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mobileNumberLayout = findViewById(R.id.txtILRemitterMobile);
        remitterMobileInput = findViewById(R.id.txtRemitterMobile);
        beneficiaryNameInput = findViewById(R.id.txtBeneficiaryName);
        bankInput = findViewById(R.id.txtBeneficiaryBank);
        accountNumberInput = findViewById(R.id.txtAccountNumber);
        ifscInput = findViewById(R.id.txtIFSCCode);
        birthDateInput = findViewById(R.id.txtBirthDate);
        addressInput = findViewById(R.id.txtAddress);
        pincodeInput = findViewById(R.id.txtPincode);
        verifyButton = findViewById(R.id.btnVerify);

        Intent intent = getIntent();
        // Both extras are required together; the name, bank, account number and IFSC fields come
        // only from the deserialized beneficiary.
        if(intent.hasExtra("MobileNumber") && intent.hasExtra("Beneficiary")){
            String mobileNumber = intent.getStringExtra("MobileNumber");
            remitterMobileInput.setText(mobileNumber);

            beneficiary = (PayoutBeneficiary) intent.getSerializableExtra("Beneficiary");
            beneficiaryNameInput.setText(beneficiary.beneficiaryName);
            bankInput.setText(beneficiary.bankName);
            accountNumberInput.setText(beneficiary.accountNumber);
            ifscInput.setText(beneficiary.ifsc);
        }

        // The remitter mobile field's wrapper is forced visible here, whatever the layout's
        // default is.
        mobileNumberLayout.setVisibility(View.VISIBLE);
        birthDateInput.setOnClickListener(view -> AppUtils.openCalender(TeldevikVerifyBeneficiary.this, birthDateInput));
        ViewUtils.applyButtonStyle(verifyButton);
    }

    /**
     * Bound to the verify button. It stops at the first failure in the order beneficiary, birth
     * date, address, pincode, so only one error shows per tap. The remitter mobile number is sent
     * as it is, without checks here.
     */
    public void onVerifyClick(View view) {

        Boolean flag;

        if (beneficiary == null) {
            flag = false;
            AppUtils.showToast(TeldevikVerifyBeneficiary.this, MessageType.ERROR, getResources().getString(R.string.please_select_beneficiary));
        } else {
            // The birth date gets a toast because it is picked from a calendar rather than typed,
            // so there is no field to focus.
            if (ValidationUtils.isEmpty(birthDateInput, "")) {
                flag = false;
                AppUtils.showToast(TeldevikVerifyBeneficiary.this, MessageType.ERROR, getResources().getString(R.string.please_enter_birth_date));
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
                        // A pincode must be exactly 6 characters; for example, "56001" fails with
                        // the invalid pincode error.
                        if (InputUtils.trimmedLength(pincodeInput) == 6)
                            flag = true;
                        else {
                            flag = false;
                            pincodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
                            pincodeInput.requestFocus();
                        }
                    }
                }
            }
        }

        if (flag) {
            // No request is posted here. onResult builds and sends it using the ip it
            // receives.
            new AccountCheckTask(TeldevikVerifyBeneficiary.this, TeldevikVerifyBeneficiary.this, TeldevikVerifyBeneficiary.this, 25, 0).execute();
        }
    }

    @Override
    public final void onResult(String ip) {
        HashMap<String, String> params = new HashMap<>();
        SharedHelpers.putHashedEditTextValue(remitterMobileInput, params, "mobile_number");
        params.put("account_number", AppUtils.encrypt(beneficiary.accountNumber));
        params.put("bank_id", AppUtils.encrypt(beneficiary.bankId));
        params.put("bene_name", AppUtils.encrypt(beneficiary.beneficiaryName));
        SharedHelpers.putHashedEditTextValue(pincodeInput, params, "pincode");
        SharedHelpers.putHashedEditTextValue(addressInput, params, "address");
        // The server expects the birth date as yyyy-MM-dd
        String yyyyMMddDate = "";
        try {
            // For example, "05/03/1990" is sent as "1990-03-05". A parse failure is swallowed, and
            // dob keeps its initial value.
            Date ddmmyyyyDate = new SimpleDateFormat("dd/MM/yyyy").parse(birthDateInput.getText().toString().trim());
            yyyyMMddDate = new SimpleDateFormat("yyyy-MM-dd").format(ddmmyyyyDate);
        } catch (Exception ignored){}
        params.put("dob", AppUtils.encrypt(yyyyMMddDate));
        params.put("bene_id", AppUtils.encrypt(beneficiary.beneficiaryId));
        params.put("ifsc", AppUtils.encrypt(beneficiary.ifsc));
        params.put("ip", AppUtils.encrypt(ip));

        // Uses the same u4_2 pattern as registration, with this activity as listener for the
        // reply.
        u4_2 apiRequest = new u4_2(TeldevikVerifyBeneficiary.this, TeldevikVerifyBeneficiary.this, ApiUrls.BENEFICIARY_VERIFY, params, TeldevikVerifyBeneficiary.this, true);
        apiRequest.b();
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status1 = jsonObject.getString("status");
                String message1 = jsonObject.getString("message");
                if (status1.equals("1")) {
                    // "name" is read only on success and shown as the account holder name next to
                    // the bank, IFSC and account number from the screen.
                    String name = jsonObject.getString("name");
                    AlertDialog.Builder dialog = new AlertDialog.Builder(TeldevikVerifyBeneficiary.this);
                    // Non-cancelable, so the OK button is the only way out and the result is
                    // always set before the screen closes.
                    dialog.setCancelable(false);
                    View dialogView = LayoutInflater.from(TeldevikVerifyBeneficiary.this).inflate(R.layout.verify_account_dialog_1, null);
                    final TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
                    final TextView tvAccountHolderName = dialogView.findViewById(R.id.tvAccountHolderName);
                    final TextView tvBank = dialogView.findViewById(R.id.tvBank);
                    final TextView tvIFSCCode = dialogView.findViewById(R.id.tvIFSCCode);
                    final TextView tvAccountNumber = dialogView.findViewById(R.id.tvAccountNumber);
                    Button btnOK = dialogView.findViewById(R.id.btnOK);

                    tvAccountHolderName.setText(name);
                    tvMessage.setText(message1);
                    tvBank.setText(bankInput.getText().toString().trim());
                    tvIFSCCode.setText(ifscInput.getText().toString().trim());
                    tvAccountNumber.setText(accountNumberInput.getText().toString().trim());

                    dialog.setView(dialogView);
                    Dialog alertDialog = dialog.create();
                    alertDialog.show();

                    btnOK.setOnClickListener(view -> {
                        // RESULT_OK tells the calling screen that verification succeeded; finish()
                        // is called before the dialog is dismissed.
                        setResult(RESULT_OK);
                        finish();
                        alertDialog.dismiss();
                    });
                    ViewUtils.applyButtonStyle(btnOK);
                } else {
                    AppUtils.showToast(TeldevikVerifyBeneficiary.this, MessageType.ERROR, message1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation acts as back, closing without a result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
