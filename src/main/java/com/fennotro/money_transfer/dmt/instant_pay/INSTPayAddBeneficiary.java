/*
 * Collects a new beneficiary for a money transfer sender, either as a bank account (name, bank,
 * IFSC, account number, mobile) or as a UPI ID with name and mobile, and can verify the details
 * before adding. onCreate wires the views, reads the sender mobile and the allowed modes from the
 * launching Intent, starts the bank-list call and starts the location permission flow. Each server
 * call first sets requestType, and onItemSelected branches on that field to tell bank-list, add,
 * bank-verify and UPI-verify replies apart. Add and verify actions are refused while latitude and
 * longitude are both still 0.0, showing the location dialog instead. A successful add sets
 * RESULT_OK and finishes the screen.
 */
package com.fennotro.money_transfer.dmt.instant_pay;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;
import androidx.biometric.a0_2;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.paybillnew.R;

import app.callbacks.ActionCallback;

import app.errors.FieldUtils;

import app.handlers.ApiFailureHandler;
import app.handlers.LocationUpdateCallback;
import app.handlers.LocationStartListener;

import app.errors.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.CallbackAdapter;
import app.util2.ApiUrls;
import app.util2.MultiModeHelper;
import app.util2.AppUtils;
import app.util2.SelectionListener;
import app.util2.MessageType;

import app.listeners.ItemClickDispatcher;

import moneytransfer.ui.CheckedChangeListener;
import moneytransfer.ui.AccountItem;
import moneytransfer.ui.DialogClickListener;
import moneytransfer.ui.IpAddressCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import validation.EditTextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.StringRequest;

import app.handlers.AppConfig;

import app.permissions.PermissionHelper;

import compat.ColorCompat;

/**
 * Implements SelectionListener so the activity itself is handed in as the reply listener and
 * receives replies in onItemSelected. The helper listener objects are built with this activity,
 * and its state lives in the public fields below.
 */
public class INSTPayAddBeneficiary extends AppCompatActivity implements SelectionListener {

    /**
     * Initial requestType. A value of 0 matches none of the request codes 1 to 4, so
     * onItemSelected ignores a reply while requestType still holds it. It is assigned in the
     * static block at the end of the class.
     */
    public static final int DEFAULT_CODE;

