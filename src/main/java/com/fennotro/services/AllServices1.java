/*
 * Builds the "all services" menu from HomeActivity.serviceStatus and routes the money-transfer
 * toggles to the right screen. onCreate makes seven passes over the list, one per card/grid pair,
 * and fills each grid with enabled entries whose footer matches that section. Tapping a tile goes
 * to ServiceClickListener with a section index. onToggleChanged uses the serviceId field to choose
 * between MoneyTransferRequest and MoneyTransferInstructions, or starts the location flow for
 * services 27 and 29 when the user is not onboarded. That flow runs requestLocationPermission,
 * then onRequestPermissionsResult, then startLocationUpdates, and checkLocationAndSubmit and
 * startOnboarding read the shared latitude/longitude fields.
 */
package com.fennotro.services;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.x_2;
import androidx.biometric.a0_2;
import androidx.cardview.widget.CardView;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.paybillnew.R;
import com.teldevik.onboardinglib.activities.HostActivity;
import com.fennotro.HomeActivity;
import com.fennotro.money_transfer.MoneyTransferInstructions;
import com.fennotro.money_transfer.MoneyTransferRequest;

import app.handlers.ApiFailureHandler;
import app.handlers.LocationStartListener;
import app.handlers.LocationUpdateCallback;

import app.failures.ServiceClickListener;

import app.errors.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.ToggleListener;
import app.util2.FlagEntry;

import app.permissions.PermissionHelper;

import compat.ColorCompat;

import onboarding.OnboardingListener;

/**
 * Implements ToggleListener through onToggleChanged and OnboardingListener through
 * startOnboarding, which launches HostActivity for result code 999.
 */
public class AllServices1 extends AppCompatActivity implements ToggleListener, OnboardingListener {

    /**
     * Each card wraps the grid of the same name in the next field, and onCreate hides a card once
     * its grid ends up with no children.
     */
    public CardView rechargeCard, billPaymentCard, bookingCard, othersCard, financialServicesCard, paymentCard, utilitiesCard;
    public GridLayout rechargeGrid, billPaymentGrid, bookingGrid, othersGrid, financialServicesGrid, paymentGrid, utilitiesGrid;
    /**
     * Compared by exact string equality against "9", "27", "16", "29" and "28" in onToggleChanged,
     * so the empty default matches no branch and nothing is launched.
     */
    public String serviceId = "";
    public FusedLocationProviderClient locationClient;
    public LocationUpdateCallback locationCallback;

    /**
     * (0.0, 0.0) is the unset state, and checkLocationAndSubmit treats exactly that pair as having
     * no location fix yet.
     */
    public Double latitude = 0.0, longitude = 0.0;
    /**
     * The same code is used to request the permission and to match the callback in
     * onRequestPermissionsResult, so both must stay in step.
     */
    public final Integer locationRequestCode = 101;

    @Override
    public final void startOnboarding(String pId, String pApiKey, String mCode) {
        Intent intent = new Intent(this, HostActivity.class);
        intent.putExtra("pId", pId);
        intent.putExtra("pApiKey", pApiKey);
        intent.putExtra("mCode", mCode);
        intent.putExtra("mobile", AppUtils.userInfo.mobile);
        intent.putExtra("lat", latitude.toString());
        intent.putExtra("lng", longitude.toString());
        intent.putExtra("firm", AppUtils.userInfo.firmName);
        intent.putExtra("email", AppUtils.userInfo.email);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Request code 999 is the only code onActivityResult acts on, so changing it here without
        // changing it there drops the result toast.
        startActivityForResult(intent, 999);
    }

    public static final int DEFAULT_VALUE = 0;

    /**
     * Starts SelectOperatorNew1 with the chosen entry under "ServiceStatus". The entry travels as
     * an Intent extra, so FlagEntry must be Serializable or Parcelable.
     */
    public static void openOperatorSelection(AllServices1 allServices, FlagEntry transactionSummary) {
        Intent operatorSelectionIntent = new Intent(allServices, SelectOperatorNew1.class);
        operatorSelectionIntent.putExtra("ServiceStatus", transactionSummary);
        allServices.startActivity(operatorSelectionIntent);
    }

