/*
 * Collects a beneficiary's name, bank, IFSC and account number, checks them against the bank list
 * fetched from the server, and posts them to the Teldevik add-beneficiary endpoint. The field
 * requestType is the only thing that tells the shared callback which of the two requests a
 * response belongs to, so it is set just before each u4_2 call. A successful add ends the screen
 * with RESULT_OK for TeldevikAEPSBeneficiaries.
 */
package com.fennotro.money_transfer.aeps.teldevik;

import validation.ValidationUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.errors.InputUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.paybillnew.R;

import app.handlers.SharedHelpers;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.SelectionListener;

import org.json.JSONArray;
import org.json.JSONObject;

import teldevik.BankItem;

/**
 * Form to add a Teldevik AEPS beneficiary. The bank list loads on open, then the form posts the
 * new beneficiary. Both responses arrive in onItemSelected.
 */
public class TeldevikAEPSAddBeneficiary extends AppCompatActivity implements SelectionListener {

    public TextInputEditText beneficiaryName, ifscCode, accountNumber;
    public AutoCompleteTextView bankInput;
    public Button addButton;
    public TextView bankIdText;

    /**
     * Raw list of BankItem objects from the last bank-list response; it feeds the autocomplete
     * adapter, and onAddClick checks the chosen bank id against it.
     */
    public ArrayList banks = new ArrayList();

    /**
     * Holds bankListRequest or addBeneficiaryRequest to mark which request is outstanding;
     * onItemSelected compares by value with compareTo because these are boxed Integers.
     */
    public Integer requestType = 0;
    public final Integer bankListRequest = 1, addBeneficiaryRequest = 2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teldevik_aepsadd_beneficiary);
        getSupportActionBar().setTitle(R.string.add_beneficiary);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        beneficiaryName = findViewById(R.id.txtBeneficiaryName);
        ifscCode = findViewById(R.id.txtIFSCCode);
        accountNumber = findViewById(R.id.txtAccountNumber);
        bankInput = findViewById(R.id.txtBeneficiaryBank);
        addButton = findViewById(R.id.btnAdd);
        bankIdText = findViewById(R.id.txtBankID);

        // IFSC input is forced to upper case and capped at 11 characters, so the length check in
        // onAddClick means exactly 11.
        ifscCode.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});

        // Must be set before the request so that the response is parsed as the bank list.
        requestType = bankListRequest;
        new u4_2(this, this, ApiUrls.TELDEVIK_AEPS_BANKS, new HashMap<>(), this, true).b();
        app.errors.ViewUtils.setupViews(addButton);
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        // Error responses are ignored for both request types, so no message appears and the form
        // stays as it was.
        if (!isError) {
            if (requestType.compareTo(bankListRequest) == 0) {
                // The list is rebuilt from scratch; if parsing stops partway, the banks read so
                // far are still handed to the adapter below.
                banks = new ArrayList();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String bankID = jsonObject.getString("BANKID");
                        String bankName = jsonObject.getString("BANKNAME");
                        BankItem item = new BankItem(bankID, bankName);
                        banks.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.list_item, R.id.txt, banks);
                bankInput.setAdapter(adapter);
                // Suggestions appear only after three characters are typed.
                bankInput.setThreshold(3);
                bankInput.setOnItemClickListener(new app.listeners.ItemClickDispatcher(this, 2));
            } else if (requestType.compareTo(addBeneficiaryRequest) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Only status "1" counts as success; any other status shows the server's
                    // message and keeps the form open for another try.
                    if (status.equals("1")) {
                        AppUtils.showToast(this, MessageType.SUCCESS, message);
                        // RESULT_OK is what makes TeldevikAEPSBeneficiaries reload its list,
                        // provided it started this screen with request code 1234.
                        setResult(RESULT_OK, new Intent(this, TeldevikAEPSBeneficiaries.class));
                        finish();
                    } else {
                        AppUtils.showToast(this, MessageType.FAILURE, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fields are checked in a fixed order, and only the first failure gets an error and focus:
     * name, bank, bank id in the loaded list, IFSC present, IFSC of 11 characters, account number.
     */
    public void onAddClick(View view) {
        Boolean cancel = false;
        View focusView = null;

        if (ValidationUtils.isEditTextEqual(beneficiaryName, "")) {
            cancel = true;
            beneficiaryName.setError(getResources().getString(R.string.please_enter_beneficiary_name));
            focusView = beneficiaryName;
            focusView.requestFocus();
        } else if (ValidationUtils.isTextEqual(bankIdText, "0") || bankInput.getText().toString().trim().equals("")) {
            cancel = true;
            bankInput.setError(getResources().getString(R.string.please_enter_bank));
            focusView = bankInput;
            focusView.requestFocus();
        } else {
            String enteredBank = bankIdText.getText().toString().trim();
            ArrayList banksList = banks;
            Boolean found = false;
            // The id in bankIdText must equal, after trimming, the id of some loaded bank; with an
            // empty list, every bank is rejected.
            for (int i = 0; i < banksList.size(); i++) {
                BankItem item = (BankItem) banksList.get(i);
                if (item.bankId.trim().equals(enteredBank)) found = true;
            }
            if (!found) {
                cancel = true;
                bankInput.setError(getResources().getString(R.string.please_enter_valid_bank));
                focusView = bankInput;
                focusView.requestFocus();
            } else if (ValidationUtils.isEditTextEqual(ifscCode, "")) {
                cancel = true;
                ifscCode.setError(getResources().getString(R.string.please_enter_ifsc_code));
                focusView = ifscCode;
                focusView.requestFocus();
            } else if (InputUtils.trimmedLength(ifscCode) < 11) {
                cancel = true;
                ifscCode.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
                focusView = ifscCode;
                focusView.requestFocus();
            } else if (ValidationUtils.isEditTextEqual(accountNumber, "")) {
                cancel = true;
                accountNumber.setError(getResources().getString(R.string.please_enter_account_number));
                focusView = accountNumber;
                focusView.requestFocus();
            }
        }

        if (!cancel) {
            HashMap<String, String> params = new HashMap<>();
            // The bank id goes through AppUtils.encrypt, while SharedHelpers adds the other three
            // fields under account_number, ifsc and bene_name.
            params.put("bank_id", AppUtils.encrypt(bankIdText.getText().toString().trim()));
            SharedHelpers.putHashedEditTextValue(accountNumber, params, "account_number");
            SharedHelpers.putHashedEditTextValue(ifscCode, params, "ifsc");
            SharedHelpers.putHashedEditTextValue(beneficiaryName, params, "bene_name");

            // Switched before sending so that the response goes to the add-beneficiary branch.
            requestType = addBeneficiaryRequest;
            new u4_2(this, this, ApiUrls.TELDEVIK_AEPS_ADD_BENEFICIARY, params, this, true).b();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
