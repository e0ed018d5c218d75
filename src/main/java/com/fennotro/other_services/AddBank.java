/*
 * Collects a bank account in a form, checks it and posts it to ApiUrls.ADD_BANK, either as a new
 * bank or, when opened with isEdit and an AccountDetails under "Bank", as an update that carries
 * that bank's id. onCreate wires the fields, fills them in edit mode and builds the ApiUrls.BANKS
 * request. onListReceived stores the returned list in bankList and uses it for the bank-name
 * suggestions. onAddClick runs the checks, sets requestState to addBankRequestState and builds the
 * post body. onItemSelected acts on a reply only while requestState holds that value, and on
 * BANK_SAVED the activity finishes with RESULT_OK.
 */
package com.fennotro.other_services;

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

import app.errors.FieldUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.paybillnew.R;
import com.fennotro.wallet.FundRequest;

import app.handlers.SharedHelpers;
import app.handlers.TextChangeHandler;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.FilterConstants;
import app.util2.Option;
import app.util2.AccountDetails;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;
import app.util2.MessageType;
import util.ListResponseListener;

import app.ui2.FilterableListAdapter;

import app.errors.ViewUtils;
import app.listeners.ItemClickDispatcher;

public class AddBank extends AppCompatActivity implements SelectionListener, ListResponseListener {

