/*
 * Collects a micro ATM request from a form, checks the inputs and device location, then hands off
 * to a host activity and turns its result into a receipt screen. The MATMService extra picks the
 * request type: "BE" shows the balance enquiry title and "CW" shows the cash withdrawal title.
 * Location permission is requested on creation, and location updates start only once it is granted
 * and the location settings check passes. Latitude and longitude must move off 0.0 before
 * proceeding is allowed. A valid proceed tap checks Bluetooth permissions on Android 12 and up,
 * then starts a request against the MATM transaction URL. startOnboarding launches HostActivity
 * with request code 999, and onActivityResult forwards a successful result to MATMReceipt.
 */
package com.fennotro.money_transfer.matm.teldevik;

import validation.ValidationUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.d_2;
import androidx.appcompat.widget.x_2;
import androidx.biometric.a0_2;

import app.errors.ViewUtils;
import app.errors.InputUtils;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.paybillnew.R;
import com.teldevik.microatmlib.activities.HostActivity;
import com.fennotro.money_transfer.matm.MATMReceipt;

import app.handlers.ApiFailureHandler;
import app.handlers.LocationStartListener;
import app.handlers.LocationUpdateCallback;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;

import app.permissions.PermissionHelper;

import compat.ColorCompat;

import onboarding.OnboardingListener;

public class MATMActivity extends AppCompatActivity implements OnboardingListener {

    public TextInputEditText txtMobileNumber, txtRemark, txtAmount;
    public ChipGroup chip_group;
    public Button btnProceed;
    public LinearLayout amountView;
    /**
     * Service code read from the launching intent: "BE" hides the amount field and "CW" requires a
     * positive amount. It stays empty when the extra is absent, which skips both title changes and
     * the amount check.
     */
    public String MATMService = "";
    public CheckBox cbTerms;

