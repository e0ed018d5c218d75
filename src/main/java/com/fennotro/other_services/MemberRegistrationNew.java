/*
 * Runs the member-registration form. onCreate binds the fields and offers the account types,
 * adding distributor only for users whose code starts with "MD". It pre-fills and locks the mobile
 * and email fields when they arrive as intent extras, and attaches the click, item-click and
 * text-change helpers. onRegisterClick validates the fields in a fixed order, builds a parameter
 * map and passes it to u4_2 after setting requestState to registerRequestCode. onItemSelected, the
 * SelectionListener callback, uses requestState to choose between the registration result, a
 * pincode lookup that fills district and state, and a package list parsed into packageList.
 * Anything that starts a request must set requestState first.
 */
package com.fennotro.other_services;

import validation.ValidationUtils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.errors.ViewUtils;
import app.handlers.SharedHelpers;
import app.handlers.TextChangeHandler;
import app.errors.InputUtils;
import app.listeners.ItemClickDispatcher;
import app.util2.PackageItem;
import app.ui2.MemberRegistrationNewClickListener;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.ResponseCode;
import app.util2.SelectionListener;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.paybillnew.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the SelectionListener, so responses come back through onItemSelected as a
 * string plus a network-failure flag.
 */
public class MemberRegistrationNew extends AppCompatActivity implements SelectionListener {

