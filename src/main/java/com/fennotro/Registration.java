/*
 * Collects a new account's personal, address and credential details across three tabs, checks them
 * in a fixed order and, if all pass, sends them to the registration endpoint. onCreate binds the
 * fields, hides the optional layouts, fills the account type list and attaches click and
 * text-change handlers. onRegisterClick stops at the first failing check and switches to the tab
 * holding that field. Otherwise it builds a parameter map, sets currentRequest and starts the
 * request. onItemSelected later reads currentRequest to decide whether a response is a
 * registration result or a pincode lookup, and fills taluka, district and state from the lookup.
 */
package com.fennotro;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Pair;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.errors.ViewUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.paybillnew.R;

import app.handlers.RegistrationClickListener2;
import app.handlers.SharedHelpers;
import app.handlers.TextChangeHandler;

import app.errors.ViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.ResponseCode;
import app.util2.SelectionListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SelectionListener so responses reach onItemSelected, where currentRequest decides how
 * each one is read.
 */
public class Registration extends AppCompatActivity implements SelectionListener {

    public TextView countryText;

    public EditText firstName, lastName, mobile, email, address, village, pincode, businessName,
            gstNumber, birthDate, taluka, district, state;

    public AutoCompleteTextView accountType;

    public Button registerButton;

    public CheckBox termsCheckBox;

    /**
     * Records which request the next response belongs to. It starts at 0, which matches neither
     * request code, so onItemSelected does nothing until a code is set.
     */
    public Integer currentRequest = 0;
    /**
     * Compared with compareTo in onItemSelected. REQUEST_REGISTER is set in onRegisterClick just
     * before the registration request starts.
     */
    public final Integer REQUEST_REGISTER = 1, REQUEST_PINCODE = 3;

    public TabHost tabHost;

