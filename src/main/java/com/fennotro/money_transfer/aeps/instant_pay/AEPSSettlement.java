/*
 * Runs a settlement in stages across callbacks. onCreate fills the form and starts location:
 * permission first, then a settings check, then updates whose callback stores a fix in latitude
 * and longitude. onTransferClick refuses to go on without that fix, validates the form and shows a
 * confirm dialog. The PIN answer returns through onActivityResult under 9874 and starts
 * AccountCheckTask, whose IP reaches onResult, which builds the encrypted parameters and sends
 * them. The JSON reply is read in onItemSelected, which closes the screen on status 1 or 3, and
 * onDestroy stops any location updates still running.
 */
package com.fennotro.money_transfer.aeps.instant_pay;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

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

import app.callbacks.ActionCallback;
import app.errors.ViewUtils;
import app.handlers.ApiFailureHandler;
import app.handlers.LocationStartListener;
import app.handlers.LocationUpdateCallback;
import app.listeners.ItemClickDispatcher;
import app.payment.AccountCheckTask;
import app.permissions.PermissionHelper;
import app.util2.AepsBeneficiary;
import app.util2.ApiResponseListener;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.SelectionListener;
import buttons.DialogButton;
import compat.ColorCompat;
import dialogs.ConfirmDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Settles AEPS wallet money to the InstantPay beneficiary passed in the "Beneficiary" extra, by
 * IMPS or NEFT, or by UPI when "upi_status" allows it (a beneficiary without a bank is a UPI one and
 * is fixed to UPI). It needs a location fix; after the confirmation and the PIN (request 9874) it
 * fetches the public IP and posts the settlement.
 */
public class AEPSSettlement extends AppCompatActivity implements SelectionListener, ApiResponseListener {

    public TextInputEditText beneficiaryNameInput, bankInput, accountNumberInput, ifscCodeInput, upiIdInput, amountInput;
    public AutoCompleteTextView transactionModeInput;
    public LinearLayout bankLayout;
    public TextInputLayout upiIdLayout;
    public Button transferButton;
    public AepsBeneficiary beneficiary;
    /**
     * A Boolean object defaulting to false, so a missing extra leaves UPI out of the mode list;
     * only a true upi_status adds it.
     */
    public Boolean upiStatus = false;

