/*
 * Runs a two-tab form (personal details, then address) that registers a new member under the
 * signed-in user. onCreate wires the views, fills the account-type dropdown and may pre-fill
 * mobile and email from the launching Intent. onRegisterClick checks the fields in a fixed order
 * and stops at the first problem. If every check passes, it builds a key/value map and hands it to
 * a u4_2 request for ApiUrls.REGISTER_MEMBER. Replies are read in onItemSelected, which uses the
 * shared currentRequest marker to decide whether a reply is a registration result, a pincode
 * lookup or a package list.
 */
package com.fennotro.other_services;

import validation.ValidationUtils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.paybillnew.R;

import app.handlers.SharedHelpers;
import app.handlers.TextChangeHandler;

import app.errors.InputUtils;

import app.errors.ViewUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.util2.ApiUrls;
import utils.ProgressController;
import app.util2.ResponseCode;
import app.util2.StateConstants;
import app.util2.AppUtils;
import app.util2.MessageType;

import app.listeners.ItemClickDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.MemberRegistrationClickListener;
import app.util2.PackageItem;

/**
 * The activity implements ProgressController, and the server replies parsed in onItemSelected come
 * in through that interface. The activity passes itself to u4_2 when it sends the registration.
 */
public class MemberRegistration extends AppCompatActivity implements ProgressController {

    /**
     * packageIdView holds the chosen package id as text. A value of "0" counts as no package
     * chosen during validation, and its trimmed text is sent as package_id.
     */
    public TextView packageIdView, countryView;
    public AutoCompleteTextView accountType; // Dropdown filed.
    public TextInputEditText firstName, lastName, mobileNumber, emailId, businessName, gstNumber, birthDate,
            pincode, village, taluka, district, state, address;
    public TextInputEditText selectPackage; // Dropdown filed.
    public Button registerButton;
    public TabHost tabHost;
    public LinearLayout commissionTypeLayout, commissionLayout;
    public TextInputLayout mobileLayout, emailLayout;

    /**
     * Starts empty from the constructor. Each package-list reply replaces the list with a new one
     * instead of adding to the old list.
     */
    public ArrayList<PackageItem> packages;

    public static final int REQUEST_NONE = 0;
    /**
     * Tells onItemSelected how to read the next reply, so it must be set before a request goes
     * out. The starting REQUEST_NONE (0) matches none of the values 1, 2 or 3, so a reply that
     * arrives then is ignored.
     */
    public Integer currentRequest = REQUEST_NONE;
    public final Integer requestRegister = 1;
    public final Integer requestPincode = 3;

    public final Integer requestPackages = 2;

    /**
     * Because this is fixed at "1", the package check in onRegisterClick always applies.
     */
    public final String requiresPackage = "1";

