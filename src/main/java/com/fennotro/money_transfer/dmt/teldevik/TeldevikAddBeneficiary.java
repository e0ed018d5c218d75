/*
 * Lets a user add a bank beneficiary for a remitter. onCreate fetches the bank list, the
 * AutoCompleteTextView suggests banks from it, and onAddClick validates the form and posts the new
 * beneficiary. Both requests reply through the same onItemSelected. The requestType field, set
 * just before each request, decides whether a reply is read as the bank list or as the add result.
 * The chosen bank's id is read from bankIdView and must match an entry in the fetched list before
 * anything is sent. A successful add finishes with RESULT_OK for the calling screen.
 */
package com.fennotro.money_transfer.dmt.teldevik;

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
import androidx.appcompat.app.d_2;
import androidx.appcompat.widget.u4_2;

import app.errors.ViewUtils;

import app.errors.ButtonUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.paybillnew.R;

import app.handlers.SharedHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.listeners.ItemClickDispatcher;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.SelectionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import teldevik.BankItem;

public class TeldevikAddBeneficiary extends AppCompatActivity implements SelectionListener {

    public TextInputEditText remitterMobileInput, beneficiaryNameInput, accountNumberInput, ifscCodeInput, birthDateInput, addressInput, pincodeInput;
    public AutoCompleteTextView bankInput;
    public TextView bankIdView;
    public Button addButton;

    /**
     * An untyped list of BankItem objects built from the bank-list reply. It backs the
     * autocomplete adapter and the bank-id check in onAddClick, and stays empty until that reply
     * arrives.
     */
    public ArrayList bankList = new ArrayList<>();

    // Tells which request the next response belongs to
    public Integer requestType = 0;
    /**
     * Fixed codes compared with requestType. The initial value 0 matches neither code, so a reply
     * that arrives before any request has been marked is ignored.
     */
    public final Integer fetchBanksAction = 1, addBeneficiaryAction = 2;

