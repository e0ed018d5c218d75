/*
 * Lets the user add or edit an AEPS beneficiary, which is either a bank account (name, bank, IFSC,
 * account number) or a UPI ID with a holder name. On create it starts the location permission and
 * update flow and passes the BANK_LIST URL along with requestType set to bankListRequest. The bank
 * the user types must later match a name from that list. Every server reply comes back through
 * onItemSelected, which chooses how to parse it from requestType, so requestType has to be set
 * before each call that names this activity as the listener. A successful add or update ends with
 * RESULT_OK, and both verify buttons refuse to run while latitude and longitude are both still
 * 0.0.
 */
package com.fennotro.money_transfer.aeps;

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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;
import androidx.biometric.a0_2;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.paybillnew.R;

import app.errors.ViewUtils;
import app.handlers.ApiFailureHandler;
import app.handlers.LocationStartListener;
import app.handlers.LocationUpdateCallback;
import app.handlers.SharedHelpers;
import app.auth.MultiActionHandler;
import app.listeners.DialogClickListener;
import app.listeners.IpAddressCallback;
import app.listeners.ItemClickDispatcher;
import app.errors.TextFieldUtils;
import app.util2.AepsBeneficiary;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.CallbackAdapter;
import app.util2.MessageType;
import app.util2.MultiModeHelper;
import app.util2.Option;
import app.util2.SelectionListener;
import validation.ValidationUtils;
import moneytransfer.ui.CheckedChangeListener;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;