    public TextInputLayout gstLayout, emailLayout, accountLayout, maritalStatusLayout, occupationLayout, referCodeLayout,
            genderLayout, nomineeNameLayout, nomineeRelationLayout, landmarkLayout, middleNameLayout ;
    public TextInputEditText password, confirmPassword, pin, confirmPin, referCode, occupation,
            nomineeName, landmark, middleName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        getSupportActionBar().setTitle(R.string.registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        tabHost=findViewById(R.id.tabHost);
        tabHost.setup();

        TabHost.TabSpec tab1=tabHost.newTabSpec(this.getResources().getString(R.string.personal));
        tab1.setContent(R.id.tab1);
        tab1.setIndicator(this.getResources().getString(R.string.personal));
        tabHost.addTab(tab1);

        TabHost.TabSpec tab2=tabHost.newTabSpec(this.getResources().getString(R.string.address));
        tab2.setContent(R.id.tab2);
        tab2.setIndicator(this.getResources().getString(R.string.address));
        tabHost.addTab(tab2);

        TabHost.TabSpec tab3=tabHost.newTabSpec(this.getResources().getString(R.string.credentials));
        tab3.setContent(R.id.tab3);
        tab3.setIndicator(this.getResources().getString(R.string.credentials));
        tabHost.addTab(tab3);

        // Makes the credentials tab header visible. onRegisterClick reads this visibility, and
        // because View.VISIBLE is 0 the password and PIN checks and parameters depend on it
        // staying visible.
        tabHost.getTabWidget().getChildAt(2).setVisibility(View.VISIBLE);

        accountType = (AutoCompleteTextView) findViewById(R.id.txtAccount);
        firstName = (EditText) findViewById(R.id.txtFirstName);
        lastName = (EditText) findViewById(R.id.txtLastName);
        mobile = (EditText) findViewById(R.id.txtMobileNumber);
        email = (EditText) findViewById(R.id.txtEmailID);
        pincode = (EditText) findViewById(R.id.txtPincode);
        registerButton = (Button) findViewById(R.id.btnRegister);
        termsCheckBox = (CheckBox) findViewById(R.id.cbTerms);
        businessName = (EditText) findViewById(R.id.txtBusinessName);
        gstNumber = (EditText) findViewById(R.id.txtGSTNumber);
        birthDate = (EditText) findViewById(R.id.txtBirthDate);
        gstLayout = (TextInputLayout) findViewById(R.id.txtIpGSTNumber);
        TextInputLayout birthDateLayout = (TextInputLayout) findViewById(R.id.txtIpBirthDate);
        emailLayout = (TextInputLayout) findViewById(R.id.txtIpEmail);
        password = (TextInputEditText) findViewById(R.id.txtPassword);
        confirmPassword = (TextInputEditText) findViewById(R.id.txtConfirmPassword);
        pin = (TextInputEditText) findViewById(R.id.txtPIN);
        confirmPin = (TextInputEditText) findViewById(R.id.txtConfirmPIN);
        referCode = (TextInputEditText) findViewById(R.id.txtReferCode);
        referCodeLayout = (TextInputLayout) findViewById(R.id.txtILReferCode);
        accountLayout= (TextInputLayout) findViewById(R.id.txtILAccount);
        genderLayout = (TextInputLayout) findViewById(R.id.txtIpGender);
        AutoCompleteTextView gender = (AutoCompleteTextView) findViewById(R.id.txtGender);
        maritalStatusLayout = (TextInputLayout) findViewById(R.id.txtIpMaritalStatus);
        AutoCompleteTextView maritalStatus = (AutoCompleteTextView) findViewById(R.id.txtMaritalStatus);
        occupationLayout = (TextInputLayout) findViewById(R.id.txtIpOccupation);
        occupation = (TextInputEditText) findViewById(R.id.txtOccupation);
        nomineeNameLayout = (TextInputLayout) findViewById(R.id.txtIpNomineeName);
        nomineeName = (TextInputEditText) findViewById(R.id.txtNomineeName);
        nomineeRelationLayout = (TextInputLayout) findViewById(R.id.txtIpNomineeRelation);
        AutoCompleteTextView nomineeRelation = (AutoCompleteTextView) findViewById(R.id.txtNomineeRelation);
        landmarkLayout = (TextInputLayout) findViewById(R.id.txtIpLandmark);
        landmark = (TextInputEditText) findViewById(R.id.txtLandmark);
        middleNameLayout = (TextInputLayout) findViewById(R.id.txtIpMiddleName);
        middleName = (TextInputEditText) findViewById(R.id.txtMiddleName);

        // Hides the optional fields. Of the fields behind these layouts, only referCode is still
        // read on submit, and its value comes from the launching intent.
        referCodeLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.VISIBLE);
        middleNameLayout.setVisibility(View.GONE);
        genderLayout.setVisibility(View.GONE);
        maritalStatusLayout.setVisibility(View.GONE);
        occupationLayout.setVisibility(View.GONE);
        nomineeNameLayout.setVisibility(View.GONE);
        nomineeRelationLayout.setVisibility(View.GONE);
        landmarkLayout.setVisibility(View.GONE);
        gstLayout.setVisibility(View.GONE);

        // Clears the e-mail field's compound drawables.
        emailLayout.setBoxBackgroundColor(Color.WHITE);
        email.setCompoundDrawables(null, null, null, null);

        // Picks the terms phrase by language code: "hi" and "mr" each have their own text and
        // every other code falls back to English. The phrase is paired with a
        // RegistrationClickListener2 when the checkbox label is given its clickable span.
        String terms_and_conditions;
        if (AppUtils.getLanguageCode(this).equals("hi")) {
            terms_and_conditions = "नियम और शर्तों";
        } else if (AppUtils.getLanguageCode(this).equals("mr")) {
            terms_and_conditions = "अटी व शर्तींशी";
        } else {
            terms_and_conditions = "Terms and Conditions";
        }

        AppUtils.setClickableSpans(termsCheckBox, new Pair[] { new Pair<>(terms_and_conditions, new RegistrationClickListener2(this, 0)) });