    public FusedLocationProviderClient fusedLocationClient;
    public LocationUpdateCallback locationCallback;
    /**
     * Request codes matched in onRequestPermissionsResult; they are kept apart from the
     * activity-result codes 100 and 999 handled in onActivityResult.
     */
    public final Integer LOCATION_PERMISSION_REQUEST_CODE = 101;
    public final Integer BLUETOOTH_PERMISSION_REQUEST_CODE = 102;
    /**
     * Both start at 0.0, and onProceedClick treats the pair (0.0, 0.0) as no location yet,
     * blocking the transaction until they are set.
     */
    public Double latitude = 0.0, longitude = 0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matmactivity);

        getSupportActionBar().setTitle(R.string.micro_atm);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountView = findViewById(R.id.amountView);
        txtAmount = findViewById(R.id.txtAmount);
        chip_group = findViewById(R.id.chip_group);
        btnProceed = findViewById(R.id.btnProceed);
        txtRemark = findViewById(R.id.txtRemark);
        txtMobileNumber = findViewById(R.id.txtMobileNumber);
        cbTerms = findViewById(R.id.cbTerms);

        Intent intent = getIntent();
        // Without this extra, MATMService stays empty, so the default title and the amount field
        // remain.
        if (intent.hasExtra("MATMService")) {
            MATMService = intent.getStringExtra("MATMService");
            if (MATMService.equals("BE")) {
                getSupportActionBar().setTitle(R.string.balance_enquiry);
                // Balance enquiry needs no amount; startOnboarding also sends "0" for it instead
                // of reading this field.
                amountView.setVisibility(View.GONE);
            } else if (MATMService.equals("CW")) {
                getSupportActionBar().setTitle(R.string.cash_withdrawal);
            }
        }

        ViewUtils.applyTouchFeedback(btnProceed);
        // Asked for at creation so that a location fix can be ready before the user taps proceed.
        requestLocationPermission();

        // Link text for the checkbox span is chosen by the app language code: "hi" and "mr" get
        // their own wording, and any other code gets English.
        String termsAndConditions;
        if (AppUtils.getLanguageCode(this).equals("hi"))
            termsAndConditions = "नियम और शर्तों";
        else if (AppUtils.getLanguageCode(this).equals("mr"))
            termsAndConditions = "अटी व शर्तींशी";
        else
            termsAndConditions = "Terms and Conditions";

        AppUtils.setClickableSpans(cbTerms, new Pair[]{new Pair<>(termsAndConditions, new d_2(this, 17))});
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, marking that field or
     * showing a toast. Only when every check passes does it move on to Bluetooth permission and
     * the transaction.
     */
    public void onProceedClick(View view) {
        Double transactionAmount;
        try {
            // Blank or non-numeric input falls back to 0.0. For example, "abc" gives 0.0, which
            // fails the cash withdrawal check below, while balance enquiry ignores the amount.
            transactionAmount = Double.parseDouble(txtAmount.getText().toString().trim());
        } catch (Exception e) {
            transactionAmount = 0.0;
        }

        Boolean isValid = true;
        // A reported location of exactly (0.0, 0.0) also counts as missing, because the check
        // compares both values against zero.
        if (longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) {
            isValid = false;
            showLocationRequiredDialog();
        } else if (ValidationUtils.isEmptyText(txtMobileNumber, "")) {
            isValid = false;
            txtMobileNumber.setError(getResources().getString(R.string.please_enter_customer_mobile_number));
            txtMobileNumber.requestFocus();
        } else if (InputUtils.trimmedLength(txtMobileNumber) == 10 && AppUtils.isValidMobileNumber(txtMobileNumber.getText().toString().trim())) {
            // Only cash withdrawal needs an amount above zero, so 0.0 or a negative value fails
            // here.
            if (MATMService.equals("CW") && transactionAmount.compareTo(0.0) <= 0) {
                isValid = false;
                txtAmount.setError(getResources().getString(R.string.please_enter_amount));
                txtAmount.requestFocus();
            } else if (chip_group.getCheckedChipId() == -1) {
                isValid = false;
                AppUtils.showToast(MATMActivity.this, MessageType.ERROR, getResources().getString(R.string.please_select_device));
            } else if (ValidationUtils.isEmptyText(txtRemark, "")) {
                isValid = false;
                txtRemark.setError(getResources().getString(R.string.please_enter_remark));
                txtRemark.requestFocus();
            } else if (!cbTerms.isChecked()) {
                isValid = false;
                AppUtils.showToast(MATMActivity.this, MessageType.ERROR, getResources().getString(R.string.please_check_terms_and_conditions));
            }
        } else {
            isValid = false;
            txtMobileNumber.setError(getResources().getString(R.string.please_enter_valid_customer_mobile_number));
            txtMobileNumber.requestFocus();
        }

        if (isValid) {
            // Bluetooth runtime permissions apply from Android 12 (S); older versions go straight
            // to the transaction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ColorCompat.checkSelfPermission(MATMActivity.this, android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.shouldShowRationale(MATMActivity.this, android.Manifest.permission.BLUETOOTH_SCAN);
                    // Scan and connect are requested together, and onRequestPermissionsResult
                    // continues the transaction only if the first result, the scan permission, is
                    // granted.
                    PermissionHelper.requestPermissions(MATMActivity.this, new String[]{android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT}, BLUETOOTH_PERMISSION_REQUEST_CODE);
                } else {
                    startDeviceTransaction();
                }
            } else {
                startDeviceTransaction();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: location settings resolution, 999: result of the micro ATM host activity
        if (requestCode == 100) {
            // Location settings resolution: OK starts updates again, cancel brings the location
            // dialog back, and other result codes are ignored.
            switch (resultCode) {
                case RESULT_OK:
                    startLocationUpdates();
                    break;
                case RESULT_CANCELED:
                    showLocationRequiredDialog();
                    break;
            }
        } else if (requestCode == 999) {
            // A cancelled host activity or a missing result intent does nothing, leaving the form
            // as it was.
            if (resultCode == RESULT_OK && data != null) {
                // Missing extras default to false and 0, so an absent status is treated as
                // failure; string extras may be null and are passed on unchanged.
                Boolean isSuccess = data.getBooleanExtra("status", false);
                int pipe1StatusCode = data.getIntExtra("response", 0);
                String pipe1Message = data.getStringExtra("message");
                String pipe1Data = data.getStringExtra("data:response");
                String pipe1Amount = data.getStringExtra("data:transAmount");
                String pipe1Balance = data.getStringExtra("data:balAmount");
                String pipe1RRN = data.getStringExtra("data:bankRrn");
                String pipe1TxnId = data.getStringExtra("data:txnid");
                String pipe1TransType = data.getStringExtra("data:transType");
                String pipe1Type = data.getStringExtra("data:type");
                String pipe1CardNo = data.getStringExtra("data:cardNumber");
                String pipe1CardType = data.getStringExtra("data:cardType");
                String pipe1TerminalId = data.getStringExtra("data:terminalId");
                String pipe1BankName = data.getStringExtra("data:bankName");

                // On success, each value read above is copied into MATMReceipt extras under the
                // receipt's own key names, and the activity finishes so that going back from the
                // receipt skips this form. Otherwise only the host message is shown as an error
                // toast and the form stays open for another try.
                if (isSuccess) {
                    AppUtils.showToast(this, MessageType.SUCCESS, pipe1Message);
                    Intent receiptIntent = new Intent(this, MATMReceipt.class);
                    receiptIntent.putExtra("SERVICE", MATMService);
                    receiptIntent.putExtra("status", isSuccess);
                    receiptIntent.putExtra("message", pipe1Message);
                    receiptIntent.putExtra("TransAmount", pipe1Amount);
                    receiptIntent.putExtra("BalAmount", pipe1Balance);
                    receiptIntent.putExtra("BankRrn", pipe1RRN);
                    receiptIntent.putExtra("TxnId", pipe1TxnId);
                    receiptIntent.putExtra("TransType", pipe1TransType);
                    receiptIntent.putExtra("Type", pipe1Type);
                    receiptIntent.putExtra("CardNumber", pipe1CardNo);
                    receiptIntent.putExtra("CardType", pipe1CardType);
                    receiptIntent.putExtra("TerminalId", pipe1TerminalId);
                    receiptIntent.putExtra("BankName", pipe1BankName);
                    startActivity(receiptIntent);
                    finish();
                } else
                    AppUtils.showToast(this, MessageType.ERROR, pipe1Message);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, which for location is the single fine-location
        // permission that was requested.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                showLocationRequiredDialog();
            }
        } else if (requestCode == BLUETOOTH_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDeviceTransaction();
            } else {
                AppUtils.showToast(MATMActivity.this, MessageType.WARNING, getResources().getString(R.string.permission_denied));
            }
        }
    }

    @Override
    public void startOnboarding(String partnerId, String partnerKey, String latlong) {
        // Reference number: user name, "Q" and the current time
        String refNo = AppUtils.userInfo.userName + "Q" + System.currentTimeMillis();
        // Request code 999 ties the host's result back to the branch in onActivityResult.
        Intent intent = new Intent(this, HostActivity.class);
        intent.putExtra("partnerId", partnerId);
        intent.putExtra("apiKey", partnerKey);
        intent.putExtra("merchantCode", latlong);
        intent.putExtra("transactionType", MATMService);
        // Balance enquiry always sends "0", while cash withdrawal sends the trimmed amount text
        // rather than the parsed number.
        intent.putExtra("amount", MATMService.equals("BE") ? "0" : InputUtils.getTrimmedInputText(txtAmount));
        intent.putExtra("remarks", txtRemark.getText().toString().trim());
        intent.putExtra("mobileNumber", txtMobileNumber.getText().toString().trim());
        intent.putExtra("referenceNumber", refNo);
        intent.putExtra("latitude", latitude.toString());
        intent.putExtra("longitude", longitude.toString());
        intent.putExtra("subMerchantId", latlong);
        // chip1 maps to 1, and any other checked chip maps to 2; onProceedClick has already
        // ensured that a chip is checked.
        intent.putExtra("deviceManufacturerId", chip_group.getCheckedChipId() == R.id.chip1 ? 1 : 2);
        startActivityForResult(intent, 999);
    }

    @Override
    protected void onDestroy() {
        // Stops location callbacks so that they do not arrive after the activity is gone.
        if (fusedLocationClient != null && locationCallback != null)
            fusedLocationClient.removeLocationUpdates(locationCallback);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void requestLocationPermission() {
        // When permission is already granted, updates start at once. Otherwise both branches make
        // the same request, and the answer arrives in onRequestPermissionsResult.
        if (ColorCompat.checkSelfPermission(MATMActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (PermissionHelper.shouldShowRationale(MATMActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                PermissionHelper.requestPermissions(MATMActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            } else {
                PermissionHelper.requestPermissions(MATMActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            }
        } else
            startLocationUpdates();
    }

    @SuppressLint("MissingPermission")
    public final void startLocationUpdates() {
        // Any earlier callback is removed first, because this method can run several times (from
        // creation, permission results and settings resolution) and each run creates a new client
        // and callback.
        if (fusedLocationClient != null && locationCallback != null)
            fusedLocationClient.removeLocationUpdates(locationCallback);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(MATMActivity.this);
        SettingsClient client = LocationServices.getSettingsClient(MATMActivity.this);
        locationCallback = new LocationUpdateCallback(MATMActivity.this, 9);
        LocationRequest request = new LocationRequest();
        // Updates are requested every 10000 ms (10 s) and accepted as often as every 5000 ms, at
        // high accuracy.
        request.setInterval(10000);
        request.setFastestInterval(5000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(request);

        // Updates begin only after the settings check succeeds, through LocationStartListener with
        // this request; a failed check is passed to ApiFailureHandler.
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnSuccessListener(MATMActivity.this, new LocationStartListener(MATMActivity.this, request, 9));
        task.addOnFailureListener(MATMActivity.this, new ApiFailureHandler(MATMActivity.this, 12));
    }

    public final void startDeviceTransaction() {
        // Builds a request to ApiUrls.MATM_TRANSACTION_URL with an empty parameter map, then
        // starts it with d().
        x_2 getSession = new x_2(MATMActivity.this, MATMActivity.this, ApiUrls.MATM_TRANSACTION_URL, new HashMap<>(), MATMActivity.this, true, 7);
        getSession.d();
    }

    public final void showLocationRequiredDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // The dialog is not cancelable, so the enable-location button is the only way out.
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.please_enable_location);
        alertDialog.setMessage(R.string.location_is_required_for_this_transaction);
        alertDialog.setNeutralButton(R.string.enable_location, new a0_2(MATMActivity.this, 12));
        Dialog dialog = alertDialog.create();
        // A failure to show the dialog is logged instead of crashing the activity.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
