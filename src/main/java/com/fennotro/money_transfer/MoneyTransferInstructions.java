package com.fennotro.money_transfer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.paybillnew.R;
import com.fennotro.HomeActivity;

import app.handlers.ApiFailureHandler;
import app.handlers.LocationStartListener;
import app.handlers.LocationUpdateCallback;
import app.util2.CallbackAdapter;
import app.util2.FlagEntry;
import buttons.DialogButton;
import compat.ColorCompat;
import dialogs.ConfirmDialog;

/**
 * Shown when the server reports a financial service (DMT, AePS or micro-ATM; extras "ServiceID" and
 * one of "DMTStatus", "AEPSStatus", "MATMStatus") as not active for the user: it explains that the
 * service is activated after KYC, lets the user pick how to complete the KYC (three options,
 * requestType) and, once the location is known, hands over to the KYC tab of the profile
 * (CallbackAdapter kind 3 finishes this screen and opens Profile1 with is_kyc_view and request_type).
 */
public class MoneyTransferInstructions extends AppCompatActivity {

    public String serviceId = "";
    public TextView titleView, messageView;
    public RadioButton firstOption, secondOption, thirdOption;
    /** The chosen KYC option (KycRequestType); CallbackAdapter sets it from the checked option. */
    public int requestType = 0;

    public FusedLocationProviderClient locationClient;
    public LocationUpdateCallback locationCallback;
    /** 0.0/0.0 means no fix yet; LocationUpdateCallback kind 2 stores each fix here. */
    public Double latitude = 0.0, longitude = 0.0;
    public final Integer locationRequestCode = 101;
    /** The request code ApiFailureHandler kind 5 uses to ask for the location settings. */
    public final Integer locationSettingsRequestCode = 100;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer_instructions);

        getSupportActionBar().setTitle(R.string.activate_service);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        titleView = findViewById(R.id.tvTitle);
        messageView = findViewById(R.id.tvMessage);
        firstOption = findViewById(R.id.rbFirstOption);
        secondOption = findViewById(R.id.rbSecondOption);
        thirdOption = findViewById(R.id.rbThirdOption);

        Intent intent = getIntent();
        if (intent.hasExtra("ServiceID")) {
            serviceId = intent.getStringExtra("ServiceID");
        }
        // The status extra names the kind of service; the service's own name comes from the
        // dashboard's service list when it is there.
        int kind;
        if (intent.getBooleanExtra("AEPSStatus", false)) {
            kind = R.string.aeps;
        } else if (intent.getBooleanExtra("MATMStatus", false)) {
            kind = R.string.micro_atm;
        } else {
            kind = R.string.money_transfer;
        }
        String name = getResources().getString(kind);
        for (FlagEntry entry : HomeActivity.serviceStatus) {
            if (serviceId.equals(entry.value)) {
                name = entry.key;
                break;
            }
        }
        titleView.setText(name);
        messageView.setText(getResources().getString(R.string.service_not_active_message, name));

        checkLocationPermission();
    }

    /** Proceed: needs a location fix, then confirms before the KYC screen opens. */
    public void onProceedClick(View view) {
        if (latitude.compareTo(0.0) == 0 && longitude.compareTo(0.0) == 0) {
            showEnableLocationDialog();
            return;
        }
        DialogButton yes = new DialogButton(getResources().getString(R.string.upload_kyc), R.drawable.ic_baseline_check_24,
                new CallbackAdapter(this, 3), 2);
        DialogButton no = new DialogButton(getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24,
                actionTarget -> actionTarget.dismiss(), 2);
        new ConfirmDialog(this, titleView.getText().toString(),
                getResources().getString(R.string.complete_kyc_to_activate), false, yes, no).show();
    }

    public final void checkLocationPermission() {
        if (ColorCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationRequestCode);
        } else {
            requestLocationUpdates();
        }
    }

    /** Checks the location settings, then starts updates (LocationStartListener kind 2). */
    @SuppressLint("MissingPermission")
    public final void requestLocationUpdates() {
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        locationCallback = new LocationUpdateCallback(this, 2);

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        settingsClient.checkLocationSettings(builder.build())
                .addOnSuccessListener(this, new LocationStartListener(this, locationRequest, 2))
                .addOnFailureListener(this, new ApiFailureHandler(this, 5));
    }

    public final void showEnableLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.please_enable_location);
        builder.setMessage(R.string.location_is_required_for_this_transaction);
        builder.setNeutralButton(R.string.enable_location, (dialog, which) -> {
            dialog.dismiss();
            checkLocationPermission();
        });
        builder.create().show();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == locationRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            } else {
                showEnableLocationDialog();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location settings were turned on from the resolution dialog: start the updates.
        if (requestCode == locationSettingsRequestCode && resultCode == RESULT_OK) {
            requestLocationUpdates();
        }
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
