/*
 * Runs the sign-in screen. It offers a mobile-number and password login, a Google sign-in handed
 * to Firebase, and a registration step for Google users the server answers with code24. At
 * creation it starts the fine-location permission flow, and onLoginClick refuses to go on while
 * both coordinates are still 0.0. Requests set requestState before they start, and onItemSelected
 * uses that value to decide how to read the reply text. Results for request codes 1 (Google
 * sign-in), 100 (a location-settings prompt) and 6487 (the registration screen) all come back
 * through onActivityResult.
 */
package com.fennotro;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.b1_2;
import androidx.appcompat.app.d_2;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.u4_2;
import androidx.biometric.a0_2;
import androidx.fragment.app.g_2;

import app.payment.AccountCheckTask;

import app.errors.ViewUtils;

import buttons.DialogButton;
import dialogs.ConfirmDialog;
import app.listeners.ActivityDialogListener;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.paybillnew.R;
import com.fennotro.b2c.UserRegistration;
import com.fennotro.settings.FAQ;
import com.fennotro.settings.Support;

import app.handlers.LoginCompleteListener;
import app.handlers.LocationUpdateCallback;
import app.handlers.GpsResolutionFailureListener;
import app.handlers.LocationStartListener;
import app.handlers.AppConfig;
import app.handlers.SharedHelpers;
import app.handlers.TextChangeHandler;

import java.util.HashMap;

import app.util2.ApiResponseListener;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;
import app.util2.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

import app.permissions.PermissionHelper;

import compat.ColorCompat;

public class LoginActivity extends AppCompatActivity implements SelectionListener, ApiResponseListener {

    /**
     * Zero matches none of the request states, so a reply that arrives before any request has set
     * requestState falls through every branch of onItemSelected and is ignored.
     */
    public static final int UNSET_VALUE = 0;
    // Identifies which server request the next response belongs to
    public Integer requestState = UNSET_VALUE;
    /**
     * Ids for the request kinds; onItemSelected compares requestState against each one to pick how
     * the reply is parsed.
     */
    public final Integer STATE_MOBILE_LOGIN = 1;
    public final Integer STATE_GOOGLE_LOGIN = 3;
    public final Integer STATE_REGISTRATION = 4;

    public EditText mobileNumberInput, passwordInput;
    public TextView forgotPasswordText, registerText;
    public CheckBox termsCheckBox;
    public Button loginButton;
    public LinearLayout faqLayout, contactLayout, emailLayout, demoLayout;
    public AppCompatButton googleSignInButton;
    public GoogleSignInClient googleSignInClient;
    public FirebaseAuth firebaseAuth;
    public FirebaseUser firebaseUser;
    public FusedLocationProviderClient locationClient;
    public LocationUpdateCallback locationCallback;
    /**
     * Passed with the fine-location permission request and checked in onRequestPermissionsResult
     * to pick out that answer.
     */
    public final Integer LOCATION_PERMISSION_REQUEST_CODE = 101;
    /**
     * Current coordinates. onLoginClick treats both being exactly 0.0 as having no location and
     * blocks login. onResult sends their string forms, such as "0.0", encrypted.
     */
    public Double latitude = 0.0, longitude = 0.0;
    /**
     * Filled from the registration screen's result. The registration reply handler takes the email
     * from here, not from the reply.
     */
    public String registeredEmail = "";

    /**
     * Builds the mobile login request from the IP passed in. The mobile number goes in through
     * ViewUtils.putFieldText, while the trimmed password, IP, coordinates and device model each
     * pass through AppUtils.encrypt. requestState is set before the request starts, so the reply
     * is read by the mobile-login branch of onItemSelected.
     */
    @Override
    public final void onResult(String ip) {
        HashMap<String, String> params = new HashMap<>();
        ViewUtils.putFieldText(mobileNumberInput, params, "mobile_number");
        params.put("password", AppUtils.encrypt(passwordInput.getText().toString().trim()));
        params.put("ip", AppUtils.encrypt(ip));
        params.put("latitude", AppUtils.encrypt(latitude.toString()));
        params.put("longitude", AppUtils.encrypt(longitude.toString()));
        params.put("device_name", AppUtils.encrypt(Build.MODEL));
        requestState = STATE_MOBILE_LOGIN;
        new u4_2(this, this, ApiUrls.LOGIN, params, this, Boolean.TRUE).b();
    }