    /**
     * Holds the chosen bank's id as text. In edit mode it is filled from the edited bank;
     * onAddClick treats "0" as no choice and posts its trimmed text as bank_id.
     */
    public TextView bankIdView;
    public AutoCompleteTextView bankNameInput, accountTypeInput;
    public TextInputEditText accountHolderInput, accountNumberInput, ifscCodeInput, branchInput, mobileNumberInput;
    public Button addButton;
    /**
     * Both come from intent extras and never hold together. isFundRequest is read first, and the
     * edit extras are looked at only when it is absent. isEdit picks the toast wording and adds
     * "id" to the post; isFundRequest picks the class of the result intent.
     */
    public Boolean isEdit = false, isFundRequest = false;
    /**
     * Id of the bank being edited. It is posted as "id" only when isEdit is set, so an add sends
     * no id key at all.
     */
    public String editBankId = "";
    /**
     * Stays 0 until onAddClick sets it. Until then onItemSelected ignores every reply.
     */
    public Integer requestState = 0;
    public final Integer addBankRequestState = 2;
    /**
     * Starts empty and is replaced whole by onListReceived. onAddClick checks the chosen bank
     * against it, and the suggestion adapter is built on it.
     */
    public ArrayList bankList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);

        getSupportActionBar().setTitle(R.string.add_bank);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankIdView = (TextView) findViewById(R.id.txtBankID);
        bankNameInput = (AutoCompleteTextView) findViewById(R.id.txtBank);
        accountHolderInput = (TextInputEditText) findViewById(R.id.txtAccountHolderName);
        accountNumberInput = (TextInputEditText) findViewById(R.id.txtAccountNumber);
        ifscCodeInput = (TextInputEditText) findViewById(R.id.txtIFSCCode);
        branchInput = (TextInputEditText) findViewById(R.id.txtBranch);
        mobileNumberInput = (TextInputEditText) findViewById(R.id.txtMobileNumber);
        addButton = (Button) findViewById(R.id.btnAdd);
        accountTypeInput = (AutoCompleteTextView) findViewById(R.id.txtAccountType);
        accountTypeInput.setOnClickListener(new d_2(this, 18));

        // The IFSC field is upper-cased and stops taking input at 11 characters. onAddClick still
        // requires a trimmed length of exactly 11, so a shorter code fails.
        ifscCodeInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});

        // The same two resource strings are compared again in onAddClick to map the choice back to
        // FilterConstants, so the labels and that mapping must stay in step.
        ArrayList<String> accountTypes = new ArrayList<>();
        accountTypes.add(getResources().getString(R.string.saving));
        accountTypes.add(getResources().getString(R.string.current));
        FilterableListAdapter arrayAdapter = new FilterableListAdapter(this, accountTypes, 0);
        accountTypeInput.setAdapter(arrayAdapter);

        mobileNumberInput.addTextChangedListener(new TextChangeHandler(this, 12));

        Intent intent = getIntent();
        // Because this is an if/else-if, an intent with the isFundRequest extra never enters edit
        // mode, even when it also carries isEdit and Bank.
        if (intent.hasExtra("isFundRequest")) {
            isFundRequest = intent.getBooleanExtra("isFundRequest", false);
        } else if (intent.hasExtra("isEdit") && intent.hasExtra("Bank")) {
            isEdit = intent.getBooleanExtra("isEdit", false);
            // Edit mode needs both the isEdit and the Bank extras. The Bank extra is cast to
            // AccountDetails, the type CustomerBanks builds from its list reply.
            AccountDetails bank = (AccountDetails) intent.getSerializableExtra("Bank");
            editBankId = bank.id;
            bankIdView.setText(bank.bankId);
            bankNameInput.setText(bank.bankName);
            accountHolderInput.setText(bank.acHolderName);
            accountNumberInput.setText(bank.accountNumber);
            ifscCodeInput.setText(bank.ifsc);
            branchInput.setText(bank.branch);
            mobileNumberInput.setText(bank.mobileNumber);
            // acType is matched against the string form of FilterConstants.FIRST and SECOND, the
            // same values onAddClick posts as ac_type. Any other value leaves the type field
            // empty, so the user must pick a type before the form passes.
            if (bank.acType.equals(FilterConstants.FIRST.toString()))
                accountTypeInput.setText(R.string.saving);
            else if (bank.acType.equals(FilterConstants.SECOND.toString()))
                accountTypeInput.setText(R.string.current);

            addButton.setText(R.string.update);
        }

        // The BANKS request is made on every onCreate, in add and edit mode alike, with an empty
        // parameter map.
        new androidx.appcompat.widget.x_2(AddBank.this, this, ApiUrls.BANKS, new HashMap<>(), this, true, 2).d();

        ViewUtils.styleButton(addButton);
    }

    public void onAddClick(View view) {
        // The checks form one else-if chain, so only the first failing field is flagged and
        // focused. For example, an empty holder name together with a 9-character IFSC reports only
        // the holder name.
        Boolean valid = true;
        View focusView = null;
        String value = "";

        // A bank id of "0" means no bank has been picked
        if (ValidationUtils.textEquals(bankIdView, "0")) {
            valid = false;
            bankNameInput.setError(getResources().getString(R.string.please_enter_bank));
            focusView = bankNameInput;
        } else if (!Option.containsMatch(bankIdView.getText().toString().trim(), FieldUtils.getTrimmedText(bankNameInput), bankList)) {
            valid = false;
            bankNameInput.setError(getResources().getString(R.string.please_enter_valid_bank));
            focusView = bankNameInput;
        } else if (ValidationUtils.inputTextEquals(accountHolderInput, value)) {
            valid = false;
            accountHolderInput.setError(getResources().getString(R.string.please_enter_account_holder_name));
            focusView = accountHolderInput;
        } else if (ValidationUtils.inputTextEquals(accountNumberInput, value)) {
            valid = false;
            accountNumberInput.setError(getResources().getString(R.string.please_enter_account_number));
            focusView = accountNumberInput;
        } else if (accountTypeInput.getText().toString().trim().equals(value)) {
            valid = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_select_account_type));
        } else if (ValidationUtils.inputTextEquals(ifscCodeInput, value)) {
            valid = false;
            ifscCodeInput.setError(getResources().getString(R.string.please_enter_ifsc_code));
            focusView = ifscCodeInput;
        } else if (FieldUtils.trimmedLength(ifscCodeInput) != 11) {
            valid = false;
            ifscCodeInput.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
            focusView = ifscCodeInput;
        } else if (ValidationUtils.inputTextEquals(branchInput, value)) {
            valid = false;
            branchInput.setError(getResources().getString(R.string.please_enter_branch));
            focusView = branchInput;
        } else if (ValidationUtils.inputTextEquals(mobileNumberInput, value)) {
            valid = false;
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_registered_mobile_number));
            focusView = mobileNumberInput;
        } else if (FieldUtils.trimmedLength(mobileNumberInput) != 10 || !AppUtils.isValidMobileNumber(mobileNumberInput.getText().toString().trim())) {
            valid = false;
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_valid_registered_mobile_number));
            focusView = mobileNumberInput;
        }

        // Focus moves only for field errors. The account-type toast is the one failure that leaves
        // focusView null.
        if (focusView != null) focusView.requestFocus();

        if (valid) {
            HashMap<String, String> postData = new HashMap<>();
            // bank_id goes through AppUtils.encrypt. The text fields below are stored under their
            // post keys through SharedHelpers.putHashedEditTextValue.
            postData.put("bank_id", AppUtils.encrypt(bankIdView.getText().toString().trim()));
            SharedHelpers.putHashedEditTextValue(accountHolderInput, postData, "ac_holder_name");
            SharedHelpers.putHashedEditTextValue(accountNumberInput, postData, "account_number");
            // Saving maps to FilterConstants.FIRST and current to SECOND. Any other text typed
            // into the type field leaves 0, which is sent as "0".
            Integer value1 = 0;
            String value2 = FieldUtils.getTrimmedText(accountTypeInput);
            if (value2.equals(getResources().getString(R.string.saving)))
                value1 = FilterConstants.FIRST;
            else if (value2.equals(getResources().getString(R.string.current)))
                value1 = FilterConstants.SECOND;
            postData.put("ac_type", AppUtils.encrypt(String.valueOf(value1)));
            SharedHelpers.putHashedEditTextValue(ifscCodeInput, postData, "ifsc");
            SharedHelpers.putHashedEditTextValue(branchInput, postData, "branch");
            SharedHelpers.putHashedEditTextValue(mobileNumberInput, postData, "mobile_number");

            // This id is the only difference between the add and the edit post bodies.
            if (isEdit) postData.put("id", AppUtils.encrypt(editBankId));

            // requestState must be set before the request is built, so that onItemSelected treats
            // the next reply as the save result.
            requestState = addBankRequestState;
            u4_2 apiRequest = new u4_2(AddBank.this, this, ApiUrls.ADD_BANK, postData, this, true);
            apiRequest.b();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onItemSelected(String response, boolean isNetworkError) {
        // Network errors, and replies that arrive while requestState is not addBankRequestState,
        // are dropped. A response that is neither BANK_SAVED nor BANK_NOT_SAVED gives the user no
        // feedback.
        if (!isNetworkError) {
            if (requestState.compareTo(addBankRequestState) == 0) {
                if (response.equals(ResponseCodes.BANK_SAVED.toString())) {
                    if (isEdit)
                        AppUtils.showToast(this, MessageType.SUCCESS, getResources().getString(R.string.bank_updated_successfully));
                    else
                        AppUtils.showToast(this, MessageType.SUCCESS, getResources().getString(R.string.bank_added_successfully));

                    // The result intent names FundRequest or CustomerBanks, depending on
                    // isFundRequest. CustomerBanks reloads its list when it gets RESULT_OK for
                    // request code 1111.
                    setResult(RESULT_OK, isFundRequest ? new Intent(AddBank.this, FundRequest.class) : new Intent(AddBank.this, CustomerBanks.class));
                    finish();
                } else if (response.equals(ResponseCodes.BANK_NOT_SAVED.toString())) {
                    if (isEdit)
                        AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.failed_to_update_bank));
                    else
                        AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.failed_to_add_bank));
                }
            }
        }
    }

    /**
     * The banks to pick from (x_2 mode 2): the bank name field suggests them, and picking one
     * fills the bank id.
     */
    @Override
    public void onListReceived(ArrayList list) {
        // Replacing the reference means later containsMatch checks in onAddClick see the new list.
        bankList = list;
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.list_item, R.id.txt, bankList);
        bankNameInput.setAdapter(adapter);
        // Suggestions start at three typed characters. Typing "ab" shows none, and "abc" filters
        // the list.
        bankNameInput.setThreshold(3);
        bankNameInput.setOnItemClickListener(new ItemClickDispatcher(this, 6));
    }
}
