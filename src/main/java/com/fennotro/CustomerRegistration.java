/*
 * Collects a new customer's or retailer's sign-up details, checks them field by field, and passes
 * them as a map to CustomerVerifyOTP. onCreate wires the views, upper-case filters and helper
 * listeners, and closes the screen at once when login credentials are already stored; otherwise it
 * reads any Firebase dynamic link from the launch intent. The mobile and email check requests
 * record which check is outstanding in pendingVerify, and onItemSelected reads that tag to decide
 * how to treat a server reply. The email inputs stay hidden until a mobile check succeeds. A
 * RESULT_OK from the OTP screen finishes this activity too.
 */
package com.fennotro;

import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.errors.ViewUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.paybillnew.R;

import app.callbacks.TaskResultListener;

import app.errors.ClickEffects;

import app.handlers.ApiFailureHandler;
import app.handlers.RegistrationClickListener;
import app.handlers.TextChangeHandler;
import handlers.TextReader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerRegistration extends AppCompatActivity implements SelectionListener {

    /**
     * Starting value of pendingVerify; it matches none of the three request tags, so
     * onItemSelected leaves the form untouched for any reply that arrives while it holds this
     * value.
     */
    public static final int DEFAULT = 0;

    public TextInputLayout mobileLayout, emailLayout;
    public LinearLayout emailVerifiedLayout;
    public AutoCompleteTextView accountType;
    public EditText address, village, taluka, district, state, firstName, lastName, mobileNumber, emailId, pincode,
            businessName, gstNumber, birthDate;
    public Button registerButton, mobileVerifyButton, emailVerifyButton;
    public CheckBox termsCheckBox;
    public TextView countryText;

    // Api Tags
    public Integer pendingVerify = DEFAULT;
    /**
     * Tags stored in pendingVerify. The fields are boxed Integers, so onItemSelected compares them
     * with compareTo rather than by reference.
     */
    public final Integer pincodeRequest = 1;
    public final Integer mobileRequest = 2;
    public final Integer emailRequest = 3;

    /**
     * Sent unchanged as refer_code in the registration map; it starts empty and is sent even when
     * empty.
     */
    public String referCode = "";

    /**
     * Binds every view before any listener or filter uses it, then either finishes or starts the
     * dynamic link lookup depending on stored login data.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_registration);

        // Setup toolbar
        getSupportActionBar().setTitle(R.string.registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        // Initialize controls
        mobileLayout = findViewById(R.id.txtIpMobileNumber);
        emailLayout = findViewById(R.id.txtIpEmail);
        emailVerifiedLayout = findViewById(R.id.linearLayout);
        accountType = findViewById(R.id.txtAccount);
        firstName = findViewById(R.id.txtFirstName);
        lastName = findViewById(R.id.txtLastName);
        mobileNumber = findViewById(R.id.txtMobileNumber);
        emailId = findViewById(R.id.txtEmailID);
        pincode = findViewById(R.id.txtPincode);
        registerButton = findViewById(R.id.btnRegister);
        termsCheckBox = findViewById(R.id.cbTerms);
        businessName = findViewById(R.id.txtBusinessName);
        gstNumber = findViewById(R.id.txtGSTNumber);
        birthDate = findViewById(R.id.txtBirthDate);
        mobileVerifyButton = findViewById(R.id.btnMobileVerify);
        emailVerifyButton = findViewById(R.id.btnEmailVerify);

        // The email section starts hidden; onItemSelected reveals the input and its button only
        // after the mobile check succeeds, and shows emailVerifiedLayout only after the email
        // check succeeds.
        emailLayout.setVisibility(View.GONE);
        emailVerifiedLayout.setVisibility(View.GONE);
        emailVerifyButton.setVisibility(View.GONE);

        String terms = "Terms and Conditions";
        if(AppUtils.getLanguageCode(this).equals("hi")) {
            terms = "नियम और शर्तों"; // Hindi
        } else if(AppUtils.getLanguageCode(this).equals("mr")) {
            terms = "अटी व शर्तींशी"; // Marathi
        }
        // Turns the localized terms phrase inside the checkbox text into a clickable span handled
        // by RegistrationClickListener with mode 0.
        AppUtils.setClickableSpans(termsCheckBox, new Pair[] { new Pair<>(terms, new RegistrationClickListener(this,
                0)) });

        // Account type drop down
        ArrayList<String> names = new ArrayList<>();
        // onRegisterClick maps the chosen label back to a type code by comparing it against these
        // same string resources, so the list and that mapping must change together.
        names.add(getResources().getString(R.string.customer));
        names.add(getResources().getString(R.string.retailer));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, names);
        accountType.setAdapter(adapter);
        accountType.setOnClickListener(new RegistrationClickListener(this, 1));

        village = findViewById(R.id.txtCity);
        district = findViewById(R.id.txtDistrict);
        state = findViewById(R.id.txtState);
        taluka = findViewById(R.id.txtTaluka);
        address = findViewById(R.id.txtAddress);
        countryText = findViewById(R.id.tvCountry);

        // onItemSelected handles pincodeRequest replies by filling taluka, district, state and
        // country, so those fields may already be set when the user reaches them.
        pincode.addTextChangedListener(new TextChangeHandler(this, 1));
        birthDate.setOnClickListener(new RegistrationClickListener(this, 2));
        ClickEffects.attach(registerButton, birthDate, emailVerifyButton, mobileVerifyButton);

        // setFilters replaces any filters already on a field, so another filter for these fields
        // has to go into the same array.
        businessName.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        firstName.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        lastName.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        address.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        village.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        taluka.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        district.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        state.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

        // When both a stored username and password exist, the activity finishes without looking up
        // the dynamic link or showing the form.
        SharedPreferences loginPreferences = getSharedPreferences("login_pref", MODE_PRIVATE);
        if(loginPreferences.contains("username") && loginPreferences.contains("password")) {
            finish();
        } else {
            // Success of the link lookup goes to TaskResultListener and failure to
            // ApiFailureHandler; an exception thrown while starting the lookup is printed and
            // ignored, so the form stays usable.
            try {
                FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                        .addOnSuccessListener(this, new TaskResultListener(this, 2))
                        .addOnFailureListener(this, new ApiFailureHandler(this, 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Validates in two stages and builds the map only if both pass. The GSTIN is optional, but a
     * non-blank value must be 15 characters and pass AppUtils.isValidGstin. The required fields
     * are then checked in screen order, stopping at the first failure, which gets an inline error
     * and focus, or a toast for account type, birth date and terms.
     */
    public void onRegisterClick(View view) {
        String gstino = TextReader.read(gstNumber);
        Boolean flag = false;
        // Example: a blank GST field sets flag true; "ABC" has length 3, so it gets an error and
        // the second stage is skipped.
        if (!gstino.equals("")) {
            if (gstino.length() == 15 && AppUtils.isValidGstin(gstino)) {
                flag = true;
            } else {
                gstNumber.setError(getResources().getString(R.string.please_enter_valid_gst_number));
                gstNumber.requestFocus();
                flag = false;
            }
        }  else {
            flag = true;
        }
        if(flag) {
            // Reset so that only the final else, reached when every check passes, lets the map be
            // built.
            flag = false;
            if(accountType.getText().toString().trim().equals("")) {
                AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.please_select_account_type));
            } else if(ViewUtils.textEquals(firstName, "")) {
                firstName.setError(getResources().getString(R.string.please_enter_first_name));
                firstName.requestFocus();
            } else if (ViewUtils.textEquals(lastName, "")) {
                lastName.setError(getResources().getString(R.string.please_enter_last_name));
                lastName.requestFocus();
            } else if (ViewUtils.textEquals(mobileNumber, "")) {
                mobileNumber.setError(getResources().getString(R.string.please_enter_mobile_number));
                mobileNumber.requestFocus();
            } else if (!ViewUtils.textEquals(mobileNumber, "") && !(mobileNumber.getText().toString().trim().length() == 10)) {
                mobileNumber.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
                mobileNumber.requestFocus();
            } else if (ViewUtils.textEquals(emailId, "")) {
                emailId.setError(getResources().getString(R.string.please_enter_email_id));
                emailId.requestFocus();
            } else if(!ViewUtils.textEquals(emailId, "") && !Patterns.EMAIL_ADDRESS.matcher(emailId.getText().toString().trim()).matches()) {
                emailId.setError(getResources().getString(R.string.please_enter_valid_email_id));
                emailId.requestFocus();
            } else if(ViewUtils.textEquals(birthDate, "")) {
                AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.please_enter_birth_date));
            } else if(ViewUtils.textEquals(address, "")) {
                address.setError(getResources().getString(R.string.please_enter_address));
                address.requestFocus();
            } else if (ViewUtils.textEquals(pincode, "")) {
                pincode.setError(getResources().getString(R.string.please_enter_pincode));
                pincode.requestFocus();
            } else if (!ViewUtils.textEquals(pincode, "") && !(pincode.getText().toString().trim().length() == 6)) {
                pincode.setError(getResources().getString(R.string.please_enter_valid_pincode));
                pincode.requestFocus();
            } else if (ViewUtils.textEquals(village, "")) {
                village.setError(getResources().getString(R.string.please_enter_village));
                village.requestFocus();
            } else if (ViewUtils.textEquals(taluka, "")) {
                taluka.setError(getResources().getString(R.string.please_enter_taluka));
                taluka.requestFocus();
            } else if (ViewUtils.textEquals(district, "")) {
                district.setError(getResources().getString(R.string.please_enter_district));
                district.requestFocus();
            } else if (ViewUtils.textEquals(state, "")) {
                state.setError(getResources().getString(R.string.please_enter_state));
                state.requestFocus();
            } else if(!termsCheckBox.isChecked()) {
                AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.please_check_terms_and_conditions));
            } else {
                flag = true;
            }
        }
        if(flag) {
            HashMap<String, String> details = new HashMap<>();
            // The current-locale customer label maps to "6" and the retailer label to "5"; any
            // other text in the field maps to an empty string.
            details.put("customer_type", ViewUtils.getTrimmedText(accountType).equals(getResources().getString(R.string.customer)) ? String.valueOf(6) : (ViewUtils.getTrimmedText(accountType).equals(getResources().getString(R.string.retailer)) ? String.valueOf(5) : ""));
            details.put("business_name", businessName.getText().toString().trim());
            details.put("gst_number", gstNumber.getText().toString().trim());

            details.put("first_name", firstName.getText().toString().trim());
            details.put("last_name", lastName.getText().toString().trim());

            // The birth date is read as dd/MM/yyyy and sent as yyyy-MM-dd, so 05/03/1990 becomes
            // 1990-03-05. SimpleDateFormat is lenient by default, so 31/02/1990 rolls over to
            // 1990-03-03. If parsing fails, dob stays empty and is still put in the map.
            String dob = "";
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                Date date = sdf1.parse(birthDate.getText().toString().trim());

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                dob = sdf.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            details.put("date_of_birth", dob);
            details.put("address", address.getText().toString().trim());
            details.put("village", village.getText().toString().trim());
            details.put("pincode", pincode.getText().toString().trim());
            details.put("taluka", taluka.getText().toString().trim());
            details.put("district", district.getText().toString().trim());
            details.put("state", state.getText().toString().trim());
            details.put("email", emailId.getText().toString().trim());
            details.put("mobile", mobileNumber.getText().toString().trim());
            details.put("refer_code", referCode);

            // Request code 9999 is the value onActivityResult checks before deciding to finish.
            Intent verifyIntent = new Intent(this, CustomerVerifyOTP.class);
            verifyIntent.putExtra("CustomerDetails", details);
            startActivityForResult(verifyIntent, 9999);
        }
    }

    /**
     * Finishes only for request 9999 with RESULT_OK; a cancelled or failed OTP step leaves this
     * form filled in so the user can try again.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * The address is checked against Patterns.EMAIL_ADDRESS before any request is built, so an
     * invalid entry never reaches the server.
     */
    public void onVerifyEmailClick(View view) {
        if (Patterns.EMAIL_ADDRESS.matcher(emailId.getText().toString().trim()).matches()) {
            HashMap<String, String> params = new HashMap<>();
            ViewUtils.putTrimmedText(emailId, params, "email");

            // Set before the request starts so that onItemSelected reads the reply as an email
            // check.
            pendingVerify = emailRequest;
            u4_2 apiRequest = new u4_2(this, this, ApiUrls.VERIFY_EMAIL, params, this, Boolean.TRUE);
            apiRequest.b();
        } else {
            emailId.setError(getResources().getString(R.string.please_enter_valid_email_id));
            emailId.requestFocus();
        }
    }

    public void onVerifyMobileClick(View view) {
        // The Boolean result is unboxed in the if below.
        Boolean result = AppUtils.isValidMobileNumber(mobileNumber.getText().toString().trim());
        if (result) {
            HashMap<String, String> params = new HashMap<>();
            ViewUtils.putTrimmedText(mobileNumber, params, "mobile");

            // Set before the request starts so that onItemSelected reads the reply as a mobile
            // check.
            pendingVerify = mobileRequest;
            u4_2 apiRequest = new u4_2(this, this, ApiUrls.VERIFY_MOBILE, params, this, Boolean.TRUE);
            apiRequest.b();
        } else {
            mobileNumber.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileNumber.requestFocus();
        }
    }

    /**
     * Error replies are ignored entirely. pendingVerify is not reset after a reply, so each later
     * reply is read against the last tag set. For the mobile and email tags, replies other than
     * SUCCESS and ALREADY_EXISTS leave the form unchanged.
     */
    @Override
    public final void onItemSelected(String response, boolean isError) {
        if(!isError) {
            if (pendingVerify.compareTo(pincodeRequest) == 0)  {
                // A pincode reply is either the INVALID code or a JSON object with taluka,
                // district and state keys. A missing key throws JSONException, which is printed,
                // and fields set before the failure keep their new values.
                if (response.equals(ResponseCodes.INVALID.toString())) {
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.invalid_pincode));
                } else {
                    try {
                        JSONObject receiveData = new JSONObject(response);
                        taluka.setText(receiveData.getString("taluka"));
                        district.setText(receiveData.getString("district"));
                        state.setText(receiveData.getString("state"));
                        countryText.setText("India");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (pendingVerify.compareTo(mobileRequest) == 0) {
                // This is the only place the email input and its button become visible, so
                // registration needs a successful mobile check before the email can be entered and
                // checked.
                if (response.equals(ResponseCodes.SUCCESS.toString())) {
                    mobileLayout.setBoxBackgroundColorResource(R.color.light_gray);
                    mobileLayout.setEnabled(false);
                    mobileVerifyButton.setVisibility(View.GONE);

                    emailLayout.setVisibility(View.VISIBLE);
                    emailVerifyButton.setVisibility(View.VISIBLE);
                } else if (response.equals(ResponseCodes.ALREADY_EXISTS.toString())) {
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.mobile_number_already_exists));
                }
            } else if (pendingVerify.compareTo(emailRequest) == 0) {
                // A successful email check locks the field against edits and swaps the verify
                // button for the verified indicator.
                if (response.equals(ResponseCodes.SUCCESS.toString())) {
                    emailLayout.setBoxBackgroundColorResource(R.color.light_gray);
                    emailLayout.setEnabled(false);
                    emailVerifiedLayout.setVisibility(View.VISIBLE);
                    emailVerifyButton.setVisibility(View.GONE);
                } else if (response.equals(ResponseCodes.ALREADY_EXISTS.toString())) {
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.email_id_already_exists));
                }
            }
        }
    }
}