    /**
     * Both stay 0.0 until a location fix is stored, which counts as no location.
     */
    public Double latitude = 0.0, longitude = 0.0;
    public FusedLocationProviderClient fusedLocationClient;
    public LocationUpdateCallback locationCallback;
    /**
     * The same code is given to PermissionHelper and matched in onRequestPermissionsResult; a
     * different code there would ignore the answer.
     */
    public final Integer locationPermissionRequestCode = 101;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aepssettlement);
        getSupportActionBar().setTitle(R.string.aeps_settlement);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        beneficiaryNameInput = findViewById(R.id.txtBeneficiaryName);
        bankInput = findViewById(R.id.txtBeneficiaryBank);
        accountNumberInput = findViewById(R.id.txtAccountNumber);
        ifscCodeInput = findViewById(R.id.txtIFSCCode);
        transactionModeInput = findViewById(R.id.txtMode);
        bankLayout = findViewById(R.id.bankLayout);
        upiIdLayout = findViewById(R.id.upiIdLayout);
        upiIdInput = findViewById(R.id.txtUPIID);
        amountInput = findViewById(R.id.txtAmount);
        transferButton = findViewById(R.id.btnTransfer);

        // Hidden by default; only the UPI-beneficiary branch below shows it, and onTransferClick
        // checks the UPI ID only while it is visible.
        upiIdLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("upi_status")) {
            upiStatus = intent.getBooleanExtra("upi_status", false);
        }

        // Modes are listed as IMPS, NEFT, then UPI last when allowed; the chosen label's text is
        // what onResult later passes to putTrimmedText under mode.
        ArrayList<String> modes = new ArrayList<>();
        modes.add(getResources().getString(R.string.imps));
        modes.add(getResources().getString(R.string.neft));
        if (upiStatus) {
            modes.add(getResources().getString(R.string.upi));
        }
        transactionModeInput.setAdapter(new ArrayAdapter<>(this, R.layout.list_item_1, R.id.txt, modes));
        transactionModeInput.setOnItemClickListener(new ItemClickDispatcher(this, 1));
        // A plain click also opens the list, so the user need not type anything to see the
        // choices.
        transactionModeInput.setOnClickListener(view -> transactionModeInput.showDropDown());

        if (intent.hasExtra("Beneficiary")) {
            // The extra must hold an AepsBeneficiary or the cast throws; without the extra,
            // beneficiary stays null and onTransferClick stops at its first check.
            beneficiary = (AepsBeneficiary) intent.getSerializableExtra("Beneficiary");
            beneficiaryNameInput.setText(beneficiary.name);
            // A bank of "null" or empty marks a UPI beneficiary, whose account number is its UPI ID.
            if (beneficiary.bank.equals("null") || beneficiary.bank.equals("")) {
                transactionModeInput.setText(R.string.upi);
                // Disabling the field keeps a UPI beneficiary on UPI even when upi_status left UPI
                // out of the list.
                transactionModeInput.setEnabled(false);
                bankLayout.setVisibility(View.GONE);
                upiIdLayout.setVisibility(View.VISIBLE);
                upiIdInput.setText(beneficiary.accountNumber);
            } else {
                bankInput.setText(beneficiary.bank);
                accountNumberInput.setText(beneficiary.accountNumber);
                ifscCodeInput.setText(beneficiary.ifscCode);
            }
        }

        ViewUtils.setupButton(transferButton);

        // Location is requested as soon as the form is built, so the fix can arrive while the user
        // fills in the form.
        requestLocationPermission();
    }

    public void onTransferClick(View view) {
        if (latitude.compareTo(0.0) == 0 && longitude.compareTo(0.0) == 0) {
            showLocationRequiredDialog();
            return;
        }
        BigDecimal amount;
        // An empty or unparsable amount falls back to zero, which the amount check below rejects:
        // "abc" becomes 0 and shows please_enter_amount, while "150.50" passes.
        try {
            amount = new BigDecimal(amountInput.getText().toString().trim());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }

        Boolean isValid = true;
        // The checks run in this order and stop at the first failure, so each press shows only one
        // error: beneficiary, mode, UPI ID, amount.
        if (beneficiary == null) {
            isValid = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_select_beneficiary));
        } else if (ViewUtils.getTrimmedText(transactionModeInput).equals("")) {
            isValid = false;
            transactionModeInput.setError(getResources().getString(R.string.please_select_transaction_mode));
            transactionModeInput.requestFocus();
        } else if (upiIdLayout.getVisibility() == View.VISIBLE && ViewUtils.textEquals(upiIdInput, "")) {
            isValid = false;
            upiIdInput.setError(getResources().getString(R.string.please_enter_upi_id));
            upiIdInput.requestFocus();
        } else if (amount.compareTo(BigDecimal.ZERO) < 1) {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        }

        if (isValid) {
            // The dialog title is the action bar title set in onCreate.
            String title = getSupportActionBar().getTitle().toString();
            String message = getResources().getString(R.string.are_you_sure_you_want_to_transfer);
            // Yes and No are ActionCallback kinds 9 and 10; the flow picks up again when the PIN
            // result arrives under request 9874.
            DialogButton yesButton = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new ActionCallback(this, 9), 2);
            DialogButton noButton = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new ActionCallback(this, 10), 2);
            new ConfirmDialog(this, title, message, false, yesButton, noButton).show();
        }
    }

    /**
     * The public IP has arrived: post the settlement.
     */
    @Override
    public final void onResult(String ipAddress) {
        // Locale.US fixes the separator to a dot on any device locale, and four fraction digits
        // are forced both ways, so 12.9716 stays 12.9716 and 12.97166 rounds to 12.9717 under
        // DecimalFormat's default half-even rounding.
        DecimalFormat decimalFormat = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));
        decimalFormat.setMinimumFractionDigits(4);
        decimalFormat.setMaximumFractionDigits(4);

        HashMap<String, String> params = new HashMap<>();
        ViewUtils.putTrimmedText(amountInput, params, "amount");
        // beneficiary is used without a null check; onTransferClick refuses to show the confirm
        // dialog while it is null.
        params.put("beneid", AppUtils.encrypt(beneficiary.id));
        params.put("name", AppUtils.encrypt(beneficiary.name));
        params.put("bankname", AppUtils.encrypt(beneficiary.bank));
        params.put("account", AppUtils.encrypt(beneficiary.accountNumber));
        params.put("ifsc", AppUtils.encrypt(beneficiary.ifscCode));
        ViewUtils.putTrimmedText(transactionModeInput, params, "mode");
        // vpa is added for every mode and is read from the UPI field even when that field is
        // hidden.
        ViewUtils.putTrimmedText(upiIdInput, params, "vpa");
        // Coordinates are formatted first and then encrypted like the other fields.
        params.put("latitude", AppUtils.encrypt(decimalFormat.format(latitude)));
        params.put("longitude", AppUtils.encrypt(decimalFormat.format(longitude)));
        params.put("ip", AppUtils.encrypt(ipAddress));
        new u4_2(this, this, ApiUrls.AEPS_SETTLEMENT_URL, params, this, true).b();
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        // Error replies are dropped here without a message; only a parsed reply shows a toast.
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                // Status 1 and 3 both close the screen, with a success or an info toast; any other
                // status shows the message as an error and keeps the form for another try.
                if (status.equals("1")) {
                    AppUtils.showToast(this, MessageType.SUCCESS, message);
                    finish();
                } else if (status.equals("3")) {
                    AppUtils.showToast(this, MessageType.INFO, message);
                    finish();
                } else {
                    AppUtils.showToast(this, MessageType.ERROR, message);
                }
            } catch (Exception e) {
                // A reply that is not JSON or lacks status or message lands here and shows nothing
                // to the user.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9874) {
            // The PIN screen answers RESULT_OK with a true "Status" extra when the PIN is right.
            if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("Status", false)) {
                // AccountCheckTask finds the public IP and hands it to onResult, where the request
                // is built; anything else returned under 9874 sends nothing.
                new AccountCheckTask(this, this, this, 25, 0).execute();
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                startLocationUpdates();
            } else if (resultCode == RESULT_CANCELED) {
                showLocationRequiredDialog();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == locationPermissionRequestCode) {
            // An empty grantResults, as when the request is interrupted, counts as a denial and
            // shows the dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                showLocationRequiredDialog();
            }
        }
    }

    public final void requestLocationPermission() {
        if (ColorCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission, PermissionHelper asks for it and the answer comes back to
            // onRequestPermissionsResult with code 101.
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequestCode);
        } else {
            startLocationUpdates();
        }
    }

    /**
     * One fix is enough: the callback (kind 5) stores it and stops the updates.
     */
    public final void startLocationUpdates() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        locationCallback = new LocationUpdateCallback(this, 5);

        LocationRequest locationRequest = new LocationRequest();
        // Updates are asked for every 10 seconds, no faster than every 5, at high accuracy; the
        // settings check below tests the device against these same values.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        // A successful settings check goes to LocationStartListener kind 5, which is given the
        // request to start updates with; a failure goes to ApiFailureHandler kind 8.
        settingsClient.checkLocationSettings(builder.build())
                .addOnSuccessListener(this, new LocationStartListener(this, locationRequest, 5))
                .addOnFailureListener(this, new ApiFailureHandler(this, 8));
    }

    public final void showLocationRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so back does not close it; the dialog leaves only through its neutral
        // button.
        builder.setCancelable(false);
        builder.setTitle(R.string.please_enable_location);
        builder.setMessage(R.string.location_is_required_for_this_transaction);
        builder.setNeutralButton(R.string.enable_location, new a0_2(this, 8));
        Dialog dialog = builder.create();
        // show is guarded because showing a dialog for an activity that is finishing can throw;
        // the failure is only logged.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up acts like back; the super result is still returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // Both are null if location never reached startLocationUpdates, as when the permission was
        // denied, and then nothing is removed.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }
}