    public MemberRegistration() {
        StateConstants.FIRST.getClass();

        packages = new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_registration);
        getSupportActionBar().setTitle(R.string.member_registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        tabHost = findViewById(R.id.tabHost);
        // A TabHost looked up by id must have setup() called before tabs are added, or addTab
        // fails.
        tabHost.setup();

        // The personal tab is index 0 and the address tab is index 1. The validation code uses
        // these indexes to switch to the tab that holds the failing field.
        TabHost.TabSpec spec = tabHost.newTabSpec(getResources().getString(R.string.personal));
        spec.setContent(R.id.tab1);
        spec.setIndicator(getResources().getString(R.string.personal));
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec(getResources().getString(R.string.address));
        spec.setContent(R.id.tab2);
        spec.setIndicator(getResources().getString(R.string.address));
        tabHost.addTab(spec);

        firstName = findViewById(R.id.txtFirstName);
        lastName = findViewById(R.id.txtLastName);
        mobileNumber = findViewById(R.id.txtMobileNumber);
        emailId = findViewById(R.id.txtEmailID);
        pincode = findViewById(R.id.txtPincode);
        registerButton = findViewById(R.id.btnRegister);
        selectPackage = findViewById(R.id.txtSelectPackage);
        accountType = findViewById(R.id.txtAccountType);
        packageIdView = findViewById(R.id.tvPackageID);
        businessName = findViewById(R.id.txtBusinessName);
        gstNumber = findViewById(R.id.txtGSTNumber);
        birthDate = findViewById(R.id.txtBirthDate);
        commissionTypeLayout = findViewById(R.id.commissionTypeLayout);
        commissionLayout = findViewById(R.id.commissionLayout);
        final TextInputLayout ipSelectPackage = findViewById(R.id.txtIpSelectPackage);
        final TextView commissionTypeView = findViewById(R.id.tvCommission);
        final TextInputLayout ipCommission = findViewById(R.id.txtIpCommission);
        final TextInputEditText commission = findViewById(R.id.txtCommission);
        mobileLayout = findViewById(R.id.txtIpMobileNumber);
        emailLayout = findViewById(R.id.txtIpEmail);
        final TextInputLayout ipBirthDate = findViewById(R.id.txtIpBirthDate);

        ArrayList<String> accountTypes = new ArrayList<>();
        accountTypes.add(getResources().getString(R.string.retailer));
        // Retailer is always offered. Distributor is added only when the signed-in user's code
        // starts with "MD".
        if (AppUtils.currentUser.userCode.startsWith("MD")) {
            accountTypes.add(getResources().getString(R.string.distributor));
        }
        ArrayAdapter<String> aadapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.txt, accountTypes);
        accountType.setAdapter(aadapter);
        // Each helper listener gets this activity and an integer selector. The selector values are
        // passed through unchanged.
        accountType.setOnClickListener(new MemberRegistrationClickListener(this, 0));
        accountType.setOnItemClickListener(new ItemClickDispatcher(this, 9));