    public TextInputLayout mobileLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teldevik_add_beneficiary);

        getSupportActionBar().setTitle(R.string.add_beneficiary);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mobileLayout = findViewById(R.id.txtILRemitterMobile);
        remitterMobileInput = findViewById(R.id.txtRemitterMobile);
        beneficiaryNameInput = findViewById(R.id.txtBeneficiaryName);
        bankInput = findViewById(R.id.txtBeneficiaryBank);
        accountNumberInput = findViewById(R.id.txtAccountNumber);
        ifscCodeInput = findViewById(R.id.txtIFSCCode);
        birthDateInput = findViewById(R.id.txtBirthDate);
        addressInput = findViewById(R.id.txtAddress);
        pincodeInput = findViewById(R.id.txtPincode);
        addButton = findViewById(R.id.btnAdd);

        bankIdView = findViewById(R.id.tvBankID);

        // Input is changed to upper case and cut off at 11 characters. Together with the
        // minimum-length check in onAddClick, this means an IFSC code must be exactly 11
        // characters.
        ifscCodeInput.setFilters(new InputFilter[] {new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});

        Intent intent = getIntent();
        if(intent.hasExtra("MobileNumber")) {
            String mobileNumber = intent.getStringExtra("MobileNumber");
            remitterMobileInput.setText(mobileNumber);
        }

        mobileLayout.setVisibility(View.VISIBLE);

        birthDateInput.setOnClickListener(new d_2(this, 13));

        ButtonUtils.setup(addButton);

        // requestType must be set before the request so that onItemSelected reads the reply as the
        // bank list. This request sends an empty parameter map.
        requestType = fetchBanksAction;
        HashMap<String, String> params = new HashMap<>();
        u4_2 apiRequest = new u4_2(TeldevikAddBeneficiary.this, TeldevikAddBeneficiary.this, ApiUrls.TELDEVIK_BANK_LIST, params, TeldevikAddBeneficiary.this, true);
        apiRequest.b();
    }

    @Override
    public final void onItemSelected(String result, boolean isInternetIssue) {
        if (!isInternetIssue) {
            if (requestType.compareTo(fetchBanksAction) == 0) {
                // The list is rebuilt from scratch on each reply. A JSON error stops the loop, but
                // the banks parsed so far are still attached to the field. A reply that is not a
                // JSON array leaves the list empty.
                bankList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String bankID = jsonObject.getString("BANKID");
                        String bankName = jsonObject.getString("BANKNAME");

                        BankItem bank = new BankItem(bankID, bankName);
                        bankList.add(bank);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, bankList);
                bankInput.setAdapter(arrayAdapter);
                // Suggestions appear only after three characters have been typed.
                bankInput.setThreshold(3);

                bankInput.setOnItemClickListener(new ItemClickDispatcher(TeldevikAddBeneficiary.this, 5));
            } else if (requestType.compareTo(addBeneficiaryAction) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    // On any status other than "1", the server message is shown as an error toast
                    // and the form stays open for correction.
                    if (status.equals("1")) {
                        AppUtils.showToast(TeldevikAddBeneficiary.this, MessageType.SUCCESS, message);
                        Intent i = new Intent(TeldevikAddBeneficiary.this, TeldevikBeneficiaries.class);
                        setResult(RESULT_OK, i);
                        finish();
                    } else {
                        AppUtils.showToast(TeldevikAddBeneficiary.this, MessageType.ERROR, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Validation stops at the first failing field. After the name, the bank must be both chosen
     * (bankIdView not empty) and present in bankList by id; only then are the account number,
     * IFSC, birth date, address and pincode checked. For example, with a bank id of "12" and no
     * BankItem whose trimmed bankId is "12", the valid-bank error is shown even if every other
     * field is filled in.
     */
    public void onAddClick(View view) {
        Boolean valid = true;

        String birthDate = "";

        if (ValidationUtils.editTextEquals(beneficiaryNameInput, "")) {
            valid = false;
            beneficiaryNameInput.setError(getResources().getString(R.string.please_enter_beneficiary_name));
            beneficiaryNameInput.requestFocus();
        } else if (ValidationUtils.textViewEquals(bankIdView, "")) {
            valid = false;
            bankInput.setError(getResources().getString(R.string.please_enter_bank));
            bankInput.requestFocus();
        } else {
            // Holds the trimmed bank id shown in bankIdView. The loop scans the whole list, and a
            // match at any position sets the flag.
            String bankNametemp = bankIdView.getText().toString().trim();
            ArrayList list = this.bankList;
            Boolean flag = false;
            for (int i = 0; i < list.size(); i++) {
                if (((BankItem) list.get(i)).bankId.trim().equals(bankNametemp)) {
                    flag = true;
                }
            }
            if(flag)
            {
                if (ValidationUtils.editTextEquals(accountNumberInput, "")) {
                    valid = false;
                    accountNumberInput.setError(getResources().getString(R.string.please_enter_account_number));
                    accountNumberInput.requestFocus();
                }
                else if (ValidationUtils.editTextEquals(ifscCodeInput, "")) {
                    valid = false;
                    ifscCodeInput.setError(getResources().getString(R.string.please_enter_ifsc_code));
                    ifscCodeInput.requestFocus();
                }else if (ViewUtils.trimmedLength(ifscCodeInput) < 11) {
                    valid = false;
                    ifscCodeInput.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
                    ifscCodeInput.requestFocus();
                } else if (ValidationUtils.editTextEquals(birthDateInput, "")) {
                    // The birth date gets a toast instead of an inline error, and no focus
                    // request.
                    valid = false;
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_birth_date));
                } else if (ValidationUtils.editTextEquals(addressInput, "")) {
                    valid = false;
                    addressInput.setError(getResources().getString(R.string.please_enter_address));
                    addressInput.requestFocus();
                } else if (ValidationUtils.editTextEquals(pincodeInput, "")) {
                    valid = false;
                    pincodeInput.setError(getResources().getString(R.string.please_enter_pincode));
                    pincodeInput.requestFocus();
                } else if(ViewUtils.trimmedLength(pincodeInput) != 6) {
                    valid = false;
                    pincodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
                    pincodeInput.requestFocus();
                }
            }else{
                valid = false;
                bankInput.setError(getResources().getString(R.string.please_enter_valid_bank));
                bankInput.requestFocus();

            }
        }

        if (valid) {
            HashMap<String, String> params = new HashMap<>();
            SharedHelpers.putHashedEditTextValue(remitterMobileInput, params, "mobile_number");
            SharedHelpers.putHashedEditTextValue(beneficiaryNameInput, params, "bene_name");
            // The bank id comes from bankIdView, not from the visible bank text, and is passed
            // straight to AppUtils.encrypt instead of through SharedHelpers.
            params.put("bank_id", AppUtils.encrypt(bankIdView.getText().toString().trim()));
            SharedHelpers.putHashedEditTextValue(accountNumberInput, params, "account_number");
            SharedHelpers.putHashedEditTextValue(ifscCodeInput, params, "ifsc");

            try {
                // Converts the entered dd/MM/yyyy date to yyyy-MM-dd; for example, 05/03/1990
                // becomes 1990-03-05. Parsing is lenient, so 31/02/1990 rolls over to 1990-03-03.
                // If parsing throws, birthDate keeps its initial empty string, and that empty
                // value is still sent.
                String inputFormat = "dd/MM/yyyy";
                String outputFormat = "yyyy-MM-dd";

                SimpleDateFormat inputSimpleDateFormat = new SimpleDateFormat(inputFormat);
                Date date = inputSimpleDateFormat.parse(birthDateInput.getText().toString().trim());
                SimpleDateFormat outputSimpleDateFormat = new SimpleDateFormat(outputFormat);
                birthDate = outputSimpleDateFormat.format(date);
            } catch (Exception e) {}

            params.put("dob", AppUtils.encrypt(birthDate));
            SharedHelpers.putHashedEditTextValue(addressInput, params, "address");
            SharedHelpers.putHashedEditTextValue(pincodeInput, params, "pincode");

            // Marks the coming reply as an add result before the request is built.
            requestType = addBeneficiaryAction;
            u4_2 apiRequest = new u4_2(TeldevikAddBeneficiary.this, TeldevikAddBeneficiary.this, ApiUrls.TELDEVIK_ADD_BENEFICIARY, params, TeldevikAddBeneficiary.this, true);
            apiRequest.b();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
