/*
 * Collects registration details, checks the mobile number with the server, sends the user through
 * OTP verification and returns the collected form to its caller. onCreate pre-fills the name,
 * email, phone and photo from the launching intent, forces capitals on the address fields and
 * leaves only the retailer option visible. onVerifyMobileClick validates the form in a fixed
 * order. It then sends the mobile value to the CHECK_MOBILE endpoint, with currentStep set so that
 * onItemSelected knows which reply it is handling. If the number is free, UserRegVerifyOTP starts
 * for request code 1234. When that returns RESULT_OK, onActivityResult packs every field into an
 * intent, sets it as this activity's result and finishes.
 */
package com.fennotro.b2c;

import validation.ValidationUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.d_2;
import androidx.appcompat.widget.u4_2;
import androidx.appcompat.widget.z2_2;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.paybillnew.R;
import com.fennotro.LoginActivity;

import app.errors.InputUtils;

import app.handlers.SharedHelpers;
import app.handlers.TextChangeHandler;

import app.errors.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.MultiModeHelper;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.RequestQueue;

import com.android.volley.toolbox.ImageLoader;

public class UserRegistration extends AppCompatActivity implements SelectionListener {
    public TextView nameText;
    public NetworkImageView photoView;
    public TextView emailText;
    public TextInputEditText mobileInput;
    public Button verifyButton;
    public RadioButton customerRadio;
    public RadioButton retailerRadio;
    public TextInputEditText cityInput;
    public TextInputEditText districtInput;
    public TextInputEditText stateInput;
    public TextInputEditText pincodeInput;
    public TextView countryText;
    public TextInputEditText talukaInput;
    public TextInputEditText addressInput;
    public TextInputEditText businessNameInput;
    public TextInputEditText birthDateInput;
    public final Integer stepMobileVerify = 1;
    public final Integer stepPincodeLookup = 2;
    /**
     * Selects how onItemSelected reads a server reply: stepMobileVerify for the mobile check and
     * stepPincodeLookup for pincode details. The initial 0 matches neither, so replies that arrive
     * before any step is set are ignored.
     */
    public Integer currentStep = 0;
    public static final int UNSET = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration);
        getSupportActionBar().setTitle(R.string.registration);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        photoView = findViewById(R.id.ivPhoto);
        nameText = findViewById(R.id.tvName);
        emailText = findViewById(R.id.tvEmail);
        verifyButton = findViewById(R.id.btnVerifyMobile);
        mobileInput = findViewById(R.id.txtMobileNumber);
        customerRadio = findViewById(R.id.rbCustomer);
        retailerRadio = findViewById(R.id.rbRetailer);
        LinearLayout addressLayout = findViewById(R.id.addressLayout);
        cityInput = findViewById(R.id.txtCity);
        districtInput = findViewById(R.id.txtDistrict);
        stateInput = findViewById(R.id.txtState);
        talukaInput = findViewById(R.id.txtTaluka);
        addressInput = findViewById(R.id.txtAddress);
        countryText = findViewById(R.id.tvCountry);
        pincodeInput = findViewById(R.id.txtPincode);
        businessNameInput = findViewById(R.id.txtBusinessName);
        TextInputLayout birthDateLayout = findViewById(R.id.txtIpBirthDate);
        birthDateInput = findViewById(R.id.txtBirthDate);

        pincodeInput.addTextChangedListener(new TextChangeHandler(this, 6));

        photoView.setDefaultImageResId(R.drawable.gray_background);
        photoView.setErrorImageResId(R.drawable.gray_background);
        // With the customer option hidden and retailer pre-checked, the CustomerType in the result
        // is "5" unless the radios change.
        customerRadio.setVisibility(View.GONE);
        retailerRadio.setChecked(true);

        Intent intent = getIntent();
        // All four extras must be present for any pre-fill. hasExtra is true even for an extra
        // stored as null, so phone is checked before it is set.
        if (intent.hasExtra("DisplayName") && intent.hasExtra("Email") && intent.hasExtra("PhoneNumber") && intent.hasExtra("PhotoUrl")) {
            String name = intent.getStringExtra("DisplayName");
            String email = intent.getStringExtra("Email");
            String phone = intent.getStringExtra("PhoneNumber");
            String photoURL = intent.getStringExtra("PhotoUrl");

            nameText.setText(name.toUpperCase());
            emailText.setText(email);
            if (phone != null) {
                mobileInput.setText(phone);
            }

            RequestQueue mRequestQueue = MultiModeHelper.getInstance(getApplicationContext()).getOrCreateProvider();
            ImageLoader imageLoader = new ImageLoader(mRequestQueue, new z2_2(64000, 1));
            // bind the photo URL and loader to the view, then start loading the image
            photoView.setImageUrl(photoURL, imageLoader);
            imageLoader.get(photoURL, ImageLoader.getImageListener(photoView, R.drawable.gray_background, R.drawable.gray_background), 0, 0, ImageView.ScaleType.CENTER_INSIDE);
        }

        // AllCaps filters text passed to setText as well as typed text, so the taluka, district
        // and state filled in from the pincode reply are upper-cased too.
        addressInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        cityInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        talukaInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        districtInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        stateInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        businessNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        birthDateInput.setOnClickListener(new d_2(this, 6));

        ViewUtils.applyClickEffect(verifyButton, birthDateInput);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onVerifyMobileClick(View view) {
        Boolean cancel = false;
        View focusView = null;

        // Checks run top to bottom and stop at the first failure, so each tap shows only one
        // error; for example, an empty mobile and an empty address report only the mobile.
        if (ValidationUtils.textEquals(mobileInput, "")) {
            cancel = true;
            mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            focusView = mobileInput;
        } else if (InputUtils.trimmedLength(mobileInput) != 10 || !AppUtils.isValidMobileNumber(mobileInput.getText().toString().trim())) {
            cancel = true;
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            focusView = mobileInput;
        } else if (ValidationUtils.textEquals(birthDateInput, "")) {
            cancel = true;
            AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.please_enter_birth_date));
        } else if (ValidationUtils.textEquals(addressInput, "")) {
            cancel = true;
            addressInput.setError(getResources().getString(R.string.please_enter_address));
            focusView = addressInput;
        } else if (ValidationUtils.textEquals(pincodeInput, "")) {
            cancel = true;
            pincodeInput.setError(getResources().getString(R.string.please_enter_pincode));
            focusView = pincodeInput;
        } else if (!(ValidationUtils.textEquals(pincodeInput, "") || InputUtils.trimmedLength(pincodeInput) == 6)) {
            cancel = true;
            pincodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
            focusView = pincodeInput;
        } else if (ValidationUtils.textEquals(cityInput, "")) {
            cancel = true;
            cityInput.setError(getResources().getString(R.string.please_enter_village));
            focusView = cityInput;
        } else if (ValidationUtils.textEquals(talukaInput, "")) {
            cancel = true;
            talukaInput.setError(getResources().getString(R.string.please_enter_taluka));
            focusView = talukaInput;
        } else if (ValidationUtils.textEquals(districtInput, "")) {
            cancel = true;
            districtInput.setError(getResources().getString(R.string.please_enter_district));
            focusView = districtInput;
        } else if (ValidationUtils.textEquals(stateInput, "")) {
            cancel = true;
            stateInput.setError(getResources().getString(R.string.please_enter_state));
            focusView = stateInput;
        }

        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            HashMap<String, String> params = new HashMap<>();
            // The request carries only this one entry; the other validated fields stay on screen
            // until onActivityResult reads them.
            SharedHelpers.putHashedEditTextValue(mobileInput, params, "mobile");

            // Set before the request so that the reply is matched to the mobile-check branch in
            // onItemSelected.
            currentStep = stepMobileVerify;
            new u4_2(this, this, ApiUrls.CHECK_MOBILE, params, this, true).b();
        }
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        // Error replies are dropped without any message; only successful replies are compared
        // against the current step.
        if (! isError) {
            if (currentStep.compareTo(stepMobileVerify) == 0) {
                // Replies are compared as strings against the response codes' toString values, and
                // a reply that matches neither code does nothing.
                if (response.equals(ResponseCodes.MOBILE_AVAILABLE.toString())) {
                    Intent verifyOTPIntent = new Intent(UserRegistration.this, UserRegVerifyOTP.class);
                    ValidationUtils.putTextExtra(nameText, verifyOTPIntent, "Name");
                    ValidationUtils.putTextExtra(emailText, verifyOTPIntent, "Email");
                    verifyOTPIntent.putExtra("Mobile", mobileInput.getText().toString().trim());
                    // 1234 is the request code that onActivityResult checks for.
                    startActivityForResult(verifyOTPIntent, 1234);
                } else if (response.equals(ResponseCodes.MOBILE_EXISTS.toString())) {
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.mobile_number_already_exists));
                }
            } else if (currentStep.compareTo(stepPincodeLookup) == 0) {
                // Any reply other than INVALID_PINCODE is parsed as a JSON object with taluka,
                // district and state strings. A missing key or non-JSON text throws a
                // JSONException, which is only logged. Fields set before the failure stay in
                // place; for example, if district is missing, taluka is already filled.
                if (response.equals(ResponseCodes.INVALID_PINCODE.toString())) {
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.invalid_pincode));
                } else {
                    JSONObject details = null;
                    try {
                        details = new JSONObject(response);
                        talukaInput.setText(details.getString("taluka"));
                        districtInput.setText(details.getString("district"));
                        stateInput.setText(details.getString("state"));
                        // The country is fixed here rather than taken from the reply.
                        countryText.setText("India");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a verification that did not return RESULT_OK, leaves this
        // screen open and unchanged.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            // This intent names LoginActivity but is passed to setResult rather than started, so
            // it only carries the form back to whatever started this activity.
            Intent loginIntent = new Intent(UserRegistration.this, LoginActivity.class);
            ValidationUtils.putTextExtra(nameText, loginIntent, "Name");
            ValidationUtils.putTextExtra(emailText, loginIntent, "Email");
            loginIntent.putExtra("Mobile", mobileInput.getText().toString().trim());
            // A checked retailer option gives "5", otherwise "6", sent as a string.
            loginIntent.putExtra("CustomerType", String.valueOf(retailerRadio.isChecked() ? 5 : 6));
            loginIntent.putExtra("address", addressInput.getText().toString().trim());
            loginIntent.putExtra("village", cityInput.getText().toString().trim());
            loginIntent.putExtra("pincode", pincodeInput.getText().toString().trim());
            loginIntent.putExtra("taluka", talukaInput.getText().toString().trim());
            loginIntent.putExtra("district", districtInput.getText().toString().trim());
            loginIntent.putExtra("state", stateInput.getText().toString().trim());
            loginIntent.putExtra("business_name", businessNameInput.getText().toString().trim());

            // Stays empty if the date cannot be parsed, so date_of_birth is then sent as an empty
            // string.
            String dateOfBirth = "";
            try {
                // Converts dd/MM/yyyy to yyyy-MM-dd, so 07/03/1990 becomes 1990-03-07.
                // SimpleDateFormat is lenient by default, so 31/02/1990 rolls over to 1990-03-03.
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                Date d1 = sdf1.parse(birthDateInput.getText().toString().trim());
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                dateOfBirth = sdf2.format(d1);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            loginIntent.putExtra("date_of_birth", dateOfBirth);

            // RESULT_OK with the packed intent, followed by finish, returns control and the form
            // to the caller.
            setResult(RESULT_OK, loginIntent);
            finish();
        }
    }
}