    public TextInputEditText beneficiaryName, ifscCode, accountNumber, beneficiaryMobile, phonePeUpiId, googlePeUpiId, upiAccountName, mobileNumber, remitterMobile;
    public TextInputLayout beneficiaryNameLayout, googlePeLayout, upiAccountNameLayout, remitterMobileLayout;
    public AutoCompleteTextView beneficiaryBank, upiSuffix;
    public Button addButton, verifyButton, upiVerifyButton;
    public LinearLayout bankLayout, upiLayout;
    public RelativeLayout phonePeLayout;
    public RadioButton bankAccountRadio, upiRadio, phonePeRadio, googlePayRadio;
    public RadioGroup radioGroup;
    public Integer requestType = DEFAULT_CODE; // Variable for Check the Request Type...
    public final Integer REQUEST_BANK_LIST = 1; // Variable for Current Request is for Fetching the List of Bank...
    public final Integer REQUEST_ADD_BENEFICIARY = 2; // Variable for Current Request is for Add Beneficiary...
    public final Integer REQUEST_VERIFY_BANK = 3; // Variable for Current Request is for Verify Bank Details...
    public final Integer REQUEST_VERIFY_UPI = 4; // Variable for Current Request is for Verify UPI ID...
    /**
     * Raw list of AccountItem entries built from the bank-list reply. It is replaced on every such
     * reply, backs the bank AutoCompleteTextView and is searched by isBankInList. It stays empty
     * until a reply arrives, so bank validation fails before then.
     */
    public ArrayList bankList = new ArrayList();
    public String senderMobile; // Variable for Store the Sender Mobile...
    public TextView bankIdText;
    /**
     * Filled from the bank_mt and upi_mt extras in onCreate. When either is true, the mode choice
     * is hidden and one mode is preselected.
     */
    public Boolean bankTransferEnabled = false, upiTransferEnabled = false;
    /**
     * Kept so that requestLocationUpdates and onDestroy can unregister the earlier registration
     * from fusedLocationClient.
     */
    public LocationUpdateCallback locationCallback;
    /**
     * Request code for the fine-location permission request. onRequestPermissionsResult reacts
     * only to this code.
     */
    public final Integer locationPermissionCode = 101;
    public Double latitude = 0.0, longitude = 0.0; // These variables are used for the latitude and longitude
    /**
     * Created in requestLocationUpdates and null until the first call, which is why both cleanup
     * checks test it for null.
     */
    public FusedLocationProviderClient fusedLocationClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instpay_add_beneficiary);
        // getSupportActionBar needs the activity theme to provide an action bar. The up arrow
        // enabled here is handled in onSupportNavigateUp.
        getSupportActionBar().setTitle(R.string.add_beneficiary);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        beneficiaryName = findViewById(R.id.txtBeneficiaryName);
        ifscCode = findViewById(R.id.txtIFSCCode);
        accountNumber = findViewById(R.id.txtAccountNumber);
        beneficiaryMobile = findViewById(R.id.txtBeneficiaryMobile);
        beneficiaryBank = findViewById(R.id.txtBeneficiaryBank);
        addButton = (Button) findViewById(R.id.btnAdd);
        verifyButton = (Button) findViewById(R.id.btnVerify);
        beneficiaryNameLayout = (TextInputLayout) findViewById(R.id.txtIpBeneficiaryName);
        bankLayout = findViewById(R.id.bankLayout);
        upiLayout = findViewById(R.id.upiLayout);
        bankAccountRadio = findViewById(R.id.rbBankAccount);
        upiRadio = findViewById(R.id.rbUPI);
        radioGroup = findViewById(R.id.radioGroup);
        phonePeLayout = findViewById(R.id.phonePeUPILayout);
        upiSuffix = findViewById(R.id.txtUPISuffix);
        phonePeRadio = findViewById(R.id.rbPhonePe);
        googlePayRadio = findViewById(R.id.rbGooglePay);
        phonePeUpiId = findViewById(R.id.txtPhonePeUPIID);
        googlePeLayout = findViewById(R.id.txtIpGooglePeUPIID);
        googlePeUpiId = findViewById(R.id.txtGooglePeUPIID);
        upiVerifyButton = findViewById(R.id.btnUPIVerify);
        upiAccountName = findViewById(R.id.txtUPIAccountName);
        mobileNumber = findViewById(R.id.txtMobileNumber);
        upiAccountNameLayout = findViewById(R.id.txtIpUPIAccountName);
        bankIdText = findViewById(R.id.tvBankID);
        remitterMobileLayout = findViewById(R.id.txtILRemitterMobile);
        remitterMobile = findViewById(R.id.txtRemitterMobile);

        // Starting visibility: the remitter field and the bank fields are shown, while the UPI
        // section and the googlePe ID field stay hidden.
        remitterMobileLayout.setVisibility(View.VISIBLE);
        upiLayout.setVisibility(View.GONE);
        googlePeLayout.setVisibility(View.GONE);

        // Both radios use the same CheckedChangeListener class, built with this activity. They
        // differ only by the index argument, 0 for the bank radio and 1 for the phonePe radio.
        bankAccountRadio.setOnCheckedChangeListener(new CheckedChangeListener(INSTPayAddBeneficiary.this, 0));
        phonePeRadio.setOnCheckedChangeListener(new CheckedChangeListener(INSTPayAddBeneficiary.this, 1));

        // Suffix choices for the phonePeRadio UPI mode. The text of upiSuffix is appended to
        // phonePeUpiId when the ID is built. For example, "abc" with "@ybl" becomes "abc@ybl".
        ArrayList suffixList = new ArrayList();
        suffixList.add("@ybl");
        suffixList.add("@ibl");
        suffixList.add("@axl");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(INSTPayAddBeneficiary.this, R.layout.list_item, R.id.txt, suffixList);
        upiSuffix.setAdapter(adapter);

        Intent i = getIntent();
        // Sender details are read only when both RemitterID and MobileNumber are present.
        // Otherwise senderMobile stays null and the remitter field is left empty.
        if (i.hasExtra("RemitterID") && i.hasExtra("MobileNumber")) {
            String remitterID = i.getStringExtra("RemitterID");
            senderMobile = i.getStringExtra("MobileNumber");

            // Mode extras are used only when both are present. If either flag is true, the radio
            // group is hidden and bank wins when both are true, so bank_mt=true with upi_mt=true
            // checks bankAccountRadio. With both false, the group stays visible and the user
            // chooses.
            if (i.hasExtra("bank_mt") && i.hasExtra("upi_mt")) {
                bankTransferEnabled = i.getBooleanExtra("bank_mt", false);
                upiTransferEnabled = i.getBooleanExtra("upi_mt", false);

                if (bankTransferEnabled || upiTransferEnabled) {
                    radioGroup.setVisibility(View.GONE);

                    if (bankTransferEnabled) {
                        bankAccountRadio.setChecked(true);
                    } else if (upiTransferEnabled) {
                        upiRadio.setChecked(true);
                    }
                }
            }

            // Runs after the mode extras, so upi_status=false overrides them: even with
            // upi_mt=true, bank mode is forced and the choice is hidden. A missing upi_status
            // extra leaves the earlier choice alone.
            if (i.hasExtra("upi_status") && !Boolean.valueOf(i.getBooleanExtra("upi_status", false))) {
                radioGroup.setVisibility(View.GONE);
                bankAccountRadio.setChecked(true);
            }

            remitterMobile.setText(senderMobile);
        }

        // AllCaps upper-cases typed letters and LengthFilter caps input at 11 characters. Together
        // with the trimmedLength < 11 checks in onAddClick and onVerifyClick, a valid IFSC must be
        // exactly 11 characters.
        ifscCode.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});

        // This code is used to fetch the list of bank...
        requestType = REQUEST_BANK_LIST;
        // The bank list is requested with an empty parameter map on every creation. requestType is
        // set just before, so the reply is parsed by the REQUEST_BANK_LIST branch.
        String URL = ApiUrls.bankListUrl;
        HashMap<String, String> data = new HashMap<>();
        new u4_2(INSTPayAddBeneficiary.this, INSTPayAddBeneficiary.this, URL, data, INSTPayAddBeneficiary.this, Boolean.TRUE).b();
        // This code is used to fetch the list of bank...

        ViewUtils.preventDoubleClick(addButton, verifyButton, upiVerifyButton);

        // Called last so that location can arrive while the user fills the form. Until latitude or
        // longitude changes from 0.0, the action buttons only show the location dialog.
        checkLocationPermission();
    }

    @Override
    public void onItemSelected(String response, boolean isError) {
        // Replies flagged as errors are dropped here without any message. Successful replies are
        // routed by the value requestType holds when the reply arrives.
        if (!isError) {
            if (requestType.compareTo(REQUEST_BANK_LIST) == 0) {

                // Code for List the Bank List in Auto Complete Text View...
                bankList = new ArrayList();

                // bankList was just reset. A reply whose status is not "1" therefore leaves it
                // empty, and every bank name then fails isBankInList. If parsing throws midway,
                // the entries added before the failure are kept.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    if (status.equals("1")) {
                        String bankName;
                        String bankId;
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // Each entry pairs bank_name with branch_ifsc in an AccountItem. A missing
                        // key throws a JSONException, which the catch below prints, ending the
                        // loop.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            bankName = json.getString("bank_name");
                            bankId = json.getString("branch_ifsc");
                            AccountItem item = new AccountItem(bankName, bankId);
                            bankList.add(item);
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(INSTPayAddBeneficiary.this, MessageType.ERROR, message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The adapter is rebuilt even when parsing failed, so the field always offers the
                // current bankList. Suggestions appear only after 3 typed characters.
                ArrayAdapter<AccountItem> adapter = new ArrayAdapter<AccountItem>(INSTPayAddBeneficiary.this, R.layout.list_item, R.id.txt, bankList);
                beneficiaryBank.setAdapter(adapter);
                beneficiaryBank.setThreshold(3);
                beneficiaryBank.setOnItemClickListener(new ItemClickDispatcher(INSTPayAddBeneficiary.this, 3));
                // Code for List the Bank List in Auto Complete Text View...

            } else if (requestType.compareTo(REQUEST_ADD_BENEFICIARY) == 0) {

                // Code for manage the Response of API of Add Beneficiary
                if (response.equals("1")) {
                    // The add endpoint may answer with a bare "1", meaning added. In that case an
                    // Intent naming INSTPayBeneficiaries is set as the RESULT_OK result and the
                    // screen closes.
                    AppUtils.showToast(INSTPayAddBeneficiary.this, MessageType.SUCCESS, getResources().getString(R.string.beneficiary_added_successfully));
                    Intent i = new Intent(INSTPayAddBeneficiary.this, INSTPayBeneficiaries.class);
                    setResult(RESULT_OK, i);
                    finish();
                } else if (response.equals("2")) {
                    // A bare "2" only shows an error toast. The form stays open with its input
                    // intact.
                    AppUtils.showToast(INSTPayAddBeneficiary.this, MessageType.ERROR, getResources().getString(R.string.failed_to_add_beneficiary));
                } else {
                    try {
                        // Any other body is parsed as JSON and its message is shown as an info
                        // toast. The screen closes only when both the top-level status and
                        // data.beneficiary.status are "1"; a beneficiary status of "0" keeps it
                        // open. Missing keys end in the JSONException handler.
                        JSONObject jsonObject = new JSONObject(response);

                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(INSTPayAddBeneficiary.this, MessageType.INFO, message);

                        if (status.equals("1")) {

                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONObject remitterData = data.getJSONObject("remitter");
                            String senderId = remitterData.getString("id");

                            JSONObject beneficiaryData = data.getJSONObject("beneficiary");
                            String beneficiaryStatus = beneficiaryData.getString("status");
                            if (beneficiaryStatus.equals("1")) {
                                Intent i = new Intent(INSTPayAddBeneficiary.this, INSTPayBeneficiaries.class);
                                setResult(RESULT_OK, i);
                                finish();
                            } else if (beneficiaryStatus.equals("0")) {
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Code for manage the Response of API of Add Beneficiary

            } else if (requestType.compareTo(REQUEST_VERIFY_BANK) == 0) {

                // Code for manage the Response of API of Verify Bank Details...
                try {
                    // Bank verification reply: status "1" opens a dialog showing the returned
                    // holder name beside the bank, IFSC and account number as currently typed. Any
                    // other status shows the message as an error toast, and any exception,
                    // including a missing key, is only printed.
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equals("1")) {

                        String name = jsonObject.getString("name");

                        AlertDialog.Builder builder = new AlertDialog.Builder(INSTPayAddBeneficiary.this);
                        // The dialog is not cancelable, so btnOk is the only way to close it.
                        builder.setCancelable(false);

                        LayoutInflater inflater = LayoutInflater.from(INSTPayAddBeneficiary.this);
                        // Inflated with a null parent because the dialog builder provides the
                        // container when setView is called.
                        View view = inflater.inflate(R.layout.verify_account_dialog, null);

                        TextView tvMessage = view.findViewById(R.id.tvMessage);
                        TextView tvAccountHolderName = view.findViewById(R.id.tvAccountHolderName);
                        TextView tvBank = view.findViewById(R.id.tvBank);
                        TextView tvIfscCode = view.findViewById(R.id.tvIFSCCode);
                        TextView tvAccountNumber = view.findViewById(R.id.tvAccountNumber);
                        Button btnOk = view.findViewById(R.id.btnOK);

                        tvAccountHolderName.setText(name);
                        tvMessage.setText(message);
                        tvBank.setText(beneficiaryBank.getText().toString().trim());
                        tvIfscCode.setText(ifscCode.getText().toString().trim());
                        tvAccountNumber.setText(accountNumber.getText().toString().trim());

                        builder.setView(view);

                        final AlertDialog dialog = builder.create();
                        dialog.show();

                        // DialogClickListener receives the shown dialog and the verified name. Its
                        // last argument is 0 here and 1 in the UPI branch.
                        btnOk.setOnClickListener(new DialogClickListener(INSTPayAddBeneficiary.this, dialog, name, 0));
                        ViewUtils.preventDoubleClick(btnOk);
                    } else {
                        AppUtils.showToast(INSTPayAddBeneficiary.this, MessageType.ERROR, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Code for manage the Response of API of Verify Bank Details...

            } else if (requestType.compareTo(REQUEST_VERIFY_UPI) == 0) {

                // Code for manage the Response of API of Verify UPI ID...
                try {
                    // UPI verification reply: it reuses the verify_account_dialog layout, relabels
                    // the name and number rows for UPI and hides the bank and IFSC rows. A status
                    // other than "1" shows the message as an error toast.
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equals("1")) {

                        String name = jsonObject.getString("name");

                        AlertDialog.Builder builder = new AlertDialog.Builder(INSTPayAddBeneficiary.this);
                        builder.setCancelable(false);

                        LayoutInflater inflater = LayoutInflater.from(INSTPayAddBeneficiary.this);
                        View view = inflater.inflate(R.layout.verify_account_dialog, null);

                        TextView tvMessage = view.findViewById(R.id.tvMessage);
                        TextView tvAccountHolderName = view.findViewById(R.id.tvAccountHolderName);
                        TextView tvAccountNumber = view.findViewById(R.id.tvAccountNumber);
                        TextView tvAccountHolderNameLabel = view.findViewById(R.id.tvAcHolderNameLabel);
                        TextView tvAccountNumberLabel = view.findViewById(R.id.tvAccountNumberLabel);
                        Button btnOk = view.findViewById(R.id.btnOK);
                        LinearLayout bankTvLayout = view.findViewById(R.id.bankLayout);
                        LinearLayout ifscTvLayout = view.findViewById(R.id.ifscLayout);

                        tvAccountHolderName.setText(name);
                        tvMessage.setText(message);
                        String upiID;
                        // Built the same way as in onAddClick. When phonePeRadio is checked, the
                        // typed ID is joined with the upiSuffix text; in any other state the
                        // googlePe ID is used as typed.
                        if (phonePeRadio.isChecked()) {
                            upiID = phonePeUpiId.getText().toString().trim() + upiSuffix.getText().toString().trim();
                        } else {
                            upiID = googlePeUpiId.getText().toString().trim();
                        }
                        tvAccountNumber.setText(upiID);
                        tvAccountHolderNameLabel.setText(R.string.account_name);
                        tvAccountNumberLabel.setText(R.string.upi);
                        bankTvLayout.setVisibility(View.GONE);
                        ifscTvLayout.setVisibility(View.GONE);

                        builder.setView(view);

                        final AlertDialog dialog = builder.create();
                        dialog.show();

                        btnOk.setOnClickListener(new DialogClickListener(INSTPayAddBeneficiary.this, dialog, name, 1));
                        ViewUtils.preventDoubleClick(btnOk);
                    } else {
                        AppUtils.showToast(INSTPayAddBeneficiary.this, MessageType.ERROR, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Code for manage the Response of API of Verify UPI ID...
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is treated like the back button. The return value of super is passed through.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Linear scan with no early exit that returns true if any entry's trimmed bankName equals
     * bankName exactly, case included. It returns false for an empty list. For example, an entry
     * "ABC Bank " matches "ABC Bank" after trimming, but "abc bank" does not. Each element is cast
     * to AccountItem.
     */
    public Boolean isBankInList(String bankName, ArrayList bankList) {
        Boolean flag = false;

        for (int i = 0; i < bankList.size(); i++) {
            AccountItem item = (AccountItem) bankList.get(i);

            if (item.bankName.trim().equals(bankName)) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * Validates the form for the selected mode, then sends the add request. The location check
     * comes first. The field checks form one else-if chain, so only the first failing field gets
     * an error and focus.
     */
    public void onAddClick(View v) {
        Boolean isValid = true;
        View focusView = null;

        // Both coordinates at 0.0 is the starting value and is read as no location yet.
        if (latitude.compareTo(0.0) == 0 && longitude.compareTo(0.0) == 0) {
            isValid = false;
            showLocationRequiredDialog();
        } else {
            // Bank mode checks, in order: name, non-empty bank text, bank present in bankList,
            // non-empty IFSC, IFSC of 11 characters, account number, and a beneficiary mobile of
            // exactly 10 characters that AppUtils.isValidMobileNumber accepts.
            if (!bankAccountRadio.isChecked() && !upiRadio.isChecked()) {
                isValid = false;
                AppUtils.showToast(INSTPayAddBeneficiary.this, MessageType.ERROR, getResources().getString(R.string.please_select_mode));
                focusView = radioGroup;
            } else if (bankAccountRadio.isChecked() && EditTextUtils.isEmpty(beneficiaryName, "")) {
                isValid = false;
                beneficiaryName.setError(getResources().getString(R.string.please_enter_beneficiary_name));
                focusView = beneficiaryName;
            } else if (bankAccountRadio.isChecked() && beneficiaryBank.getText().toString().trim().equals("")) {
                isValid = false;
                beneficiaryBank.setError(getResources().getString(R.string.please_enter_beneficiary_bank));
                focusView = beneficiaryBank;
            } else if (bankAccountRadio.isChecked() && !isBankInList(FieldUtils.getTrimmedText(beneficiaryBank), bankList)) {
                isValid = false;
                beneficiaryBank.setError(getResources().getString(R.string.please_enter_valid_beneficiary_bank));
                focusView = beneficiaryBank;
            } else if (bankAccountRadio.isChecked() && EditTextUtils.isEmpty(ifscCode, "")) {
                isValid = false;
                ifscCode.setError(getResources().getString(R.string.please_enter_ifsc_code));
                focusView = ifscCode;
            } else if (bankAccountRadio.isChecked() && FieldUtils.trimmedLength(ifscCode) < 11) {
                isValid = false;
                ifscCode.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
                focusView = ifscCode;
            } else if (bankAccountRadio.isChecked() && EditTextUtils.isEmpty(accountNumber, "")) {
                isValid = false;
                accountNumber.setError(getResources().getString(R.string.please_enter_account_number));
                focusView = accountNumber;
            } else if (bankAccountRadio.isChecked() && (FieldUtils.trimmedLength(beneficiaryMobile) != 10 || !AppUtils.isValidMobileNumber(beneficiaryMobile.getText().toString().trim()))) {
                isValid = false;
                beneficiaryMobile.setError(getResources().getString(R.string.please_enter_valid_beneficiary_mobile_number));
                focusView = beneficiaryMobile;
            } else if (upiRadio.isChecked() && phonePeRadio.isChecked() && EditTextUtils.isEmpty(phonePeUpiId, "")) {
                isValid = false;
                phonePeUpiId.setError(getResources().getString(R.string.please_enter_upi_id));
                focusView = phonePeUpiId;
            } else if (upiRadio.isChecked() && googlePayRadio.isChecked() && EditTextUtils.isEmpty(googlePeUpiId, "")) {
                isValid = false;
                googlePeUpiId.setError(getResources().getString(R.string.please_enter_upi_id));
                focusView = googlePeUpiId;
            } else if (upiRadio.isChecked() && EditTextUtils.isEmpty(upiAccountName, "")) {
                isValid = false;
                upiAccountName.setError(getResources().getString(R.string.please_enter_account_name));
                focusView = upiAccountName;
            } else if (upiRadio.isChecked() && (FieldUtils.trimmedLength(mobileNumber) != 10 || !AppUtils.isValidMobileNumber(mobileNumber.getText().toString().trim()))) {
                isValid = false;
                mobileNumber.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
                focusView = mobileNumber;
            }

            // Every failing branch of the chain sets focusView, so it is non-null whenever isValid
            // is false here.
            if (!isValid) {
                focusView.requestFocus();
            }
        }

        // Each value passes through AppUtils.encrypt before it goes into the map.
        if (isValid) {
            // Encrypt Data
            HashMap<String, String> data = new HashMap<String, String>();

            String name, bank = "", account, mobile;

            // Bank mode also sends the bank name under "bank". UPI mode omits that key, sends the
            // UPI ID as account_number and sends the UPI account name as bene_name.
            if (bankAccountRadio.isChecked()) {
                account = FieldUtils.getTrimmedInputText(accountNumber);
                mobile = FieldUtils.getTrimmedInputText(beneficiaryMobile);
                name = FieldUtils.getTrimmedInputText(beneficiaryName);
                bank = beneficiaryBank.getText().toString().trim();
                data.put("bank", AppUtils.encrypt(bank));
            } else {
                String upiId;
                if (phonePeRadio.isChecked()) {
                    // For example, "abc" typed with the suffix "@axl" gives the account value
                    // "abc@axl".
                    upiId = phonePeUpiId.getText().toString().trim() + upiSuffix.getText().toString().trim();
                } else {
                    upiId = FieldUtils.getTrimmedInputText(googlePeUpiId);
                }
                account = upiId;
                mobile = FieldUtils.getTrimmedInputText(mobileNumber);
                name = FieldUtils.getTrimmedInputText(upiAccountName);
            }

            data.put("bene_name", AppUtils.encrypt(name));
            data.put("account_number", AppUtils.encrypt(account));
            // ifsc is read from the IFSC field in both modes, so in UPI mode it carries whatever
            // that field holds, which may be empty.
            data.put("ifsc", AppUtils.encrypt(ifscCode.getText().toString().trim()));
            data.put("customer_mobile", AppUtils.encrypt(mobile));
            // senderMobile comes from the MobileNumber extra read in onCreate.
            data.put("sender_mobile", AppUtils.encrypt(senderMobile));

            String URL = ApiUrls.addBeneficiaryUrl;
            // Set before the call so the reply takes the REQUEST_ADD_BENEFICIARY branch in
            // onItemSelected.
            requestType = REQUEST_ADD_BENEFICIARY;
            new u4_2(INSTPayAddBeneficiary.this, INSTPayAddBeneficiary.this, URL, data, INSTPayAddBeneficiary.this, Boolean.TRUE).b();
        }
    }

    /**
     * Bank verify checks only the bank, IFSC and account number, in that order. Name and mobile
     * are checked only on add. Input that passes starts the IP lookup.
     */
    public void onVerifyClick(View v) {
        View focusView = null;

        if (latitude.compareTo(0.0) == 0 && longitude.compareTo(0.0) == 0) {
            showLocationRequiredDialog();
        } else {
            if (beneficiaryBank.getText().toString().trim().equals("")) {
                beneficiaryBank.setError(getResources().getString(R.string.please_enter_beneficiary_bank));
                focusView = beneficiaryBank;
                focusView.requestFocus();
            } else if (!isBankInList(FieldUtils.getTrimmedText(beneficiaryBank), bankList)) {
                beneficiaryBank.setError(getResources().getString(R.string.please_enter_valid_beneficiary_bank));
                focusView = beneficiaryBank;
                focusView.requestFocus();
            } else if (EditTextUtils.isEmpty(ifscCode, "")) {
                ifscCode.setError(getResources().getString(R.string.please_enter_ifsc_code));
                focusView = ifscCode;
                focusView.requestFocus();
            } else if (FieldUtils.trimmedLength(ifscCode) < 11) {
                ifscCode.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
                focusView = ifscCode;
                focusView.requestFocus();
            } else if (EditTextUtils.isEmpty(accountNumber, "")) {
                accountNumber.setError(getResources().getString(R.string.please_enter_account_number));
                focusView = accountNumber;
                focusView.requestFocus();
            } else {

                // The public IP address is fetched first; the verification continues in the callback
                RequestQueue requestQueue = MultiModeHelper.getInstance(getApplicationContext()).getOrCreateProvider();
                String URL = AppConfig.IP_LOOKUP_URL;
                // The response and error handling live in listener objects built with this
                // activity; the CallbackAdapter gets index 9.
                Request ipAddressRequest = new StringRequest(0, URL, new IpAddressCallback(INSTPayAddBeneficiary.this), new CallbackAdapter(INSTPayAddBeneficiary.this, 9));
                // 60000 ms timeout, 0 retries and backoff multiplier 1, so a slow lookup fails
                // once after a minute instead of being repeated.
                ipAddressRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
                requestQueue.add(ipAddressRequest);
            }
        }
    }

    /**
     * UPI verify checks only that the ID field of the checked app radio is filled. Account name
     * and mobile are checked on add.
     */
    public void onUPIVerifyClick(View v) {
        View focusView = null;

        if (latitude.compareTo(0.0) == 0 && longitude.compareTo(0.0) == 0) {
            showLocationRequiredDialog();
        } else {
            if (phonePeRadio.isChecked() && EditTextUtils.isEmpty(phonePeUpiId, "")) {
                phonePeUpiId.setError(getResources().getString(R.string.please_enter_upi_id));
                focusView = phonePeUpiId;
                focusView.requestFocus();
            } else if (googlePayRadio.isChecked() && EditTextUtils.isEmpty(googlePeUpiId, "")) {
                googlePeUpiId.setError(getResources().getString(R.string.please_enter_upi_id));
                focusView = googlePeUpiId;
                focusView.requestFocus();
            } else {

                // The public IP address is fetched first; the verification continues in the callback
                RequestQueue requestQueue = MultiModeHelper.getInstance(getApplicationContext()).getOrCreateProvider();
                String URL = AppConfig.IP_LOOKUP_URL;
                // The listener objects are built with this activity; the ActionCallback gets index
                // 12.
                Request ipAddressRequest = new StringRequest(0, URL, new ActionCallback(INSTPayAddBeneficiary.this, 12), new IpAddressCallback(INSTPayAddBeneficiary.this));
                // Same policy as the bank verify lookup: one 60000 ms attempt with no retries.
                ipAddressRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
                requestQueue.add(ipAddressRequest);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled. RESULT_OK restarts location updates, RESULT_CANCELED
        // shows the location dialog, and any other result code is ignored.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                requestLocationUpdates();
            } else if (resultCode == RESULT_CANCELED) {
                showLocationRequiredDialog();
            }
        }
    }

    public void checkLocationPermission() {
        // Without fine-location permission, it asks for it under locationPermissionCode and
        // continues in onRequestPermissionsResult. With the permission already granted, it goes
        // straight to requestLocationUpdates.
        if (ColorCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (PermissionHelper.shouldShowRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionCode);
            } else {
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionCode);
            }
        } else {
            requestLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == locationPermissionCode) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial
            // and shows the location dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            } else {
                showLocationRequiredDialog();
            }
        }
    }

    /**
     * May run several times: from the first check, from a permission grant and from result 100.
     * Any earlier callback is therefore unregistered before a new client and callback are created.
     * The location settings check runs first; its success goes to LocationStartListener and its
     * failure to ApiFailureHandler, both given this activity.
     */
    public void requestLocationUpdates() {
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);

        locationCallback = new LocationUpdateCallback(INSTPayAddBeneficiary.this, 7);

        LocationRequest locationRequest = new LocationRequest();
        // Asks for updates every 10000 ms and accepts them as often as every 5000 ms.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(100);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());

        task.addOnSuccessListener(this, new LocationStartListener(this, locationRequest, 7))
                .addOnFailureListener(this, new ApiFailureHandler(this, 10));
    }

    @Override
    protected void onDestroy() {
        // Unregisters the callback, which was built with this activity, so updates stop once the
        // screen is destroyed. It is skipped when requestLocationUpdates never ran.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    public void showLocationRequiredDialog() {
        // Not cancelable, so the neutral button, whose listener is built with this activity, is
        // the only way to dismiss it. It is shown from every action while there is no location,
        // and after a permission or settings refusal.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.please_enable_location);
        builder.setMessage(R.string.location_is_required_for_this_transaction);
        builder.setNeutralButton(R.string.enable_location, new a0_2(this, 10));
        Dialog dialog = builder.create();
        try {
            // show can throw once the activity window is gone, so the exception is printed instead
            // of crashing the screen.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        // Static initializer that gives DEFAULT_CODE its value. It runs at class load, before any
        // instance initializes requestType from it.
        DEFAULT_CODE = 0;
    }
}