    public AutoCompleteTextView txtAccountType;
    public TextInputEditText txtFirstName, txtLastName, txtEmailID, txtMobileNumber, txtBusinessName, txtAddress, txtPincode, txtDistrict, txtState, txtPackage;
    public TextInputLayout txtIpMobileNumber, txtIpEmail;
    public TextView tvPackageID, tvCountry;
    public Button btnRegister;
    /**
     * Records which request the next response belongs to. It starts at UNSET (0), which matches
     * none of the request codes, so a response arriving before any code is set falls through every
     * branch and is ignored.
     */
    public Integer requestState = UNSET;
    /**
     * The three request codes (1, 2, 3) must stay distinct, because onItemSelected dispatches only
     * on equality with requestState.
     */
    public final Integer registerRequestCode = 1;
    public final Integer pincodeLookupCode = 3;
    public final Integer packageListCode = 2;
    /**
     * Replaced with a new list on each package-list response, so entries from an earlier reply are
     * never mixed with a new one.
     */
    public ArrayList<PackageItem> packageList = new ArrayList<>();
    public static final int UNSET = 0;
    /**
     * The same views under the names the click listeners and TextChangeHandler read them by. Set in
     * onCreate.
     */
    public AutoCompleteTextView accountTypeField;
    public TextView packageIdText;
    public TextInputEditText packageField, pincodeField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_registration_new);

        getSupportActionBar().setTitle(R.string.member_registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        tvPackageID = findViewById(R.id.tvPackageID);
        txtAccountType = findViewById(R.id.txtAccountType);

        TextInputLayout txtIpSelectPackage = findViewById(R.id.txtIpSelectPackage);
        txtPackage = findViewById(R.id.txtSelectPackage);
        txtBusinessName = findViewById(R.id.txtBusinessName);
        txtFirstName = findViewById(R.id.txtFirstName);
        txtLastName = findViewById(R.id.txtLastName);
        txtIpMobileNumber = findViewById(R.id.txtIpMobileNumber);
        txtMobileNumber = findViewById(R.id.txtMobileNumber);
        txtIpEmail = findViewById(R.id.txtIpEmail);
        txtEmailID = findViewById(R.id.txtEmailID);
        txtAddress = findViewById(R.id.txtAddress);
        txtPincode = findViewById(R.id.txtPincode);
        txtDistrict = findViewById(R.id.txtDistrict);
        txtState = findViewById(R.id.txtState);
        tvCountry = findViewById(R.id.tvCountry);
        btnRegister = findViewById(R.id.btnRegister);
        // The alias fields refer to the same view objects as the txt/tv fields, so both names
        // always see the same text. They are assigned here, before any listener below is attached.
        accountTypeField = txtAccountType;
        packageIdText = tvPackageID;
        packageField = txtPackage;
        pincodeField = txtPincode;

        // Options appear in the order customer, retailer, distributor. For example, a userCode of
        // "MD001" gets all three, while "RT001" gets only the first two.
        ArrayList<String> roles = new ArrayList<>();
        roles.add(getResources().getString(R.string.customer));
        roles.add(getResources().getString(R.string.retailer));
        if (AppUtils.userInfo.userCode.startsWith("MD"))
            roles.add(getResources().getString(R.string.distributor));

        ArrayAdapter<String> roleAdapter = new ArrayAdapter<>(MemberRegistrationNew.this, R.layout.list_item, R.id.txt, roles);
        txtAccountType.setAdapter(roleAdapter);
        // The integer passed to each helper (0, 10, and later 17 and 1) is how that helper tells
        // which of this screen's views it serves.
        txtAccountType.setOnClickListener(new MemberRegistrationNewClickListener(this, 0));
        txtAccountType.setOnItemClickListener(new ItemClickDispatcher(this, 10));

        Intent intent = getIntent();
        // With a MobileNumber extra, the mobile field is filled and disabled, and email is locked
        // too only if an EmailID extra is also present. Every field left editable instead gets a
        // white box and its compound drawables cleared.
        if (intent.hasExtra("MobileNumber")) {
            txtMobileNumber.setText(intent.getStringExtra("MobileNumber"));
            txtMobileNumber.setEnabled(false);

            if (intent.hasExtra("EmailID")) {
                txtEmailID.setText(intent.getStringExtra("EmailID"));
                txtEmailID.setEnabled(false);
            } else {
                txtIpEmail.setBoxBackgroundColor(Color.WHITE);
                txtEmailID.setCompoundDrawables(null, null, null, null);
            }
        } else {
            txtIpMobileNumber.setBoxBackgroundColor(Color.WHITE);
            txtMobileNumber.setCompoundDrawables(null, null, null, null);

            txtIpEmail.setBoxBackgroundColor(Color.WHITE);
            txtEmailID.setCompoundDrawables(null, null, null, null);
        }

        txtPincode.addTextChangedListener(new TextChangeHandler(this, 17));
        txtPackage.setOnClickListener(new MemberRegistrationNewClickListener(this, 1));

        ViewUtils.prepareViews(btnRegister, txtPackage);

        // Each call replaces the field's whole filter array with AllCaps. The mobile, email and
        // pincode fields keep their default filters.
        txtBusinessName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txtFirstName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txtLastName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txtAddress.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txtDistrict.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txtState.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }

    /**
     * Runs the back behaviour first, then returns whatever the superclass reports.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The checks form one else-if chain, so a tap reports only the first failure. The order is:
     * account type, first name, last name, mobile (exactly 10 trimmed characters), email
     * (Patterns.EMAIL_ADDRESS), package ID not "0", address, pincode (exactly 6), district, state.
     * Business name is never checked.
     */
    public void onRegisterClick(View view) {
        Boolean isValid = true;
        if (txtAccountType.getText().toString().trim().equals("")) {
            isValid = false;
            AppUtils.showToast(MemberRegistrationNew.this, MessageType.ERROR, getResources().getString(R.string.please_select_account_type));
        } else if (ValidationUtils.editTextEquals(txtFirstName, "")) {
            isValid = false;
            txtFirstName.setError(getResources().getString(R.string.please_enter_first_name));
            txtFirstName.requestFocus();
        } else if (ValidationUtils.editTextEquals(txtLastName, "")) {
            isValid = false;
            txtLastName.setError(getResources().getString(R.string.please_enter_last_name));
            txtLastName.requestFocus();
        } else if (ValidationUtils.editTextEquals(txtMobileNumber, "")) {
            isValid = false;
            txtMobileNumber.setError(getResources().getString(R.string.please_enter_mobile_number));
            txtMobileNumber.requestFocus();
        } else if ((!ValidationUtils.editTextEquals(txtMobileNumber, "")) && (!(InputUtils.trimmedLength(txtMobileNumber) == 10))) {
            isValid = false;
            txtMobileNumber.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            txtMobileNumber.requestFocus();
        } else if (ValidationUtils.editTextEquals(txtEmailID, "")) {
            isValid = false;
            txtEmailID.setError(getResources().getString(R.string.please_enter_email_id));
            txtEmailID.requestFocus();
        } else if ((!ValidationUtils.editTextEquals(txtEmailID, "")) && (!Patterns.EMAIL_ADDRESS.matcher(txtEmailID.getText().toString().trim()).matches())) {
            isValid = false;
            txtEmailID.setError(getResources().getString(R.string.please_enter_valid_email_id));
            txtEmailID.requestFocus();
        } else if (ValidationUtils.textEquals(tvPackageID, "0")) {
            isValid = false;
            AppUtils.showToast(MemberRegistrationNew.this, MessageType.ERROR, getResources().getString(R.string.please_select_package));
        } else if (ValidationUtils.editTextEquals(txtAddress, "")) {
            isValid = false;
            txtAddress.setError(getResources().getString(R.string.please_enter_address));
            txtAddress.requestFocus();
        } else if (ValidationUtils.editTextEquals(txtPincode, "")) {
            isValid = false;
            txtPincode.setError(getResources().getString(R.string.please_enter_pincode));
            txtPincode.requestFocus();
        } else if ((!ValidationUtils.editTextEquals(txtPincode, "")) && (!(InputUtils.trimmedLength(txtPincode) == 6))) {
            isValid = false;
            txtPincode.setError(getResources().getString(R.string.please_enter_valid_pincode));
            txtPincode.requestFocus();
        } else if (ValidationUtils.editTextEquals(txtDistrict, "")) {
            isValid = false;
            txtDistrict.setError(getResources().getString(R.string.please_enter_district));
            txtDistrict.requestFocus();
        } else if (ValidationUtils.editTextEquals(txtState, "")) {
            isValid = false;
            txtState.setError(getResources().getString(R.string.please_enter_state));
            txtState.requestFocus();
        }

        if (isValid) {
            HashMap<String, String> params = new HashMap<>();

            String accountType = InputUtils.getTrimmedText(txtAccountType);
            String role = "";

            // Maps the label to a role code: customer "6", retailer "5", distributor "4". Text
            // matching none of the three leaves role as "", which is still encrypted and sent.
            if (accountType.equals(getResources().getString(R.string.customer))) {
                role = String.valueOf(6);
            } else if (accountType.equals(getResources().getString(R.string.retailer))) {
                role = String.valueOf(5);
            } else if (accountType.equals(getResources().getString(R.string.distributor))) {
                role = String.valueOf(4);
            }

            // Some values go through AppUtils.encrypt directly, others through
            // SharedHelpers.putHashedEditTextValue under the given key. gst_number, village and
            // taluka are always sent as encrypted empty strings.
            params.put("customer_type", AppUtils.encrypt(role));
            params.put("business_name", AppUtils.encrypt(txtBusinessName.getText().toString().trim()));
            params.put("gst_number", AppUtils.encrypt(""));
            SharedHelpers.putHashedEditTextValue(txtFirstName, params, "first_name");
            SharedHelpers.putHashedEditTextValue(txtLastName, params, "last_name");
            params.put("address", AppUtils.encrypt(txtAddress.getText().toString().trim()));
            params.put("village", AppUtils.encrypt(""));
            params.put("pincode", AppUtils.encrypt(txtPincode.getText().toString().trim()));
            params.put("taluka", AppUtils.encrypt(""));
            SharedHelpers.putHashedEditTextValue(txtDistrict, params, "district");
            SharedHelpers.putHashedEditTextValue(txtState, params, "state");
            SharedHelpers.putHashedEditTextValue(txtEmailID, params, "email");
            SharedHelpers.putHashedEditTextValue(txtMobileNumber, params, "mobile");
            params.put("upline_id", AppUtils.encrypt(AppUtils.userName));
            params.put("package_id", AppUtils.encrypt(tvPackageID.getText().toString().trim()));

            // Set before the request is created, so the reply is routed to the registration branch
            // of onItemSelected.
            requestState = registerRequestCode;
            new u4_2(this, this, ApiUrls.MEMBER_REGISTRATION, params, this, Boolean.TRUE).b();
        }
    }

    @Override
    public final void onItemSelected(String response, boolean isNetworkFailure) {
        // On a network failure nothing happens here: no message, and the form stays as it is.
        if (!isNetworkFailure) {
            if (requestState.compareTo(registerRequestCode) == 0) {
                // Only success closes the screen. The other known codes show a toast and keep the
                // form open, and an unrecognised response does nothing.
                if (response.equals(ResponseCode.REGISTRATION_SUCCESSFUL.toString())) {
                    AppUtils.showToast(this, MessageType.SUCCESS, getResources().getString(R.string.registration_successful));
                    finish();
                } else if (response.equals(ResponseCode.REGISTRATION_FAILED.toString())) {
                    AppUtils.showToast(MemberRegistrationNew.this, MessageType.ERROR, getResources().getString(R.string.registration_failed));
                } else if (response.equals(ResponseCode.EMAIL_ALREADY_EXISTS.toString())) {
                    AppUtils.showToast(MemberRegistrationNew.this, MessageType.WARNING, getResources().getString(R.string.email_id_already_exists));
                } else if (response.equals("4")) {
                    AppUtils.showToast(MemberRegistrationNew.this, MessageType.WARNING, getResources().getString(R.string.mobile_number_already_exists));
                }
            } else if (requestState.compareTo(pincodeLookupCode) == 0) { // Get Pincode Details
                // Any response other than INVALID_PINCODE is parsed as a JSON object. A
                // JSONException stops at the failing key, so district can already be set while
                // state and country stay unchanged.
                if (!response.equals(ResponseCode.INVALID_PINCODE.toString())) {
                    try {
                        JSONObject object = new JSONObject(response);

                        txtDistrict.setText(object.getString("district"));
                        txtState.setText(object.getString("state"));

                        // Country is written only after both district and state were read.
                        tvCountry.setText("India");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(MemberRegistrationNew.this, MessageType.ALERT, getResources().getString(R.string.invalid_pincode));
                }
            } else if (requestState.compareTo(packageListCode) == 0) { // Package List
                // Expects an array of objects with package_id and package_name. If item 3 is
                // malformed, items 0 to 2 stay in packageList and the rest are skipped.
                packageList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String packageId = jsonObject.getString("package_id");
                        String packageName = jsonObject.getString("package_name");

                        PackageItem item = new PackageItem(packageId, packageName);
                        packageList.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