    /**
     * Handles a server reply according to requestState. When isError is true, or requestState
     * holds none of the three states, nothing happens. Bare reply codes are checked before any
     * JSON parsing, so a reply equal to one of them never reaches the parser.
     */
    @Override
    public final void onItemSelected(String response, boolean isError) {
        if (!isError) {
            if (requestState.compareTo(STATE_MOBILE_LOGIN) == 0) {
                // Reply codes 03, 02, 04 and 05 each map to their own error toast. Any other text
                // is treated as a JSON body.
                if (response.equals(ResponseCodes.code03.toString())) {
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.account_deactive));
                } else if (response.equals(ResponseCodes.code02.toString())) {
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.something_went_wrong));
                } else if (response.equals(ResponseCodes.code04.toString())) {
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_password));
                } else if (response.equals(ResponseCodes.code05.toString())) {
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.mobile_number_not_found));
                } else {
                    try {
                        // Non-JSON text, or a missing "status" key, prints a stack trace and
                        // shows the user an error message.
                        JSONObject object = new JSONObject(response);
                        String status = object.getString("status");
                        // Only a status equal to code01 goes on. Any other status leaves the
                        // screen as it is and shows no message.
                        if (status.equals(ResponseCodes.code01.toString())) {
                            AppUtils.userName = object.getString("customer_id");
                            AppUtils.password = object.getString("token");

                            // OTP is needed only when auth is present and exactly "1". For
                            // example, auth "1" with otp_type "2" and a non-empty email opens
                            // VerifyLoginEmailOTP. A missing otp_type defaults to "1" and opens
                            // VerifyLoginOTP. A missing auth, or any other value, skips OTP.
                            Boolean isAuth = object.has("auth") && object.getString("auth").equals("1") ? true : false;
                            String otpType = object.has("otp_type") ? object.getString("otp_type") : "1";
                            String email = object.has("email") ? object.getString("email") : "";

                            if (isAuth) {
                                Intent intent;
                                // The email route needs both otp_type "2" and a non-empty email.
                                // With otp_type "2" but an empty email, the phone OTP screen is
                                // used instead.
                                if (otpType.equals("2") && !email.equals("")) {
                                    intent = new Intent(this, VerifyLoginEmailOTP.class);
                                    intent.putExtra("MobileNumber", mobileNumberInput.getText().toString().trim());
                                    intent.putExtra("Password", passwordInput.getText().toString().trim());
                                    intent.putExtra("Email", email);
                                } else {
                                    intent = new Intent(this, VerifyLoginOTP.class);
                                    intent.putExtra("MobileNumber", mobileNumberInput.getText().toString().trim());
                                    intent.putExtra("Password", passwordInput.getText().toString().trim());
                                }
                                startActivity(intent);
                                // Finishing removes the login screen, so going back from
                                // verification does not return here.
                                finish();
                            } else {
                                // Without OTP, the entered number and password are saved first.
                                // Then the same g_2 call that ends saveLoginAndContinue runs.
                                AppUtils.saveLoginCredentials(this, mobileNumberInput.getText().toString().trim(), passwordInput.getText().toString().trim());

                                g_2 loginUtil = new g_2(true, false);
                                loginUtil.b(this, this);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.something_went_wrong));
                    }
                }
            } else if (requestState.compareTo(STATE_GOOGLE_LOGIN) == 0) {
                // For code24 the registration screen opens prefilled from the Firebase profile,
                // with a null photo URL sent as an empty string. Its result returns under 6487. If
                // no Firebase user is held, nothing happens.
                if (response.equals(ResponseCodes.code24.toString())) {
                    if (firebaseUser != null) {
                        Intent i = new Intent(this, UserRegistration.class);
                        i.putExtra("DisplayName", firebaseUser.getDisplayName());
                        i.putExtra("Email", firebaseUser.getEmail());
                        i.putExtra("IsEmailVerified", firebaseUser.isEmailVerified());
                        i.putExtra("PhoneNumber", firebaseUser.getPhoneNumber());
                        i.putExtra("PhotoUrl", firebaseUser.getPhotoUrl() != null ? firebaseUser.getPhotoUrl().toString() : "");
                        startActivityForResult(i, 6487);
                    }
                } else {
                    try {
                        JSONObject object = new JSONObject(response);
                        String status = object.getString("status");
                        // This branch compares status with the literal "1". The email it saves
                        // comes from the Firebase user rather than from the reply.
                        if (status.equals("1")) {
                            String userName = object.getString("customer_id");
                            String password = object.getString("token");
                            String pass = object.getString("password");
                            String email = firebaseUser.getEmail();
                            saveLoginAndContinue(userName, password, email, pass);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.something_went_wrong));
                    }
                }
            } else if (requestState.compareTo(STATE_REGISTRATION) == 0) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    // A reply with status "1" must also carry customer_id, token and password, or
                    // the catch below is reached.
                    if (status.equals("1")) {
                        String userName = object.getString("customer_id");
                        String password = object.getString("token");
                        String pass = object.getString("password");
                        String email = registeredEmail;
                        saveLoginAndContinue(userName, password, email, pass);
                    } else {
                        AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.registration_failed));
                    }
                } catch (Exception e) {
                    // Parse failures in the registration reply are only logged, and no message is
                    // shown.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            Task<GoogleSignInAccount> signInAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the Google sign-in failed or was cancelled.
                // That case is only logged, and no Firebase sign-in starts.
                GoogleSignInAccount signInAccount = signInAccountTask.getResult(ApiException.class);
                // The ID token exists because onCreate asked for it with requestIdToken. The
                // Firebase sign-in result goes to LoginCompleteListener.
                AuthCredential authCredential = GoogleAuthProvider.getCredential(signInAccount.getIdToken(), null);
                firebaseAuth.signInWithCredential(authCredential).addOnCompleteListener(this, new LoginCompleteListener(this, 1));
            } catch (ApiException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                requestLocationUpdates();
            } else if (resultCode == RESULT_CANCELED) {
                showLocationRequiredDialog();
            }
        } else if (requestCode == 6487) {
            // The registration screen's answer is used only when it returns RESULT_OK with data.
            // Otherwise nothing is sent.
            if (resultCode == RESULT_OK && data != null) {
                String name = data.getStringExtra("Name");
                registeredEmail = data.getStringExtra("Email");
                String mobile = data.getStringExtra("Mobile");
                String customerType = data.getStringExtra("CustomerType");

                HashMap<String, String> params = new HashMap<>();
                params.put("first_name", AppUtils.encrypt(name));
                params.put("email", AppUtils.encrypt(registeredEmail));
                params.put("mobile", AppUtils.encrypt(mobile));
                params.put("customer_type", AppUtils.encrypt(customerType));

                // The seven business fields are sent only if every one of them is present. If,
                // say, state is missing, none of the seven is added. date_of_birth is optional and
                // is only looked at inside this block.
                if (data.hasExtra("address") && data.hasExtra("village") && data.hasExtra("pincode") && data.hasExtra("taluka") && data.hasExtra("district") && data.hasExtra("state") && data.hasExtra("business_name")) {
                    params.put("address", AppUtils.encrypt(data.getStringExtra("address")));
                    params.put("village", AppUtils.encrypt(data.getStringExtra("village")));
                    params.put("pincode", AppUtils.encrypt(data.getStringExtra("pincode")));
                    params.put("taluka", AppUtils.encrypt(data.getStringExtra("taluka")));
                    params.put("district", AppUtils.encrypt(data.getStringExtra("district")));
                    params.put("state", AppUtils.encrypt(data.getStringExtra("state")));
                    params.put("business_name", AppUtils.encrypt(data.getStringExtra("business_name")));
                    if (data.hasExtra("date_of_birth")) {
                        params.put("date_of_birth", AppUtils.encrypt(data.getStringExtra("date_of_birth")));
                    }
                }

                // Set before sending, so the reply is read by the registration branch of
                // onItemSelected.
                requestState = STATE_REGISTRATION;
                new u4_2(this, this, ApiUrls.REGISTER, params, this, Boolean.TRUE).b();
            }
        }
    }

    public void onForgotPasswordClick(View v) {
        startActivity(new Intent(this, VerifyMobile.class));
    }

    public void onRegisterClick(View v) {
        startActivity(new Intent(this, CustomerMobileVerification.class));
    }

    public void onContactClick(View v) {
        startActivity(new Intent(this, Support.class));
    }

    public void onEmailClick(View v) {
        Intent intent = new Intent(this, Support.class);
        intent.putExtra("email", "email");
        startActivity(intent);
    }

    public void onFAQClick(View v) {
        startActivity(new Intent(this, FAQ.class));
    }

    public void onDemoClick(View v) {

    }

    /**
     * Checks run in order and stop at the first failure: location, empty number, number length and
     * format, empty password, password shorter than 8 characters, then the unchecked terms box.
     * For example, a 9-digit number puts its error on the number field even if the password is
     * also empty.
     */
    public void onLoginClick(View v) {
        String mobileNumber = SharedHelpers.getTrimmedText(mobileNumberInput);
        String password = SharedHelpers.getTrimmedText(passwordInput);

        Boolean valid = true;
        // Login needs a known location
        if (longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) {
            valid = false;
            showLocationRequiredDialog();
        } else if (mobileNumber.equals("")) {
            valid = false;
            mobileNumberInput.setError(getString(R.string.please_enter_mobile_number));
            mobileNumberInput.requestFocus();
        } else if (mobileNumber.length() != 10 || !AppUtils.isValidMobileNumber(mobileNumber)) {
            valid = false;
            mobileNumberInput.setError(getString(R.string.please_enter_valid_mobile_number));
            mobileNumberInput.requestFocus();
        } else if (password.equals("")) {
            valid = false;
            passwordInput.setError(getString(R.string.enter_password));
            passwordInput.requestFocus();
        } else if (password.length() < 8) {
            valid = false;
            passwordInput.setError(getResources().getString(R.string.please_enter_valid_password));
            passwordInput.requestFocus();
        } else if (!termsCheckBox.isChecked()) {
            valid = false;
            AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.please_check_terms_and_conditions));
        }
        if (valid) {
            AccountCheckTask accountCheckTask = new AccountCheckTask(this, this, this, 25, 0);
            accountCheckTask.execute();
        }
    }

    public void onGoogleSignInClick(View v) {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // Request code 1 brings the chosen account back to the Google branch of onActivityResult.
        startActivityForResult(signInIntent, 1);
    }

    /**
     * Binds the views, then sets up the terms link, the Google client and Firebase. It ends by
     * starting the location permission flow, so coordinates can arrive before the user taps login.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mobileNumberInput = (EditText) findViewById(R.id.txtLoginID);
        passwordInput = (EditText) findViewById(R.id.txtPassword);
        forgotPasswordText = (TextView) findViewById(R.id.tvForgotPassword);
        registerText = (TextView) findViewById(R.id.tvRegister);
        loginButton = (Button) findViewById(R.id.btnLogin);
        faqLayout = (LinearLayout) findViewById(R.id.faq_layout);
        contactLayout = (LinearLayout) findViewById(R.id.contact_layout);
        emailLayout = (LinearLayout) findViewById(R.id.email_layout);
        demoLayout = (LinearLayout) findViewById(R.id.demo_layout);
        termsCheckBox = (CheckBox) findViewById(R.id.cbTerms);
        LinearLayout registerLayout = (LinearLayout) findViewById(R.id.registerLayout);
        Button registerButton = (Button) findViewById(R.id.btnRegister);
        googleSignInButton = (AppCompatButton) findViewById(R.id.googleSignInButton);

        String termsText = "";
        // The clickable phrase depends on the app language. Codes "hi" and "mr" get their own
        // phrase, and any other code gets the English one.
        if (AppUtils.getLanguageCode(this).equals("hi")) {
            termsText = "नियम और शर्तों";
        } else if (AppUtils.getLanguageCode(this).equals("mr")) {
            termsText = "अटी व शर्तीं";
        } else {
            termsText = "Terms and Conditions";
        }

        AppUtils.setClickableSpans(termsCheckBox, new Pair[]{new Pair<>(termsText, new d_2(this, 4))});
        registerText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        mobileNumberInput.addTextChangedListener(new TextChangeHandler(this, 2));
        app.views.ViewUtils.setClickEffect(forgotPasswordText, registerText, loginButton, faqLayout, contactLayout, emailLayout, demoLayout, googleSignInButton);
        app.views.ViewUtils.setClickEffect(registerButton);

        // requestIdToken makes the ID token available in onActivityResult for the Firebase
        // credential, and requestEmail adds the account's email.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(AppConfig.WEB_CLIENT_ID).requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(this, signInOptions);

        firebaseAuth = FirebaseAuth.getInstance();

        checkLocationPermission();
    }

    /**
     * Stops location updates and signs out of both Firebase and Google, so a later visit to this
     * screen starts with no account signed in.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        if (firebaseAuth != null) {
            firebaseAuth.signOut();
        }
        if (googleSignInClient != null) {
            googleSignInClient.signOut();
        }
    }

    /**
     * Back does not leave directly. It opens a confirmation dialog whose yes button is wired to
     * b1_2 and whose no button is wired to ActivityDialogListener, both built with 27.
     */
    @Override
    public final void onBackPressed() {

        String exit = getResources().getString(R.string.exit);
        String areSureYouWantToExit = getResources().getString(R.string.are_you_sure_you_want_to_exit);
        String yes = getResources().getString(R.string.yes);
        b1_2 onExitListener = new b1_2(this, 27);
        DialogButton exitButton = new DialogButton(yes, R.drawable.ic_baseline_exit_to_app_24, onExitListener, 2);
        String no = getResources().getString(R.string.no);
        ActivityDialogListener activityDialogListener = new ActivityDialogListener(this, 27);
        DialogButton cancelButton = new DialogButton(no, R.drawable.ic_baseline_close_24, activityDialogListener, 2);
        new ConfirmDialog(this, exit, areSureYouWantToExit, false, exitButton, cancelButton).show();
    }

    /**
     * Asks for fine location when it is not granted, with the answer coming back in
     * onRequestPermissionsResult under code 101. When it is already granted, it goes straight to
     * requestLocationUpdates.
     */
    public final void checkLocationPermission() {
        if (ColorCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (PermissionHelper.shouldShowRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            } else {

                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            }
        } else {

            requestLocationUpdates();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // An empty grantResults, which Android delivers when the request is interrupted, is
            // treated like a denial and shows the location dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                requestLocationUpdates();
            } else {

                showLocationRequiredDialog();
            }
        }
    }

    /**
     * Asks the settings client whether the device settings allow a high-accuracy request every 10
     * s, and no more often than every 5 s. Success hands the request to LocationStartListener, and
     * failure goes to GpsResolutionFailureListener.
     */
    public final void requestLocationUpdates() {
        // Removing the old callback first keeps repeated calls, such as after the permission grant
        // and again after the settings prompt, from leaving two callbacks registered.
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }

        locationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);


        locationCallback = new LocationUpdateCallback(this, 0);


        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(locationSettingsRequest);
        task.addOnSuccessListener(this, new LocationStartListener(this, locationRequest, 0)).addOnFailureListener(this, new GpsResolutionFailureListener(this, 0));
    }

    /**
     * Shared end of the Google and registration logins. It sets AppUtils' static credentials,
     * shows the success toast and marks the login as Google in google_login_pref, with the email
     * and the returned password encrypted. Then it runs the same g_2 step as the mobile login.
     */
    public final void saveLoginAndContinue(String userName, String password, String email, String pass) {
        AppUtils.userName = userName;
        AppUtils.password = password;
        AppUtils.showToast(this, MessageType.SUCCESS, getResources().getString(R.string.login_successful));

        SharedPreferences googleLoginPref = getSharedPreferences("google_login_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = googleLoginPref.edit();
        editor.putBoolean("is_google_login", true);
        editor.putString("email", AppUtils.encrypt(email));
        editor.putString("pass", AppUtils.encrypt(pass));
        // commit writes synchronously, so the preferences are stored before the next step runs.
        editor.commit();

        g_2 loginUtil = new g_2(true, false);
        loginUtil.b(this, this);
    }

    /**
     * Not cancelable, so back or an outside tap cannot dismiss it; its only button is the neutral
     * one wired to a0_2. It is shown from onLoginClick, after a denied permission, and after a
     * cancelled settings prompt.
     */
    public final void showLocationRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.please_enable_location);
        builder.setMessage(R.string.location_is_required_for_login_into_app);
        builder.setNeutralButton(R.string.enable_location, new a0_2(this, 3));
        Dialog dialog = builder.create();

        // show can throw when the activity window is no longer valid. That exception is logged
        // instead of ending the app.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