import app.handlers.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AEPSAddBeneficiary extends AppCompatActivity implements SelectionListener {

    /**
     * Bank-account fields (beneficiaryNameInput, ifscCodeInput, accountNumberInput) are read when
     * bankAccountRadio is checked; the two UPI fields are read when upiRadio is checked.
     */
    public TextInputEditText beneficiaryNameInput, ifscCodeInput, accountNumberInput,
            upiAccountHolderInput, upiIdInput;
    public AutoCompleteTextView bankNameInput;
    public Button addButton;
    public TextView bankIdView;
    public RadioGroup accountTypeGroup;
    public AepsBeneficiary beneficiary;
    /**
     * Tags the reply that is currently expected; it is compared against the constants below with
     * compareTo, so it must hold one of them before a reply arrives.
     */
    public Integer requestType = 0;
    public final Integer bankListRequest = 1, addRequest = 2, bankVerifyRequest = 3,
            upiVerifyRequest = 4;
    /**
     * Holds the Option entries parsed from the last bank list reply; onAddClick accepts a bank
     * name only if it equals one of their labels.
     */
    public ArrayList bankList = new ArrayList();
    /**
     * Set only from the "isUpdate" extra; when true, onAddClick sends the update URL together with
     * the beneficiary's id.
     */
    public Boolean isUpdate = false;
    public LinearLayout bankLayout, upiLayout, bankVerifyLayout, upiVerifyLayout;
    public RadioButton bankAccountRadio, upiRadio;
    public TextInputLayout beneficiaryNameLayout, upiHolderNameLayout;

    /**
     * Both 0.0 means no fix yet; the verify clicks check for exactly this pair before doing
     * anything.
     */
    public Double latitude = 0.0, longitude = 0.0;

    public FusedLocationProviderClient fusedLocationClient;
    public LocationUpdateCallback locationCallback;
    /**
     * Must match the code checked in onRequestPermissionsResult, or a grant would never start
     * location updates.
     */
    public final Integer locationPermissionRequestCode = 101;

    /**
     * Replies flagged as errors are ignored entirely; otherwise the branch is chosen by
     * requestType, and a reply of an unexpected shape falls into a catch that only prints the
     * stack trace.
     */
    @Override
    public final void onItemSelected(String data, boolean isError) {
        if (!isError) {
            if (requestType.compareTo(addRequest) == 0) {
                // Add/update replies come in three shapes: the bare strings "1" (success) and "2"
                // (failure), or a JSON object with status and message.
                if (data.equals("1")) {
                    if (isUpdate) {
                        AppUtils.showToast(this, MessageType.SUCCESS, getResources().getString(R.string.beneficiary_updated_successfully));
                    } else {
                        AppUtils.showToast(this, MessageType.SUCCESS, getResources().getString(R.string.beneficiary_added_successfully));
                    }
                    // RESULT_OK is what AEPSBeneficiaries waits for, under its request code 1111,
                    // before reloading its list.
                    setResult(RESULT_OK , new Intent(this, AEPSBeneficiaries.class));
                    finish();
                } else if (data.equals("2")) {
                    if (isUpdate) {
                        AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.failed_to_update_beneficiary));
                    } else {
                        AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.failed_to_add_beneficiary));
                    }
                } else {
                    // For the JSON shape the message is always shown, but the screen closes only
                    // when status is "1". For example, {"status":"0","message":"Duplicate"} shows
                    // "Duplicate" and leaves the form open.
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(AEPSAddBeneficiary.this, MessageType.INFO, message);
                        if (status.equals("1")) {
                            setResult(RESULT_OK , new Intent(this, AEPSBeneficiaries.class));
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestType.compareTo(bankListRequest) == 0) {
                Option o;
                // The list is replaced before parsing, so a failed or non-"1" reply leaves it
                // empty, and every bank-account submission is then rejected as an invalid bank.
                bankList = new ArrayList();
                try {
                    JSONObject mainObject = new JSONObject(data);
                    if (mainObject.getString("status").equals("1")) {
                        JSONArray jsonArray = mainObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String bankName = jsonObject.getString("bank_name");
                            String ifsc_code = jsonObject.getString("branch_ifsc");
                            // Each Option keeps the bank name as its label and branch_ifsc as its
                            // second value; onAddClick compares only the label.
                            o = new Option(bankName, ifsc_code, 0);
                            bankList.add(o);
                        }
                    } else {
                        String message = mainObject.getString("message");
                        AppUtils.showToast(AEPSAddBeneficiary.this, MessageType.ERROR, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The adapter is rebuilt even when parsing failed, so the dropdown always reflects
                // the current contents of bankList.
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.list_item, R.id.txt, bankList);
                bankNameInput.setAdapter(adapter);
                // Suggestions appear only once three characters are typed; for example, "Sta" can
                // show matches but "St" shows nothing.
                bankNameInput.setThreshold(3);
                bankNameInput.setOnItemClickListener(new ItemClickDispatcher(this, 0));
            } else if (requestType.compareTo(bankVerifyRequest) == 0) {
                // A status of "1" opens a confirmation dialog showing the returned bene_name
                // beside the bank, IFSC and account number the user entered; any other status only
                // shows the message as an error toast.
                try {
                    JSONObject result = new JSONObject(data);
                    String status = result.getString("status");
                    String message = result.getString("message");
                    if (status.equals("1")) {
                        JSONObject object = result.getJSONObject("data");
                        String beneficiaryName = object.getString("bene_name");

                        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        // Not cancelable, so a back press or an outside tap cannot close it; the
                        // OK button with its DialogClickListener is the only way out.
                        dialog.setCancelable(false);

                        LayoutInflater inflater = LayoutInflater.from(this);
                        View dialogView = inflater.inflate(R.layout.verify_account_dialog, null);

                        TextView txtMessage = (TextView) dialogView.findViewById(R.id.tvMessage);
                        TextView txtAccountHolderName = (TextView) dialogView.findViewById(R.id.tvAccountHolderName);
                        TextView txtBank = (TextView) dialogView.findViewById(R.id.tvBank);
                        TextView txtIFSCCode = (TextView) dialogView.findViewById(R.id.tvIFSCCode);
                        TextView txtAccountNumber = (TextView) dialogView.findViewById(R.id.tvAccountNumber);
                        Button button = (Button) dialogView.findViewById(R.id.btnOK);

                        txtAccountHolderName.setText(beneficiaryName);
                        txtMessage.setText(message);
                        txtBank.setText(bankNameInput.getText().toString().trim());
                        txtIFSCCode.setText(ifscCodeInput.getText().toString().trim());
                        txtAccountNumber.setText(accountNumberInput.getText().toString().trim());

                        dialog.setView(dialogView);
                        AlertDialog alertDialog = dialog.create();
                        alertDialog.show();

                        // The listener gets the dialog and the verified name; the trailing 0 here
                        // and 1 in the UPI branch are the only difference between the two calls.
                        button.setOnClickListener(new DialogClickListener(this, alertDialog, beneficiaryName, 0));

                        ViewUtils.applyButtonStyle(button);
                    } else {
                        AppUtils.showToast(AEPSAddBeneficiary.this, MessageType.ERROR, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(upiVerifyRequest) == 0) {
                // This uses the same dialog layout as bank verification, relabelled for UPI: the
                // UPI ID takes the place of the account number.
                try {
                    JSONObject result = new JSONObject(data);
                    String status = result.getString("status");
                    String message = result.getString("message");
                    if (status.equals("1")) {
                        JSONObject object = result.getJSONObject("data");
                        String beneficiaryName = object.getString("bene_name");

                        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        dialog.setCancelable(false);

                        LayoutInflater inflater = LayoutInflater.from(this);
                        View dialogView = inflater.inflate(R.layout.verify_account_dialog, null);

                        TextView txtMessage = (TextView) dialogView.findViewById(R.id.tvMessage);
                        TextView txtAccountHolderName = (TextView) dialogView.findViewById(R.id.tvAccountHolderName);
                        TextView txtAccountNumber = (TextView) dialogView.findViewById(R.id.tvAccountNumber);
                        TextView accountHolderNameLabel = (TextView) dialogView.findViewById(R.id.tvAcHolderNameLabel);
                        TextView accountNumberLabel = (TextView) dialogView.findViewById(R.id.tvAccountNumberLabel);
                        Button button = (Button) dialogView.findViewById(R.id.btnOK);
                        LinearLayout bankLayout = (LinearLayout) dialogView.findViewById(R.id.bankLayout);
                        LinearLayout ifscLayout = (LinearLayout) dialogView.findViewById(R.id.ifscLayout);

                        txtAccountHolderName.setText(beneficiaryName);
                        txtMessage.setText(message);
                        txtAccountNumber.setText(upiIdInput.getText().toString().trim());
                        accountHolderNameLabel.setText(R.string.account_holder_name);
                        accountNumberLabel.setText(R.string.upi);
                        // The bank and IFSC rows are hidden because a UPI beneficiary has neither.
                        bankLayout.setVisibility(View.GONE);
                        ifscLayout.setVisibility(View.GONE);

                        dialog.setView(dialogView);
                        AlertDialog alertDialog = dialog.create();
                        alertDialog.show();

                        button.setOnClickListener(new DialogClickListener(this, alertDialog, beneficiaryName, 1));

                        ViewUtils.applyButtonStyle(button);
                    } else {
                        AppUtils.showToast(AEPSAddBeneficiary.this, MessageType.ERROR, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The views are bound first. The bank list call and the location flow then start straight
     * away, and the intent extras are applied last, so a pre-filled edit form is shown while those
     * calls are still pending.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_e_p_s_add_beneficiary);
        getSupportActionBar().setTitle(R.string.add_beneficiary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        beneficiaryNameInput = (TextInputEditText) findViewById(R.id.txtBeneficiaryName);
        ifscCodeInput = (TextInputEditText) findViewById(R.id.txtIFSCCode);
        accountNumberInput = (TextInputEditText) findViewById(R.id.txtAccountNumber);
        bankNameInput = (AutoCompleteTextView) findViewById(R.id.txtBeneficiaryBank);
        addButton = (Button) findViewById(R.id.btnAdd);
        bankIdView = (TextView) findViewById(R.id.txtBankID);
        accountTypeGroup = (RadioGroup) findViewById(R.id.radioGroup);
        bankLayout = (LinearLayout) findViewById(R.id.bankLayout);
        upiLayout = (LinearLayout) findViewById(R.id.upiLayout);
        bankAccountRadio = (RadioButton) findViewById(R.id.rbBankAccount);
        upiRadio = (RadioButton) findViewById(R.id.rbUPI);
        upiAccountHolderInput = (TextInputEditText) findViewById(R.id.txtUPIAccountHolderName);
        upiIdInput = (TextInputEditText) findViewById(R.id.txtUPIID);
        bankVerifyLayout = (LinearLayout) findViewById(R.id.bankVerifyLayout);
        upiVerifyLayout = (LinearLayout) findViewById(R.id.upiVerifyLayout);
        beneficiaryNameLayout = (TextInputLayout) findViewById(R.id.txtIpBeneficiaryName);
        upiHolderNameLayout = (TextInputLayout) findViewById(R.id.txtIpUPIAccountHolderName);

        // The UPI section starts hidden, which matches the bank-account form being the default
        // view.
        upiLayout.setVisibility(View.GONE);
        accountTypeGroup.setVisibility(View.VISIBLE);
        bankVerifyLayout.setVisibility(View.VISIBLE);
        upiVerifyLayout.setVisibility(View.VISIBLE);

        requestLocationPermission();

        bankAccountRadio.setOnCheckedChangeListener(new CheckedChangeListener(this, 2));

        // Forces uppercase and caps the field at 11 characters. Together with the "< 11" checks, a
        // submitted IFSC must be exactly 11 characters after trimming.
        ifscCodeInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11) });

        // Set before the call so that the reply is parsed as the bank list and not as an add
        // result.
        requestType = bankListRequest;
        String url = ApiUrls.BANK_LIST;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        new u4_2(this, AEPSAddBeneficiary.this, url, hashMap, AEPSAddBeneficiary.this, true).b();

        ViewUtils.applyButtonStyle(addButton);

        Intent intent = getIntent();
        // Both extras must be present; with only one, the form stays blank and isUpdate stays
        // false.
        if (intent.hasExtra("Beneficiary") && intent.hasExtra("isUpdate")) {
            beneficiary = (AepsBeneficiary) intent.getSerializableExtra("Beneficiary");
            isUpdate = intent.getBooleanExtra("isUpdate", false);

            // A bank of "" or the literal text "null" marks a UPI beneficiary: its account number
            // is placed in the UPI ID field and the UPI radio is selected.
            if (beneficiary.bank.equals("null") || beneficiary.bank.equals("")) {
                upiAccountHolderInput.setText(beneficiary.beneficiaryName);
                upiIdInput.setText(beneficiary.accountNumber);
                upiRadio.setChecked(true);
            } else {
                beneficiaryNameInput.setText(beneficiary.beneficiaryName);
                ifscCodeInput.setText(beneficiary.ifscCode);
                accountNumberInput.setText(beneficiary.accountNumber);
                bankNameInput.setText(beneficiary.bank);
                bankIdView.setText("");
            }
            // In edit mode the radio group is hidden, so the beneficiary type cannot change, and
            // the title and button switch to edit wording.
            if (isUpdate) {
                getSupportActionBar().setTitle(R.string.edit_beneficiary);
                addButton.setText(R.string.update);
                accountTypeGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks run in a fixed order, and the first failure sets an error on its field, moves focus
     * there and stops the rest. Bank mode checks name, bank, bank-in-list, IFSC present, IFSC
     * length and account number. UPI mode checks the UPI ID, then the holder name.
     */
    public void onAddClick(View view) {
        Boolean flag = true;
        if (bankAccountRadio.isChecked() && ValidationUtils.isTextEqual(beneficiaryNameInput, "")) {
            flag = false;
            beneficiaryNameInput.setError(getResources().getString(R.string.please_enter_beneficiary_name));
            beneficiaryNameInput.requestFocus();
        } else {
            if (bankAccountRadio.isChecked() && bankNameInput.getText().toString().trim().equals("")) {
                flag = false;
                bankNameInput.setError(getResources().getString(R.string.please_enter_bank));
                bankNameInput.requestFocus();
            } else {
                // The loop compares the trimmed text with each label after trimming the label, and
                // it does not stop at the first match. For example, the label "State Bank "
                // matches the input "State Bank".
                if (bankAccountRadio.isChecked()) {
                    String bankName = TextFieldUtils.getTrimmedText(bankNameInput);
                    ArrayList bankArrayList = bankList;
                    Boolean found = false;
                    for (int i = 0; i < bankArrayList.size(); i++) {
                        Option o = (Option) bankArrayList.get(i);
                        if (o.label.trim().equals(bankName)) {
                            found = true;
                        }
                    }

                    if (!found) {
                        flag = false;
                        bankNameInput.setError(getResources().getString(R.string.please_enter_valid_bank));
                        bankNameInput.requestFocus();
                    }
                }

                if (flag) {
                    if (bankAccountRadio.isChecked() && ValidationUtils.isTextEqual(ifscCodeInput, "")) {
                        flag = false;
                        ifscCodeInput.setError(getResources().getString(R.string.please_enter_ifsc_code));
                        ifscCodeInput.requestFocus();
                    } else {
                        // An IFSC of 10 characters such as "SBIN000123" fails here with the "valid
                        // IFSC" message.
                        if (bankAccountRadio.isChecked() && TextFieldUtils.trimmedLength(ifscCodeInput) < 11) {
                            flag = false;
                            ifscCodeInput.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
                            ifscCodeInput.requestFocus();
                        } else {
                            if (bankAccountRadio.isChecked() && ValidationUtils.isTextEqual(accountNumberInput, "")) {
                                flag = false;
                                accountNumberInput.setError(getResources().getString(R.string.please_enter_account_number));
                                accountNumberInput.requestFocus();
                            } else {
                                if (upiRadio.isChecked() && ValidationUtils.isTextEqual(upiIdInput, "")) {
                                    flag = false;
                                    upiIdInput.setError(getResources().getString(R.string.please_enter_upi_id));
                                    upiIdInput.requestFocus();
                                } else {
                                    if (upiRadio.isChecked() && ValidationUtils.isTextEqual(upiAccountHolderInput, "")) {
                                        flag = false;
                                        upiAccountHolderInput.setError(getResources().getString(R.string.please_enter_account_holder_name));
                                        upiAccountHolderInput.requestFocus();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Only a form that passed every check sends anything; requestType is switched to
        // addRequest first so the reply takes the add/update branch.
        if (flag) {
            requestType = addRequest;
            String url;
            HashMap<String, String> hashMap = new HashMap<String, String>();

            // The bank name goes through AppUtils.encrypt directly, while the other fields are put
            // into the map under their keys by SharedHelpers. In UPI mode the UPI ID is sent under
            // account_number and no bank or IFSC is added.
            if (bankAccountRadio.isChecked()) {
                hashMap.put("bank", AppUtils.encrypt(bankNameInput.getText().toString().trim()));
                SharedHelpers.putHashedEditTextValue(accountNumberInput, hashMap, "account_number");
                SharedHelpers.putHashedEditTextValue(ifscCodeInput, hashMap, "ifsc_code");
                SharedHelpers.putHashedEditTextValue(beneficiaryNameInput, hashMap, "bene_name");
            } else {
                SharedHelpers.putHashedEditTextValue(upiIdInput, hashMap, "account_number");
                SharedHelpers.putHashedEditTextValue(upiAccountHolderInput, hashMap, "bene_name");
            }
            // In edit mode beneficiary has always been set, because isUpdate becomes true only
            // when the Beneficiary extra was present.
            if (isUpdate) {
                url = ApiUrls.UPDATE_AEPS_BENEFICIARY;
                hashMap.put("id", AppUtils.encrypt(beneficiary.id));
            } else {
                url = ApiUrls.ADD_AEPS_BENEFICIARY;
            }

            new u4_2(this, AEPSAddBeneficiary.this, url, hashMap, AEPSAddBeneficiary.this, true).b();
        }
    }

    /**
     * Validation matches the bank branch of onAddClick minus the name and bank checks: the IFSC
     * must be present and 11 characters long, and the account number must be present.
     */
    public void onBankVerifyClick(View view) {
        // Reject when location is unknown (0.0 = never received or denied)
        if (latitude.compareTo(0.0) == 0 && longitude.compareTo(0.0) == 0) {
            showLocationRequiredDialog();
            return;
        }
        Boolean flag = true;
        if (ValidationUtils.isTextEqual(ifscCodeInput, "")) {
            flag = false;
            ifscCodeInput.setError(getResources().getString(R.string.please_enter_ifsc_code));
            ifscCodeInput.requestFocus();
        } else {
            if (TextFieldUtils.trimmedLength(ifscCodeInput) < 11) {
                flag = false;
                ifscCodeInput.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
                ifscCodeInput.requestFocus();
            } else {
                if (ValidationUtils.isTextEqual(accountNumberInput, "")) {
                    flag = false;
                    accountNumberInput.setError(getResources().getString(R.string.please_enter_account_number));
                    accountNumberInput.requestFocus();
                }
            }
        }
        // Volley method 0 is GET. The retry policy allows 60 seconds, makes no retries and applies
        // a backoff multiplier of 1.0, so one timeout ends the request.
        if (flag) {
            RequestQueue queue = MultiModeHelper.getInstance(getApplicationContext()).getOrCreateProvider();
            String url = AppConfig.IP_LOOKUP_URL;
            com.android.volley.Request request = new com.android.volley.toolbox.StringRequest(0, url, new IpAddressCallback(AEPSAddBeneficiary.this), new MultiActionHandler(AEPSAddBeneficiary.this, 4));
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
            queue.add(request);
        }
    }

    /**
     * Only the UPI ID is required here; the holder name is checked only on submit.
     */
    public void onUPIVerifyClick(View view) {
        // Reject when location is unknown (0.0 = never received or denied)
        if (latitude.compareTo(0.0) == 0 && longitude.compareTo(0.0) == 0) {
            showLocationRequiredDialog();
            return;
        }
        Boolean flag = true;
        if (ValidationUtils.isTextEqual(upiIdInput, "")) {
            flag = false;
            upiIdInput.setError(getResources().getString(R.string.please_enter_upi_id));
            upiIdInput.requestFocus();
        }

        // The same GET as the bank verify click, with a single 60-second attempt, but with a
        // different pair of response and error listeners.
        if (flag) {
            RequestQueue queue = MultiModeHelper.getInstance(getApplicationContext()).getOrCreateProvider();
            String url = AppConfig.IP_LOOKUP_URL;
            com.android.volley.Request request = new com.android.volley.toolbox.StringRequest(0, url, new CallbackAdapter(AEPSAddBeneficiary.this,4), new IpAddressCallback(AEPSAddBeneficiary.this));
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
            queue.add(request);
        }
    }

    /**
     * A RESULT_OK for request code 100 restarts location updates, and a cancellation shows the
     * blocking location dialog again; other result codes do nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                startLocationUpdates();
            } else if (resultCode == RESULT_CANCELED) {
                showLocationRequiredDialog();
            }
        }
    }

    /**
     * An empty grantResults array, which happens when the request is interrupted, is treated the
     * same as a denial and shows the location dialog.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == locationPermissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                showLocationRequiredDialog();
            }
        }
    }

    // Method to handle Toolbar back button press
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * If the permission is already held, updates start at once; otherwise both branches ask for it
     * and the answer arrives in onRequestPermissionsResult under locationPermissionRequestCode.
     */
    public final void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(AEPSAddBeneficiary.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(AEPSAddBeneficiary.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(AEPSAddBeneficiary.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        locationPermissionRequestCode);
            } else {
                ActivityCompat.requestPermissions(AEPSAddBeneficiary.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        locationPermissionRequestCode);
            }
        } else {
            startLocationUpdates();
        }
    }

    /**
     * Any earlier callback is removed first, so calling this again after a grant or a settings
     * result does not leave two callbacks registered. A settings check for a high-accuracy request
     * (10 seconds normal, 5 seconds fastest) then runs, and success and failure are handed to
     * separate listeners that are tied to this activity's lifecycle.
     */
    public final void startLocationUpdates() {
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);

        locationCallback = new LocationUpdateCallback(AEPSAddBeneficiary.this, 3);

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);        // 10 sec normal check
        locationRequest.setFastestInterval(5000);  // 5 sec quick updates
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        settingsClient.checkLocationSettings(builder.build())
                .addOnSuccessListener(AEPSAddBeneficiary.this, new LocationStartListener(AEPSAddBeneficiary.this, locationRequest, 3))
                .addOnFailureListener(AEPSAddBeneficiary.this, new ApiFailureHandler(AEPSAddBeneficiary.this, 6));
    }
    /**
     * Removes the location callback so that it does not stay registered after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    /**
     * Not cancelable; the only way to dismiss it is its single neutral button.
     */
    public final void showLocationRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.please_enable_location);
        builder.setMessage(R.string.location_is_required_for_this_transaction);
        builder.setNeutralButton(R.string.enable_location, new a0_2(AEPSAddBeneficiary.this,6));
        Dialog dialog = builder.create();
        // Showing a dialog can throw once the activity window is no longer valid, for example
        // after finishing; the catch keeps a late permission or settings result from crashing the
        // app.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