        Intent intent = getIntent();
        // Prefill happens only when both MobileNumber and ReferCode extras are present. The mobile
        // field is then locked. E-mail is filled and locked only if an EmailID extra also exists.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")) {
            mobile.setText(intent.getStringExtra("MobileNumber"));
            mobile.setEnabled(false);
            if (intent.hasExtra("EmailID")) {
                email.setText(intent.getStringExtra("EmailID"));
                email.setEnabled(false);
            }
            String refer_code = intent.getStringExtra("ReferCode");
            referCode.setText(refer_code);
        }

                // The list offers only the retailer entry. Picking it makes onRegisterClick send
                // customer_type "5".
                ArrayList<String> accounts = new ArrayList<>();
                accounts.add(getResources().getString(R.string.retailer));
        ArrayAdapter<String> account = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, accounts);
        accountType.setAdapter(account);
        accountType.setOnClickListener(new RegistrationClickListener2(this, 1));

        village = (EditText) findViewById(R.id.txtCity);
        district = (EditText) findViewById(R.id.txtDistrict);
        state = (EditText) findViewById(R.id.txtState);
        taluka = (EditText) findViewById(R.id.txtTaluka);
        address = (EditText) findViewById(R.id.txtAddress);

        countryText = (TextView) findViewById(R.id.tvCountry);

        // Each edit of the pincode field is handed to a TextChangeHandler.
        pincode.addTextChangedListener(new TextChangeHandler(this, 3));
        birthDate.setOnClickListener(new RegistrationClickListener2(this, 2));

        ViewHelper.applyTouchEffect(registerButton, birthDate);

        // Each setFilters call replaces any filters already on the field with a single AllCaps
        // filter, so typed text is upper-cased. The pincode, mobile, e-mail and credential fields
        // are left as typed.
        businessName.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        firstName.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        lastName.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        address.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        village.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        taluka.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        district.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        state.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        middleName.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        occupation.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        nomineeName.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        landmark.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
    }

    /**
     * Runs one if-else chain, so only the first failing check is reported. A failure clears
     * isValid, shows a field error or a toast and switches to the tab holding the field: 0
     * personal, 1 address, 2 credentials. For example, a valid GST number with an empty last name
     * puts the error on lastName, opens tab 0 and sends nothing.
     */
    public void onRegisterClick(View view) {
        Boolean isValid = true;

        String gstn = SharedHelpers.getTrimmedText(gstNumber);
        // Read once here and reused by every credential check below. A value of 0 means
        // View.VISIBLE.
        int customVisibility = tabHost.getTabWidget().getChildAt(2).getVisibility();

        // GST is optional, so an empty value passes. A non-empty value must be exactly 15
        // characters and pass isValidGstin. A 14-character entry fails on length, and isValidGstin
        // is never called for it.
        if (!gstn.equals("") && (gstn.length() != 15 || !AppUtils.isValidGstin(gstn))) {
            isValid = false;
            gstNumber.setError(getResources().getString(R.string.please_enter_valid_gst_number));
            gstNumber.requestFocus();
            tabHost.setCurrentTab(0);
        } else if (accountType.getText().toString().trim().equals("")) {
            isValid = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_select_account_type));
            tabHost.setCurrentTab(0);
        } else if (ViewUtils.textEquals(firstName, "")) {
            isValid = false;
            firstName.setError(getResources().getString(R.string.please_enter_first_name));
            tabHost.setCurrentTab(0);
            firstName.requestFocus();
        } else if (ViewUtils.textEquals(lastName, "")) {
            isValid = false;
            lastName.setError(getResources().getString(R.string.please_enter_last_name));
            tabHost.setCurrentTab(0);
            lastName.requestFocus();
        } else if (ViewUtils.textEquals(mobile, "")) {
            isValid = false;
            mobile.setError(getResources().getString(R.string.please_enter_mobile_number));
            tabHost.setCurrentTab(0);
            mobile.requestFocus();
        } else if (!ViewUtils.textEquals(mobile, "") && mobile.getText().toString().trim().length() != 10) {
            isValid = false;
            mobile.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            tabHost.setCurrentTab(0);
            mobile.requestFocus();
        } else if (ViewUtils.textEquals(email, "")) {
            isValid = false;
            email.setError(getResources().getString(R.string.please_enter_email_id));
            tabHost.setCurrentTab(0);
            email.requestFocus();
        } else if (!ViewUtils.textEquals(email, "") && !Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
            isValid = false;
            email.setError(getResources().getString(R.string.please_enter_valid_email_id));
            tabHost.setCurrentTab(0);
            email.requestFocus();
        } else if (ViewUtils.textEquals(birthDate, "")) {
            isValid = false;
            AppUtils.showToast(Registration.this, MessageType.ERROR, getResources().getString(R.string.please_enter_birth_date));
            tabHost.setCurrentTab(0);
        } else if (ViewUtils.textEquals(address, "")) {
            isValid = false;
            address.setError(getResources().getString(R.string.please_enter_address));
            tabHost.setCurrentTab(1);
            address.requestFocus();
        } else if (ViewUtils.textEquals(pincode, "")) {
            isValid = false;
            pincode.setError(getResources().getString(R.string.please_enter_pincode));
            tabHost.setCurrentTab(1);
            pincode.requestFocus();
        } else if (!ViewUtils.textEquals(pincode, "") && pincode.getText().toString().trim().length() != 6) {
            isValid = false;
            pincode.setError(getResources().getString(R.string.please_enter_valid_pincode));
            tabHost.setCurrentTab(1);
            pincode.requestFocus();
        } else if (ViewUtils.textEquals(village, "")) {
            isValid = false;
            village.setError(getResources().getString(R.string.please_enter_village));
            tabHost.setCurrentTab(1);
            village.requestFocus();
        } else if (ViewUtils.textEquals(taluka, "")) {
            isValid = false;
            taluka.setError(getResources().getString(R.string.please_enter_taluka));
            tabHost.setCurrentTab(1);
            taluka.requestFocus();
        } else if (ViewUtils.textEquals(district, "")) {
            isValid = false;
            district.setError(getResources().getString(R.string.please_enter_district));
            tabHost.setCurrentTab(1);
            district.requestFocus();
        } else if (ViewUtils.textEquals(state, "")) {
            isValid = false;
            state.setError(getResources().getString(R.string.please_enter_state));
            tabHost.setCurrentTab(1);
            state.requestFocus();
        // Password needs 8+ characters with an upper case letter, a lower case letter, a digit and a special character
        } else if (customVisibility == 0 && !Pattern.compile("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@$%^&*-]).{8,}$").matcher(ViewUtils.getTrimmedInputText(password)).find()) {
            isValid = false;
            tabHost.setCurrentTab(2);
            password.setError(getResources().getString(R.string.please_enter_valid_password));
            password.requestFocus();
        } else if (customVisibility == 0 && !ViewUtils.getTrimmedInputText(password).equals(confirmPassword.getText().toString().trim())) {
            isValid = false;
            tabHost.setCurrentTab(2);
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.password_and_confirm_password_do_not_match));
        } else if (customVisibility == 0 && ViewUtils.trimmedLength(pin) != 4) {
                isValid = false;
                tabHost.setCurrentTab(2);
                pin.setError(getResources().getString(R.string.please_enter_valid_pin));
                pin.requestFocus();
        } else if (customVisibility == 0 && !ViewUtils.getTrimmedInputText(pin).equals(confirmPin.getText().toString().trim())) {
            isValid = false;
            tabHost.setCurrentTab(2);
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.pin_and_confirm_pin_do_not_match));
        } else if (!termsCheckBox.isChecked()) {
            isValid = false;
            AppUtils.showToast(Registration.this, MessageType.ERROR, getResources().getString(R.string.please_check_terms_and_conditions));
        }

        // Maps the dropdown text to customer_type: the customer string gives "6" and the retailer
        // string gives "5". Any other text leaves an empty string, which is still encrypted and
        // sent.
        if (isValid) {
            String customer_type = "";
            if (ViewUtils.getDropdownText(accountType).equals(getResources().getString(R.string.customer))) {
                customer_type = String.valueOf(6);
            } else if (ViewUtils.getDropdownText(accountType).equals(getResources().getString(R.string.retailer))) {
                customer_type = String.valueOf(5);
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("customer_type", AppUtils.encrypt(customer_type));
            ViewUtils.putTrimmedText(businessName, params, "business_name");
            ViewUtils.putTrimmedText(firstName, params, "first_name");
            ViewUtils.putTrimmedText(lastName, params, "last_name");
            ViewUtils.putTrimmedText(gstNumber, params, "gst_number");

            // Converts the displayed date from dd/MM/yyyy to yyyy-MM-dd, so "05/03/1990" becomes
            // "1990-03-05". If parsing throws, birthDate1 stays empty and that empty value is
            // encrypted.
            String birthDate1 = "";
            try {
                String input = birthDate.getText().toString().trim();
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(input);
                birthDate1 = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            params.put("date_of_birth", AppUtils.encrypt(birthDate1));
            ViewUtils.putTrimmedText(email, params, "email");
            ViewUtils.putTrimmedText(address, params, "address");
            ViewUtils.putTrimmedText(village, params, "village");
            ViewUtils.putTrimmedText(pincode, params, "pincode");
            ViewUtils.putTrimmedText(taluka, params, "taluka");
            ViewUtils.putTrimmedText(district, params, "district");
            ViewUtils.putTrimmedText(state, params, "state");
            ViewUtils.putTrimmedText(mobile, params, "mobile");
            // The refer code is always added, even though its layout is hidden.
            SharedHelpers.putHashedEditTextValue(referCode, params, "refer_code");

            // Repeats the credentials-tab visibility test, so password and PIN are added only when
            // that tab is visible. Their confirmation fields are never sent.
            if (tabHost.getTabWidget().getChildAt(2).getVisibility() == 0) {
                SharedHelpers.putHashedEditTextValue(password, params, "user_password");
                SharedHelpers.putHashedEditTextValue(pin, params, "pin");
            }

            // Must be set before the request starts, so that onItemSelected routes the response to
            // the registration branch.
            currentRequest = REQUEST_REGISTER;

            new u4_2(this, this, ApiUrls.REGISTRATION_URL, params, this, Boolean.TRUE).b();
        }
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        if (!isError) {
            if (currentRequest.compareTo(REQUEST_REGISTER) == 0) {
                if (response.equals(ResponseCode.code25.toString())) {
                    AppUtils.showToast(Registration.this, MessageType.SUCCESS, getResources().getString(R.string.registration_successful));
                    finish();
                } else if (response.equals(ResponseCode.code26.toString())) {
                    AppUtils.showToast(Registration.this, MessageType.ERROR, getResources().getString(R.string.registration_failed));
                } else if (response.equals(ResponseCode.code27.toString())) {
                    AppUtils.showToast(Registration.this, MessageType.ERROR, getResources().getString(R.string.email_id_already_exists));
                }
            } else if (currentRequest.compareTo(REQUEST_PINCODE) == 0) {
                if (response.equals(ResponseCode.code30.toString())) {
                    AppUtils.showToast(Registration.this, MessageType.WARNING, getResources().getString(R.string.invalid_pincode));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException when a key is missing. The catch below
                        // then only prints the trace, so any fields already set stay updated and
                        // the rest keep their old text.
                        taluka.setText(jsonObject.getString("taluka"));
                        district.setText(jsonObject.getString("district"));
                        state.setText(jsonObject.getString("state"));
                        countryText.setText("India");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