        Intent intent = getIntent();
        // When a mobile number comes in the Intent, it is shown read-only. The email is locked the
        // same way only if it was also supplied.
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber.setText(intent.getStringExtra("MobileNumber"));
            mobileNumber.setEnabled(false);
            if (intent.hasExtra("EmailID")) {
                emailId.setText(intent.getStringExtra("EmailID"));
                emailId.setEnabled(false);
            } else {
                // Email was not supplied, so it stays editable: the box is given a white
                // background and its compound drawables are removed.
                emailLayout.setBoxBackgroundColor(Color.WHITE);
                emailId.setCompoundDrawables(null, null, null, null);
            }
        } else {
            // No extras were passed, so both mobile and email stay editable and get the same white
            // box with no icons.
            mobileLayout.setBoxBackgroundColor(Color.WHITE);
            mobileNumber.setCompoundDrawables(null, null, null, null);
            emailLayout.setBoxBackgroundColor(Color.WHITE);
            emailId.setCompoundDrawables(null, null, null, null);
        }


        village = findViewById(R.id.txtCity);
        district = findViewById(R.id.txtDistrict);
        state = findViewById(R.id.txtState);
        taluka = findViewById(R.id.txtTaluka);
        address = findViewById(R.id.txtAddress);
        countryView = findViewById(R.id.tvCountry);

        pincode.addTextChangedListener(new TextChangeHandler(this, 16));
        selectPackage.setOnClickListener(new MemberRegistrationClickListener(this, 1));
        birthDate.setOnClickListener(new MemberRegistrationClickListener(this, 2));
        ViewUtils.setupViews(registerButton, selectPackage, birthDate);

        // setFilters replaces the whole filter array, so any filter set earlier (for example a max
        // length in the layout) is dropped and only AllCaps remains. AllCaps turns typed letters
        // into uppercase.
        businessName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        firstName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        lastName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        address.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        village.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        taluka.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        district.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        state.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // Both commission rows start hidden, and nothing in this class shows them again.
        commissionTypeLayout.setVisibility(View.GONE);
        commissionLayout.setVisibility(View.GONE);


    }

    /**
     * Validation runs as nested checks, so a check is only reached when every earlier one passed.
     * The order is: account type, first name, last name, mobile, email, package, GST, birth date,
     * address, pincode, village, taluka, district, state. The first failure sets an error or shows
     * a message, switches to that field's tab and usually focuses the field. The request is built
     * only if nothing failed.
     */
    public void onRegisterClick(View view) {
        // Ends up true only when every check passed. True means the request is sent, not that it
        // is cancelled.
        Boolean cancel;
        String gstNo = InputUtils.textOf(gstNumber);

        BigDecimal depositAmt = BigDecimal.ZERO;
        if (!accountType.getText().toString().trim().equals("")) {
            if (!ValidationUtils.editTextEquals(firstName, "")) {
                if (!ValidationUtils.editTextEquals(lastName, "")) {
                    if (!ValidationUtils.editTextEquals(mobileNumber, "")) {
                        // The empty case was already rejected one level up, so the length test
                        // decides here. For example, 9 digits gives the valid-mobile error, and
                        // exactly 10 passes.
                        if (ValidationUtils.editTextEquals(mobileNumber, "") || InputUtils.lengthOf(mobileNumber) == 10) {
                            if (!ValidationUtils.editTextEquals(emailId, "")) {
                                // The email is trimmed before it is matched against the platform's
                                // EMAIL_ADDRESS pattern.
                                if (ValidationUtils.editTextEquals(emailId, "") || android.util.Patterns.EMAIL_ADDRESS.matcher(emailId.getText().toString().trim()).matches()) {
                                    // A package must be chosen: the text "0" in packageIdView
                                    // means no choice has been made. This error is shown as a
                                    // message and not on a field.
                                    if (requiresPackage.equals("1") && ValidationUtils.textViewEquals(packageIdView, "0")) {
                                        cancel = false;
                                        AppUtils.showMessage(this, MessageType.ERROR, getResources().getString(R.string.please_select_package));
                                        tabHost.setCurrentTab(0);
                                    } else {
                                        // GST is optional. If it is filled, it must be exactly 15
                                        // characters and pass AppUtils.isValidGst. A 14-character
                                        // value fails at the length test, so isValidGst is never
                                        // called.
                                        if (gstNo.equals("") || (gstNo.length() == 15 && AppUtils.isValidGst(gstNo))) {
                                            // Birth date problems are shown as a message, because
                                            // the field is filled through its click listener and
                                            // not by typing.
                                            if (!ValidationUtils.editTextEquals(birthDate, "")) {
                                                if (!ValidationUtils.editTextEquals(address, "")) {
                                                    if (!ValidationUtils.editTextEquals(pincode, "")) {
                                                        // The pincode must be exactly 6 characters. For
                                                        // example, a 5-digit entry gets the valid-pincode
                                                        // error.
                                                        if (ValidationUtils.editTextEquals(pincode, "") || InputUtils.lengthOf(pincode) == 6) {
                                                            if (!ValidationUtils.editTextEquals(village, "")) {
                                                                if (!ValidationUtils.editTextEquals(taluka, "")) {
                                                                    if (!ValidationUtils.editTextEquals(district, "")) {
                                                                        if (!ValidationUtils.editTextEquals(state, "")) {
                                                                            // Every required field passed, so the request below
                                                                            // is built.
                                                                            cancel = true;
                                                                        } else {
                                                                            cancel = false;
                                                                            state.setError(getResources().getString(R.string.please_enter_state));
                                                                            tabHost.setCurrentTab(1);
                                                                            state.requestFocus();
                                                                        }
                                                                    } else {
                                                                        cancel = false;
                                                                        district.setError(getResources().getString(R.string.please_enter_district));
                                                                        tabHost.setCurrentTab(1);
                                                                        district.requestFocus();
                                                                    }
                                                                } else {
                                                                    cancel = false;
                                                                    taluka.setError(getResources().getString(R.string.please_enter_taluka));
                                                                    tabHost.setCurrentTab(1);
                                                                    taluka.requestFocus();
                                                                }
                                                            } else {
                                                                cancel = false;
                                                                village.setError(getResources().getString(R.string.please_enter_village));
                                                                tabHost.setCurrentTab(1);
                                                                village.requestFocus();
                                                            }
                                                        } else {
                                                            cancel = false;
                                                            pincode.setError(getResources().getString(R.string.please_enter_valid_pincode));
                                                            tabHost.setCurrentTab(1);
                                                            pincode.requestFocus();
                                                        }
                                                    } else {
                                                        cancel = false;
                                                        pincode.setError(getResources().getString(R.string.please_enter_pincode));
                                                        tabHost.setCurrentTab(1);
                                                        pincode.requestFocus();
                                                    }
                                                } else {
                                                    cancel = false;
                                                    address.setError(getResources().getString(R.string.please_enter_address));
                                                    tabHost.setCurrentTab(1);
                                                    address.requestFocus();
                                                }
                                            } else {
                                                cancel = false;
                                                AppUtils.showMessage(this, MessageType.ERROR, getResources().getString(R.string.please_enter_birth_date));
                                                tabHost.setCurrentTab(0);
                                            }
                                        } else {
                                            cancel = false;
                                            gstNumber.setError(getResources().getString(R.string.please_enter_valid_gst_number));
                                            gstNumber.requestFocus();
                                            tabHost.setCurrentTab(0);
                                        }

                                    }
                                } else {
                                    cancel = false;
                                    emailId.setError(getResources().getString(R.string.please_enter_valid_email_id));
                                    tabHost.setCurrentTab(0);
                                    emailId.requestFocus();
                                }
                            } else {
                                cancel = false;
                                emailId.setError(getResources().getString(R.string.please_enter_email_id));
                                tabHost.setCurrentTab(0);
                                emailId.requestFocus();
                            }


                        } else {
                            cancel = false;
                            mobileNumber.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
                            tabHost.setCurrentTab(0);
                            mobileNumber.requestFocus();
                        }
                    } else {
                        cancel = false;
                        mobileNumber.setError(getResources().getString(R.string.please_enter_mobile_number));
                        tabHost.setCurrentTab(0);
                        mobileNumber.requestFocus();
                    }
                } else {
                    cancel = false;
                    lastName.setError(getResources().getString(R.string.please_enter_last_name));
                    tabHost.setCurrentTab(0);
                    lastName.requestFocus();
                }
            } else {
                cancel = false;
                firstName.setError(getResources().getString(R.string.please_enter_first_name));
                tabHost.setCurrentTab(0);
                firstName.requestFocus();
            }
        } else {
            cancel = false;
            AppUtils.showMessage(this, MessageType.ERROR, getResources().getString(R.string.please_select_account_type));
            tabHost.setCurrentTab(0);
        }

        if (cancel) {
            HashMap<String, String> postData = new HashMap<>();
            // The dropdown text is compared with the localized labels: customer maps to 6,
            // retailer to 5 and distributor to 4.
            String selectedAccountType = InputUtils.dropdownText(accountType);
            String memberType;
            if (selectedAccountType.equals(getResources().getString(R.string.customer))) {
                memberType = String.valueOf(6);
            } else if (selectedAccountType.equals(getResources().getString(R.string.retailer))) {
                memberType = String.valueOf(5);
            } else if (selectedAccountType.equals(getResources().getString(R.string.distributor))) {
                memberType = String.valueOf(4);
            } else {
                // If the text matches no label, an empty string is still encrypted and sent as
                // customer_type.
                memberType = "";
            }
            postData.put("customer_type", AppUtils.encrypt(memberType));
            SharedHelpers.putHashedEditTextValue(businessName, postData, "business_name");
            SharedHelpers.putHashedEditTextValue(gstNumber, postData, "gst_number");
            SharedHelpers.putHashedEditTextValue(firstName, postData, "first_name");
            SharedHelpers.putHashedEditTextValue(lastName, postData, "last_name");
            // The birth date is converted from day/month/year text to year-month-day for the
            // server. SimpleDateFormat is lenient by default, so an out-of-range day rolls over
            // into the next month.
            String formatedDate = "";
            try {
                Date date;
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                date = inputFormat.parse(birthDate.getText().toString().trim());
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                formatedDate = outputFormat.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            postData.put("date_of_birth", AppUtils.encrypt(formatedDate));
            SharedHelpers.putHashedEditTextValue(address, postData, "address");
            SharedHelpers.putHashedEditTextValue(village, postData, "village");
            SharedHelpers.putHashedEditTextValue(pincode, postData, "pincode");
            SharedHelpers.putHashedEditTextValue(taluka, postData, "taluka");
            SharedHelpers.putHashedEditTextValue(district, postData, "district");
            SharedHelpers.putHashedEditTextValue(state, postData, "state");
            SharedHelpers.putHashedEditTextValue(emailId, postData, "email");
            SharedHelpers.putHashedEditTextValue(mobileNumber, postData, "mobile");
            // The upline is the signed-in user, taken from AppUtils.userName.
            postData.put("upline_id", AppUtils.encrypt(AppUtils.userName));
            postData.put("package_id", AppUtils.encrypt(packageIdView.getText().toString().trim()));

            // This is set before the request object is created, so its reply is read as a
            // registration result.
            currentRequest = requestRegister;
            // The activity is passed in three roles, together with the endpoint, the post map and
            // Boolean.TRUE; the request is then fired with b().
            u4_2 apiRequest = new u4_2(this, this, ApiUrls.REGISTER_MEMBER, postData, this, Boolean.TRUE);
            apiRequest.b();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation does the same as Back. The super call still runs, and its result is
        // returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        // Only replies with isError false are handled. Other calls do nothing.
        if (!isError) {
            // The request markers are Integer objects, so compareTo compares their values instead
            // of their references.
            if (currentRequest.compareTo(requestRegister) == 0) {
                // Only the code25 reply closes the screen. Every other case leaves the form open
                // so the user can correct it. A reply that matches none of the listed values shows
                // nothing.
                if (response.equals(ResponseCode.code25.toString())) {
                    AppUtils.showMessage(this, MessageType.SUCCESS, getResources().getString(R.string.registration_successful));
                    finish();
                } else if (response.equals(ResponseCode.code26.toString())) {
                    AppUtils.showMessage(this, MessageType.ERROR, getResources().getString(R.string.registration_failed));
                } else if (response.equals(ResponseCode.code27.toString())) {
                    AppUtils.showMessage(this, MessageType.WARNING, getResources().getString(R.string.email_id_already_exists));
                } else if (response.equals("4")) {
                    AppUtils.showMessage(this, MessageType.WARNING, getResources().getString(R.string.mobile_number_already_exists));
                }
            } else if (currentRequest.compareTo(requestPincode) == 0) {
                // A code30 reply means the pincode is not recognised. Any other reply is parsed as
                // a JSON object.
                if (!response.equals(ResponseCode.code30.toString())) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);

                        // getString throws if a key is missing, and fields already set keep their
                        // new values. For example, if "district" is missing, taluka is filled but
                        // district, state and the country label stay as they were.
                        taluka.setText(jsonObj.getString("taluka"));
                        district.setText(jsonObj.getString("district"));
                        state.setText(jsonObj.getString("state"));
                        // The country label is always set to "India" after a successful pincode
                        // lookup.
                        countryView.setText("India");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showMessage(this, MessageType.INFO, getResources().getString(R.string.invalid_pincode));
                }
            } else if (currentRequest.compareTo(requestPackages) == 0) {
                // The list is replaced before parsing starts. If the third entry has no
                // package_name, the exception stops the loop and packages keeps the first two
                // items.
                packages = new ArrayList<>();
                try {
                    JSONArray jsonArr = new JSONArray(response);
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jsonObj = jsonArr.getJSONObject(i);
                        final String packageid = jsonObj.getString("package_id");
                        final String packageName = jsonObj.getString("package_name");
                        packages.add(new PackageItem(packageid, packageName));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


}