    @Override
    public final void onToggleChanged(boolean dmt, boolean aeps, boolean matm) {
        Intent intent = null;
        if (serviceId.equals(String.valueOf(9))) {
            if (dmt) {
                intent = new Intent(this, MoneyTransferRequest.class);
                intent.putExtra("ServiceID", serviceId);
            } else {
                intent = new Intent(this, MoneyTransferInstructions.class);
                intent.putExtra("ServiceID", serviceId);
                intent.putExtra("DMTStatus", true);
            }
        } else if (serviceId.equals(String.valueOf(27))) {
            if (dmt) {
                // Any onboarding status other than "1" sends the user down the location path. The
                // field is dereferenced, so it must be non-null whenever service 27 or 29 is
                // toggled on.
                if (AppUtils.userInfo.onboardingStatus.equals("1")){
                    intent = new Intent(this, MoneyTransferRequest.class);
                    intent.putExtra("ServiceID", serviceId);
                }else {
                    // Not onboarded yet: the location is needed before the onboarding request,
                    // which the first location fix submits (checkLocationAndSubmit)
                    requestLocationPermission();
                    return;
                }
            } else {
                intent = new Intent(this, MoneyTransferInstructions.class);
                intent.putExtra("ServiceID", serviceId);
                intent.putExtra("DMTStatus", true);
            }
        } else if (serviceId.equals(String.valueOf(16))) {
            if (aeps) {
                intent = new Intent(this, MoneyTransferRequest.class);
                intent.putExtra("ServiceID", serviceId);
            } else {
                intent = new Intent(this, MoneyTransferInstructions.class);
                intent.putExtra("ServiceID", serviceId);
                intent.putExtra("AEPSStatus", true);
            }
        } else if (serviceId.equals(String.valueOf(29))) {
            // Mirrors the 27 branch, but it is gated on the aeps flag and writes AEPSStatus
            // instead of DMTStatus.
            if (aeps) {
                if (AppUtils.userInfo.onboardingStatus.equals("1")){
                    intent = new Intent(this, MoneyTransferRequest.class);
                    intent.putExtra("ServiceID", serviceId);
                }else {
                    requestLocationPermission();
                    return;
                }
            } else {
                intent = new Intent(this, MoneyTransferInstructions.class);
                intent.putExtra("ServiceID", serviceId);
                intent.putExtra("AEPSStatus", true);
            }
        } else if (serviceId.equals(String.valueOf(28))) {
            if (matm) {
                intent = new Intent(this, MoneyTransferRequest.class);
                intent.putExtra("ServiceID", serviceId);
            } else {
                intent = new Intent(this, MoneyTransferInstructions.class);
                intent.putExtra("ServiceID", serviceId);
                intent.putExtra("MATMStatus", true);
            }
        }
        // intent stays null when serviceId matches none of the five ids, and then nothing starts.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_services1);

        getSupportActionBar().setTitle(R.string.all_services);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rechargeCard = findViewById(R.id.cvRecharge);
        billPaymentCard = findViewById(R.id.cvBillPayment);
        bookingCard = findViewById(R.id.cvBooking);
        othersCard = findViewById(R.id.cvOthers);
        utilitiesCard = findViewById(R.id.cvUtilities);

        rechargeGrid = findViewById(R.id.glRecharge);
        billPaymentGrid = findViewById(R.id.glBillPayment);
        bookingGrid = findViewById(R.id.glBooking);
        othersGrid = findViewById(R.id.glOthers);
        utilitiesGrid = findViewById(R.id.glUtilities);
        financialServicesCard = findViewById(R.id.cvFinancialServices);
        financialServicesGrid = findViewById(R.id.glFinancialServices);
        paymentCard = findViewById(R.id.cvPayment);
        paymentGrid = findViewById(R.id.glPayment);

        try {
            // A null list becomes an empty one, so every grid stays empty and all seven cards are
            // set to GONE.
            ArrayList<FlagEntry> statuses = HomeActivity.serviceStatus == null ? new ArrayList<FlagEntry>() : HomeActivity.serviceStatus;
            // Each grid is cleared before it is filled, so running this again does not leave
            // duplicate tiles.
            rechargeGrid.removeAllViews();
            // Each pass keeps entries with flag true and one footer value. "1" is recharge, "2"
            // bill payment, "4" others, "5" booking, "3" financial services, "6" utilities and "7"
            // payment. A null list is read as empty.
            for (FlagEntry transactionSummary : statuses) {
                if (transactionSummary.flag && "1".equals(transactionSummary.footer)) {

                    // Inflated with no parent, so the item's XML layout params are dropped, and
                    // the GridLayout params built below take their place.
                    final View item = LayoutInflater.from(this).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = item.findViewById(R.id.imageView);
                    TextView textView = item.findViewById(R.id.textView);
                    RoundRectView tagView = item.findViewById(R.id.tagView);
                    // INVISIBLE rather than GONE keeps the badge's space, so every tile keeps the
                    // same size.
                    tagView.setVisibility(View.INVISIBLE);

                    // The icon URL is ApiUrls.imageUrl followed by the entry's subtitle, and the
                    // entry's key becomes the tile label.
                    AppUtils.loadImage(this, imageView, ApiUrls.imageUrl + transactionSummary.subtitle);
                    textView.setText(transactionSummary.key);
                    // The last argument is the section index. Each pass passes its own value: 0
                    // recharge, 1 bill payment, 2 others, 3 booking, 4 financial services, 5
                    // utilities, 6 payment.
                    item.setOnClickListener(new ServiceClickListener(this, transactionSummary, 0));

                    ViewUtils.applyStyle(item);

                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    // A weight of 1 with width 0 makes the tiles in a row share its width evenly
                    // instead of sizing to their content.
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    param.width = 0;
                    rechargeGrid.addView(item, param);
                }
            }
            // The recharge and bill-payment passes only set GONE. The other five also set VISIBLE
            // explicitly when their grid has tiles.
            if (rechargeGrid.getChildCount() == 0) {
                rechargeCard.setVisibility(View.GONE);
            }

            billPaymentGrid.removeAllViews();
            for (FlagEntry transactionSummary : statuses) {
                if (transactionSummary.flag && "2".equals(transactionSummary.footer)) {

                    final View item = LayoutInflater.from(this).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = item.findViewById(R.id.imageView);
                    TextView textView = item.findViewById(R.id.textView);
                    RoundRectView tagView = item.findViewById(R.id.tagView);
                    tagView.setVisibility(View.INVISIBLE);

                    AppUtils.loadImage(this, imageView, ApiUrls.imageUrl + transactionSummary.subtitle);
                    textView.setText(transactionSummary.key);
                    item.setOnClickListener(new ServiceClickListener(this, transactionSummary, 1));

                    ViewUtils.applyStyle(item);

                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    param.width = 0;
                    billPaymentGrid.addView(item, param);
                }
            }
            if (billPaymentGrid.getChildCount() == 0) {
                billPaymentCard.setVisibility(View.GONE);
            }

            othersGrid.removeAllViews();
            for (FlagEntry transactionSummary : statuses) {
                if (transactionSummary.flag && "4".equals(transactionSummary.footer)) {

                    final View item = LayoutInflater.from(this).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = item.findViewById(R.id.imageView);
                    TextView textView = item.findViewById(R.id.textView);
                    RoundRectView tagView = item.findViewById(R.id.tagView);
                    tagView.setVisibility(View.INVISIBLE);

                    AppUtils.loadImage(this, imageView, ApiUrls.imageUrl + transactionSummary.subtitle);
                    textView.setText(transactionSummary.key);
                    item.setOnClickListener(new ServiceClickListener(this, transactionSummary, 2));

                    ViewUtils.applyStyle(item);

                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    param.width = 0;
                    othersGrid.addView(item, param);
                }
            }
            if (othersGrid.getChildCount() == 0) {
                othersCard.setVisibility(View.GONE);
            } else {
                othersCard.setVisibility(View.VISIBLE);
            }

            bookingGrid.removeAllViews();
            for (FlagEntry transactionSummary : statuses) {
                if (transactionSummary.flag && "5".equals(transactionSummary.footer)) {

                    final View item = LayoutInflater.from(this).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = item.findViewById(R.id.imageView);
                    TextView textView = item.findViewById(R.id.textView);
                    RoundRectView tagView = item.findViewById(R.id.tagView);
                    tagView.setVisibility(View.INVISIBLE);

                    AppUtils.loadImage(this, imageView, ApiUrls.imageUrl + transactionSummary.subtitle);
                    textView.setText(transactionSummary.key);
                    item.setOnClickListener(new ServiceClickListener(this, transactionSummary, 3));

                    ViewUtils.applyStyle(item);

                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    param.width = 0;
                    bookingGrid.addView(item, param);
                }
            }
            if (bookingGrid.getChildCount() == 0) {
                bookingCard.setVisibility(View.GONE);
            } else {
                bookingCard.setVisibility(View.VISIBLE);
            }

            financialServicesGrid.removeAllViews();
            for (FlagEntry transactionSummary : statuses) {
                // Financial services also skips the entry whose value is "30". Because of the
                // short-circuit, value is read only for enabled footer-"3" entries, and it must be
                // non-null for those.
                if (transactionSummary.flag && "3".equals(transactionSummary.footer) && !transactionSummary.value.equals(String.valueOf(30))) {

                    final View item = LayoutInflater.from(this).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = item.findViewById(R.id.imageView);
                    TextView textView = item.findViewById(R.id.textView);
                    RoundRectView tagView = item.findViewById(R.id.tagView);
                    tagView.setVisibility(View.INVISIBLE);

                    AppUtils.loadImage(this, imageView, ApiUrls.imageUrl + transactionSummary.subtitle);
                    textView.setText(transactionSummary.key);
                    item.setOnClickListener(new ServiceClickListener(this, transactionSummary, 4));

                    ViewUtils.applyStyle(item);

                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    param.width = 0;
                    financialServicesGrid.addView(item, param);
                }
            }
            if (financialServicesGrid.getChildCount() == 0) {
                financialServicesCard.setVisibility(View.GONE);
            } else {
                financialServicesCard.setVisibility(View.VISIBLE);
            }

            utilitiesGrid.removeAllViews();
            for (FlagEntry transactionSummary : statuses) {
                if (transactionSummary.flag && "6".equals(transactionSummary.footer)) {

                    final View item = LayoutInflater.from(this).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = item.findViewById(R.id.imageView);
                    TextView textView = item.findViewById(R.id.textView);
                    RoundRectView tagView = item.findViewById(R.id.tagView);
                    tagView.setVisibility(View.INVISIBLE);

                    AppUtils.loadImage(this, imageView, ApiUrls.imageUrl + transactionSummary.subtitle);
                    textView.setText(transactionSummary.key);
                    item.setOnClickListener(new ServiceClickListener(this, transactionSummary, 5));

                    ViewUtils.applyStyle(item);

                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    param.width = 0;
                    utilitiesGrid.addView(item, param);
                }
            }
            if (utilitiesGrid.getChildCount() == 0) {
                utilitiesCard.setVisibility(View.GONE);
            } else {
                utilitiesCard.setVisibility(View.VISIBLE);
            }

            paymentGrid.removeAllViews();
            for (FlagEntry transactionSummary : statuses) {
                if (transactionSummary.flag && "7".equals(transactionSummary.footer)) {

                    final View item = LayoutInflater.from(this).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = item.findViewById(R.id.imageView);
                    TextView textView = item.findViewById(R.id.textView);
                    RoundRectView tagView = item.findViewById(R.id.tagView);
                    tagView.setVisibility(View.INVISIBLE);

                    AppUtils.loadImage(this, imageView, ApiUrls.imageUrl + transactionSummary.subtitle);
                    textView.setText(transactionSummary.key);
                    item.setOnClickListener(new ServiceClickListener(this, transactionSummary, 6));

                    ViewUtils.applyStyle(item);

                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    param.width = 0;
                    paymentGrid.addView(item, param);
                }
            }
            if (paymentGrid.getChildCount() == 0) {
                paymentCard.setVisibility(View.GONE);
            } else {
                paymentCard.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is not cancelable, so the back key and outside touches do not close it. Only the
     * neutral button, handled by a0_2, dismisses it.
     */
    public final void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.please_enable_location);
        builder.setMessage(R.string.location_is_required_for_this_transaction);
        builder.setNeutralButton(R.string.enable_location, new a0_2(this, 13));

        Dialog dialog = builder.create();
        // A failure to show the dialog is only logged, so the caller carries on as if it had
        // appeared.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999) {
            if (resultCode == RESULT_OK) {
                // status defaults to false when the extra is missing, which shows the error toast
                // with whatever message came back.
                Boolean status = data.getBooleanExtra("status", false);
                int respCode = data.getIntExtra("response", 0);
                String message = data.getStringExtra("message");

                if (status) {
                    AppUtils.showToast(this, MessageType.SUCCESS, message);
                } else {
                    AppUtils.showToast(this, MessageType.ERROR, message);
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == locationRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                showLocationDialog();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void requestLocationPermission() {
        // When the permission is already held, the prompt is skipped and updates start at once.
        // Otherwise the answer comes back through onRequestPermissionsResult with code 101.
        if (ColorCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            boolean showRationale = PermissionHelper.shouldShowRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (showRationale) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationRequestCode);
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationRequestCode);
            }
        } else {
            startLocationUpdates();
        }
    }

    /**
     * The lint suppression relies on callers here reaching this method only after
     * ACCESS_FINE_LOCATION is granted.
     */
    @SuppressLint("MissingPermission")
    public final void startLocationUpdates() {
        // Any earlier callback is removed first, so repeated calls do not leave several active
        // callbacks.
        stopLocationUpdates();
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient client = LocationServices.getSettingsClient(this);
        // The callback is kept in a field so that stopLocationUpdates can later unregister this
        // same instance.
        locationCallback = new LocationUpdateCallback(AllServices1.this, 11);

        LocationRequest locationRequest = new LocationRequest();
        // Updates are requested every 10 s, and never faster than every 5 s.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // The device location settings are checked before any updates are requested. On success
        // LocationStartListener gets the request, and on failure ApiFailureHandler runs. Both
        // listeners are tied to this activity's lifecycle.
        client.checkLocationSettings(builder.build())
                .addOnSuccessListener(this, new LocationStartListener(AllServices1.this, locationRequest, 11))
                .addOnFailureListener(this, new ApiFailureHandler(AllServices1.this, 13));
    }

    private void stopLocationUpdates() {
        // Both fields are null until the first call to startLocationUpdates, so calling this
        // earlier does nothing.
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing updates here stops the client from calling back into a destroyed activity.
        stopLocationUpdates();
        super.onDestroy();
    }

    public final void checkLocationAndSubmit() {
        // Only the exact pair (0.0, 0.0) counts as no fix. A fix with just one coordinate at zero
        // is still submitted.
        if (longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) {
            showLocationDialog();
        } else {
            // Sends the onboarding request to ApiUrls.onboardingUrl with an empty parameter map,
            // using this activity as both context and listener.
            new x_2(AllServices1.this, this, ApiUrls.onboardingUrl, new HashMap(), this, true, 7).d();
        }
    }
}
