/*
 * Builds the banking hub screen. Which sections appear depends on the service flags in
 * HomeActivity.serviceStatus and on the ServiceID intent extra. On each onResume it shows or hides
 * three cards (money transfer, AEPS, micro ATM) and fills their GridLayouts with tiles. Each
 * tile's tap goes to MoneyTransferMenuClickListener with section index 0, 1 or 2. When the user
 * counts as activated, it also sends a balance request; the reply comes back through
 * onItemSelected, which fills the carousel once and formats both wallet balances. onAccessCodes
 * stores the debit-fund flags and rebuilds the money-transfer grid. startOnboarding launches
 * onboarding with the latitude and longitude fields, and its result returns through
 * onActivityResult under code 999.
 */
package com.fennotro.money_transfer;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.d_2;
import androidx.appcompat.widget.u4_2;
import androidx.biometric.a0_2;
import androidx.cardview.widget.CardView;

import io.github.florent37.shapeofview.shapes.CircleView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.jama.carouselview.CarouselView;
import com.paybillnew.R;
import com.teldevik.onboardinglib.activities.HostActivity;
import com.fennotro.HomeActivity;

import app.handlers.ApiFailureHandler;
import app.handlers.AppConfig;
import app.handlers.LocationStartListener;
import app.handlers.LocationUpdateCallback;

import app.payment.ProfileState;
import app.payment.WorkHelper;

import app.moneytransfer.menu.MoneyTransferMenuClickListener;

import app.util2.ApiResponseCallback;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.BooleanCallback2;
import app.util2.FlagEntry;
import app.util2.IndexedText;
import app.util2.MessageType;
import common.ParamParser;
import app.util2.SelectionListener;

import app.errors.ViewUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.core.widget.ImageViewCompat;

import org.json.JSONArray;
import org.json.JSONObject;

import tasks.OutTimeTask;

import onboarding.OnboardingListener;

/**
 * Implements four callback interfaces so that the helper objects created below can be handed this
 * activity as their listener.
 */
public class MoneyTransferAEPSNew extends AppCompatActivity implements ParamParser, BooleanCallback2, SelectionListener, OnboardingListener {

    public LinearLayout notActivatedLayout;
    public ScrollView activatedLayout;
    public TextView messageView, dmtWalletBalance, memberName, aepsWalletBalance, displayId, dmtWalletLabel;
    public CardView dmtLayout, aepsLayout, matmLayout;
    public GridLayout dmtGrid, aepsGrid, matmGrid;
    public ImageView photo;
    public LinearLayout dmtWalletLayout, aepsWalletLayout;
    public static final int requestCode = 0;
    public static final int defaultCode = 0;
    public LinearLayout activateLayout;
    /**
     * sliderPending starts true in onCreate and is cleared only after a full balance reply has
     * been parsed, so the carousel is filled at most once per activity instance. Either debit flag
     * being true adds the debit-fund tile in populateDmtGrid.
     */
    public Boolean activated = false, sliderPending = false, debitFundEnabled = false, debitFundAllowed = false;

    public CarouselView carouselView;

    /**
     * The balance request sets loadState to stateLoaded before it starts, and onItemSelected
     * ignores any reply while the two differ.
     */
    public Integer loadState = 0;
    public final Integer stateLoaded = 1;

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // serviceStatus is a static list shared with HomeActivity, so it is saved here and put
        // back in onRestoreInstanceState to keep the flags after the activity is recreated.
        outState.putSerializable("SERVICE_STATUS", HomeActivity.serviceStatus);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        HomeActivity.serviceStatus = (ArrayList<FlagEntry>) savedInstanceState.getSerializable("SERVICE_STATUS");
    }

    /**
     * Stays empty when the intent has no ServiceID extra; no id test in onResume then matches, and
     * all three cards are hidden.
     */
    public String serviceId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer_aepsnew);
        getSupportActionBar().setTitle(R.string.banking);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        // Set again on every onCreate, so a recreated activity fills the carousel again from its
        // first balance reply.
        sliderPending = true;

        notActivatedLayout = findViewById(R.id.not_activated_layout);
        activatedLayout = findViewById(R.id.activated_layout);

        Intent intent = getIntent();

        if (intent.hasExtra("ServiceID")) {
            serviceId = intent.getStringExtra("ServiceID");
        }
    }

    /**
     * Uses only the two debit flags; the four section flags are ignored. It then rebuilds the
     * money-transfer grid so the debit-fund tile appears or disappears.
     */
    @Override
    public final void onAccessCodes(Boolean isDMT, Boolean isAEPS1, Boolean isMATM, Boolean isAEPS2, Boolean isDebitEnabled, Boolean isDebitAllowed) {
        this.debitFundEnabled = isDebitEnabled;
        this.debitFundAllowed = isDebitAllowed;
        populateDmtGrid();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The activated test only needs the "DMT" or the "AePS" flag. Flag names are matched
        // exactly, so "AePS" and "AEPS" are separate flags.
        if (FlagEntry.isEnabled("DMT", HomeActivity.serviceStatus) || FlagEntry.isEnabled("AePS", HomeActivity.serviceStatus)) {
            activated = true;
            notActivatedLayout.setVisibility(View.GONE);
            activatedLayout.setVisibility(View.VISIBLE);

            // The views are looked up again on every resume, and only in this branch, so these
            // fields stay null while the user is not activated.
            dmtWalletBalance = findViewById(R.id.tvDMTWalletBalance);
            carouselView = findViewById(R.id.carouselView);
            memberName = findViewById(R.id.tvMemberName);
            photo = findViewById(R.id.ivPhoto);
            aepsWalletBalance = findViewById(R.id.tvAEPSWalletBalance);
            dmtLayout = findViewById(R.id.dmt_layout);
            aepsLayout = findViewById(R.id.aeps_layout);
            dmtWalletLayout = findViewById(R.id.dmt_wallet_layout);
            aepsWalletLayout = findViewById(R.id.aeps_wallet_layout);
            displayId = findViewById(R.id.tvDisplayID);
            dmtWalletLabel = findViewById(R.id.tvDMTWalletLabel);
            dmtGrid = findViewById(R.id.glDMT);
            aepsGrid = findViewById(R.id.glAEPS);
            matmLayout = findViewById(R.id.matm_layout);
            matmGrid = findViewById(R.id.glMATM);
            activateLayout = findViewById(R.id.activate_dmt_aeps_layout);

            // Money transfer
            if ((FlagEntry.isEnabled("Money Transfer", HomeActivity.serviceStatus) || FlagEntry.isEnabled("Money Transfer 2", HomeActivity.serviceStatus)) && (FlagEntry.isEnabled("DMT", HomeActivity.serviceStatus) || FlagEntry.isEnabled("TELDEVIK_DMT", HomeActivity.serviceStatus)) && (serviceId.equals(String.valueOf(9)) || serviceId.equals(String.valueOf(27)))) {
                // This branch runs when a money-transfer flag, a DMT flag and ServiceID 9 or 27
                // all hold, even if the flags don't belong to that id. For example, id 9 with
                // "Money Transfer 2" and "DMT" shows the card, but populateDmtGrid adds only the
                // shared tiles.
                dmtLayout.setVisibility(View.VISIBLE);
                dmtWalletLayout.setVisibility(View.VISIBLE);
                dmtWalletLabel.setText(R.string.main_wallet);

                // Users whose display id starts with DT or MD get an extra request that is passed
                // this activity for its callbacks. Other users get the grid built at once, using
                // the debit fields as they stand (false unless onAccessCodes has already run).
                if (AppUtils.userInfo.displayId.startsWith("DT") || AppUtils.userInfo.displayId.startsWith("MD")) {
                    new ApiResponseCallback(this, this, this, 2).startRequest();
                } else {
                    populateDmtGrid();
                }
            } else {
                dmtLayout.setVisibility(View.GONE);
                dmtWalletLayout.setVisibility(View.GONE);
            }

            // AEPS Grid
            if ((FlagEntry.isEnabled("AEPS", HomeActivity.serviceStatus) || FlagEntry.isEnabled("Aeps 2", HomeActivity.serviceStatus)) && (FlagEntry.isEnabled("AePS", HomeActivity.serviceStatus) || FlagEntry.isEnabled("TELDEVIK_AEPS", HomeActivity.serviceStatus)) && ((serviceId.equals(String.valueOf(16)) || serviceId.equals(String.valueOf(29))))) {
                // The card is shown on the broad flag test; the narrower checks below decide
                // whether the AEPS tiles join the history and summary tiles.
                aepsLayout.setVisibility(View.VISIBLE);

                try {
                    List<IndexedText> gridList = new ArrayList<>();

                    // Id 16 needs both "AEPS" and "AePS"; id 29 needs both "Aeps 2" and
                    // "TELDEVIK_AEPS". Failing both leaves only history and summary.
                    if (serviceId.equals(String.valueOf(16)) && FlagEntry.isEnabled("AEPS", HomeActivity.serviceStatus) && FlagEntry.isEnabled("AePS", HomeActivity.serviceStatus)) {
                        gridList.add(new IndexedText(R.drawable.aeps, getResources().getString(R.string.aeps_1)));
                        gridList.add(new IndexedText(R.drawable.ic_outline_swap_vertical_circle_24, getResources().getString(R.string.settlement_1)));
                    }

                    if (serviceId.equals(String.valueOf(29)) && FlagEntry.isEnabled("Aeps 2", HomeActivity.serviceStatus) && FlagEntry.isEnabled("TELDEVIK_AEPS", HomeActivity.serviceStatus)) {
                        gridList.add(new IndexedText(R.drawable.aeps, getResources().getString(R.string.aeps_2)));
                    }

                    gridList.add(new IndexedText(R.drawable.ic_transaction_history, getResources().getString(R.string.transaction_history)));
                    gridList.add(new IndexedText(R.drawable.ic_wallet_summary, getResources().getString(R.string.wallet_summary)));

                    // onResume runs on every return to the screen, so old tiles are removed first
                    // to avoid showing duplicates.
                    aepsGrid.removeAllViews();
                    if (gridList.size() > 0) {
                        for (int i = 0; i < gridList.size(); i++) {
                            // The view is inflated with a null parent, so the layout parameters
                            // from its XML root are dropped; new GridLayout parameters are built
                            // for each tile below.
                            View view = LayoutInflater.from(this).inflate(R.layout.gridlayout_item_2, null);
                            ImageView imageView = view.findViewById(R.id.imageView);
                            TextView textView = view.findViewById(R.id.textView);
                            CircleView circleView = view.findViewById(R.id.circle_view);

                            IndexedText data = gridList.get(i);
                            imageView.setImageResource(data.index);
                            textView.setText(data.text);
                            // Wider icon without tint for the AEPS entries
                            if (data.text.equals(getResources().getString(R.string.aeps_1)) || data.text.equals(getResources().getString(R.string.aeps_2))) {
                                imageView.getLayoutParams().width = 300;
                                ImageViewCompat.setImageTintList(imageView, null);
                            }
                            // Section index 1 tells the shared click listener that the tap came
                            // from the AEPS grid.
                            view.setOnClickListener(new MoneyTransferMenuClickListener(this, data, 1));
                            ViewUtils.styleGridItem(view);
                            // A width of 0 with column weight 1.0 makes all columns share the row
                            // width equally; the margins are in pixels.
                            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                            param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
                            param.leftMargin = 5;
                            param.rightMargin = 5;
                            param.width = 0;
                            aepsGrid.addView(view, param);
                        }

                    }

                } catch (Exception e) {
                    // A failure here is only printed. The card stays visible with whatever tiles
                    // were added before the exception.
                    e.printStackTrace();
                }
            } else {
                aepsLayout.setVisibility(View.GONE);
            }

            // Micro ATM
            if ((FlagEntry.isEnabled("Micro ATM", HomeActivity.serviceStatus) && FlagEntry.isEnabled("MATM", HomeActivity.serviceStatus)) && (serviceId.equals(String.valueOf(28)))) {
                // Both "Micro ATM" and "MATM" must be enabled, and ServiceID must be 28; no other
                // id reaches this card.
                matmLayout.setVisibility(View.VISIBLE);

                try {
                    List<IndexedText> gridList = new ArrayList<>();

                    gridList.add(new IndexedText(R.drawable.micro_atm_icon, getResources().getString(R.string.micro_atm)));

                    gridList.add(new IndexedText(R.drawable.ic_transaction_history, getResources().getString(R.string.transaction_history)));
                    gridList.add(new IndexedText(R.drawable.ic_wallet_summary, getResources().getString(R.string.wallet_summary)));

                    matmGrid.removeAllViews();
                    if (gridList.size() > 0) {
                        for (int i = 0; i < gridList.size(); i++) {
                            View view = LayoutInflater.from(this).inflate(R.layout.gridlayout_item_2, null);
                            ImageView imageView = view.findViewById(R.id.imageView);
                            TextView textView = view.findViewById(R.id.textView);
                            CircleView circleView = view.findViewById(R.id.circle_view);

                            IndexedText data = gridList.get(i);
                            imageView.setImageResource(data.index);
                            textView.setText(data.text);

                            // The micro ATM tile keeps its own colors because both its color
                            // filter and its tint are cleared; its width is left unchanged.
                            if (data.text.equals(getResources().getString(R.string.micro_atm))) {
                                imageView.clearColorFilter();
                                ImageViewCompat.setImageTintList(imageView, null);
                            }

                            // Section index 2 marks taps from the micro ATM grid.
                            view.setOnClickListener(new MoneyTransferMenuClickListener(this, data, 2));
                            ViewUtils.styleGridItem(view);
                            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                            param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
                            param.leftMargin = 5;
                            param.rightMargin = 5;
                            param.width = 0;
                            matmGrid.addView(view, param);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                matmLayout.setVisibility(View.GONE);
            }

            // The AEPS wallet row is shown when either the AEPS flag pair or the micro ATM flag
            // pair holds, together with ServiceID 16, 29 or 28. For example, id 28 with both micro
            // ATM flags shows this row next to the micro ATM card.
            if ((((FlagEntry.isEnabled("AEPS", HomeActivity.serviceStatus) || FlagEntry.isEnabled("Aeps 2", HomeActivity.serviceStatus)) && (FlagEntry.isEnabled("AePS", HomeActivity.serviceStatus) || FlagEntry.isEnabled("TELDEVIK_AEPS", HomeActivity.serviceStatus))) || (FlagEntry.isEnabled("Micro ATM", HomeActivity.serviceStatus) && FlagEntry.isEnabled("MATM", HomeActivity.serviceStatus))) && (serviceId.equals(String.valueOf(16)) || serviceId.equals(String.valueOf(29)) || serviceId.equals(String.valueOf(28))))
                aepsWalletLayout.setVisibility(View.VISIBLE);
            else
                aepsWalletLayout.setVisibility(View.GONE);

            // Starts a background helper and passes this activity as its context and listeners.
            new WorkHelper(this, this, this, false, 7).execute();

            // The activation tile is hidden here and only gets its click handler; onActivityResult
            // also hides it after a successful onboarding.
            activateLayout.setVisibility(View.GONE);
            activateLayout.setOnClickListener(new d_2(this, 7));
        } else {
            // When the user is not activated, the message is built by inserting the app name into
            // the format string.
            activated = false;
            notActivatedLayout.setVisibility(View.VISIBLE);
            activatedLayout.setVisibility(View.GONE);

            messageView = findViewById(R.id.tvMessage);
            String message = String.format(getResources().getString(R.string.money_transfer_aeps_not_activated), getResources().getString(R.string.app_name));
            messageView.setText(message);
        }

        if (activated) {
            // loadState must be set before the request starts, because onItemSelected drops any
            // reply that arrives while loadState differs from stateLoaded.
            loadState = stateLoaded;
            new u4_2(this, this, ApiUrls.BALANCE_URL, new HashMap<String, String>(), this, false).b();
        }

    }

    @Override
    public final void finish() {
        super.finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 999 is the request code that startOnboarding uses.
        if (requestCode == 999) {
            if (resultCode == RESULT_OK) {
                // The status defaults to false if the extra is missing, so such a result is shown
                // as an error toast. data is assumed non-null when the result is RESULT_OK.
                Boolean status = data.getBooleanExtra("status", false);
                data.getIntExtra("response", 0);
                String message = data.getStringExtra("message");
                if (status) {
                    AppUtils.showToast(this, MessageType.SUCCESS, message);
                    activateLayout.setVisibility(View.GONE);
                } else {
                    AppUtils.showToast(this, MessageType.ERROR, message);
                }
            }
        }
    }

    @Override
    public final void startOnboarding(String AppId, String BUC, String PartnerId) {
        Intent intent = new Intent(this, HostActivity.class);
        intent.putExtra("pId", AppId);
        intent.putExtra("pApiKey", BUC);
        intent.putExtra("mCode", PartnerId);
        intent.putExtra("mobile", AppUtils.userInfo.mobile);
        intent.putExtra("lat", latitude.toString());
        intent.putExtra("lng", longitude.toString());
        intent.putExtra("firm", AppUtils.userInfo.firmName);
        intent.putExtra("email", AppUtils.userInfo.email);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 999);
    }

    @Override
    protected void onDestroy() {
        // Removing the location callback here keeps location updates from going on after the
        // activity is gone.
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // onBackPressed handles the navigation; the value from super is returned unchanged.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onBooleanResult(Boolean status) {
        // On success it shows the user's full name and display id. The photo is fetched only when
        // the photo name is not blank, using PROFILE_IMAGE_URL followed by that name.
        if (status) {
            memberName.setText(AppUtils.userInfo.firstName + " " + AppUtils.userInfo.lastName);
            displayId.setText(AppUtils.userInfo.displayId);

            if (!AppUtils.userInfo.photo.trim().equals("")) {
                new OutTimeTask(this).execute(AppConfig.PROFILE_IMAGE_URL + AppUtils.userInfo.photo);
            }
        }
    }

    /**
     * Builds the tile list in a fixed order: an id-specific pair of transfer and charges tiles,
     * then four shared tiles, then an optional debit-fund tile. For example, ServiceID 27 with its
     * two matching flags and debitFundAllowed true gives 2 + 4 + 1 = 7 tiles.
     */
    public final void populateDmtGrid() {
        // Money Transfer Grid
        try {
            List<IndexedText> gridList = new ArrayList<>();

            if (serviceId.equals(String.valueOf(9)) && FlagEntry.isEnabled("Money Transfer", HomeActivity.serviceStatus) && FlagEntry.isEnabled("DMT", HomeActivity.serviceStatus)) {
                gridList.add(new IndexedText(R.drawable.ic_money_transfer, getResources().getString(R.string.bank_money_transfer_1)));
                gridList.add(new IndexedText(R.drawable.ic_charges, getResources().getString(R.string.dmt_charges_1)));

            }
            if (serviceId.equals(String.valueOf(27)) && FlagEntry.isEnabled("Money Transfer 2", HomeActivity.serviceStatus) && FlagEntry.isEnabled("TELDEVIK_DMT", HomeActivity.serviceStatus)) {
                gridList.add(new IndexedText(R.drawable.ic_money_transfer, getResources().getString(R.string.bank_money_transfer_2)));
                gridList.add(new IndexedText(R.drawable.ic_charges, getResources().getString(R.string.dmt_charges_2)));
            }

            gridList.add(new IndexedText(R.drawable.ic_transaction_history, getResources().getString(R.string.transaction_history)));
            gridList.add(new IndexedText(R.drawable.ic_wallet_summary, getResources().getString(R.string.wallet_summary)));
            gridList.add(new IndexedText(R.drawable.ic_earning, getResources().getString(R.string.my_earning)));
            gridList.add(new IndexedText(R.drawable.ic_dispute, getResources().getString(R.string.raise_dispute_summary)));

            if (debitFundEnabled || debitFundAllowed)
                gridList.add(new IndexedText(R.drawable.ic_debit_fund, getResources().getString(R.string.add_debit_fund)));

            // Clearing the grid first matters because this method can run from both onResume and
            // onAccessCodes.
            dmtGrid.removeAllViews();
            if (gridList.size() > 0) {
                for (int i = 0; i < gridList.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.gridlayout_item_2, null);
                    ImageView imageView = view.findViewById(R.id.imageView);
                    TextView textView = view.findViewById(R.id.textView);
                    CircleView circleView = view.findViewById(R.id.circle_view);
                    IndexedText data = gridList.get(i);
                    imageView.setImageResource(data.index);
                    textView.setText(data.text);
                    // Section index 0 marks taps from the money-transfer grid.
                    view.setOnClickListener(new MoneyTransferMenuClickListener(this, data, 0));
                    ViewUtils.styleGridItem(view);
                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
                    param.leftMargin = 5;
                    param.rightMargin = 5;
                    param.width = 0;
                    dmtGrid.addView(view, param);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {

        // Error replies, and replies that arrive before loadState is set, are ignored without any
        // change to the screen.
        if (!isError && loadState.compareTo(stateLoaded) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                if (sliderPending) {
                    // If the "slider" key is missing, getJSONArray throws, and the balance parsing
                    // below is skipped as well. sliderPending then stays true, so the next reply
                    // tries again.
                    JSONArray slider = jsonObject.getJSONArray("slider");

                    ArrayList<String> imageSet = new ArrayList<String>();

                    for (int i = 0; i < slider.length(); i++) {
                        JSONObject obj = slider.getJSONObject(i);
                        imageSet.add(obj.getString("slider_image"));
                    }

                    // An empty slider array leaves the carousel as it is.
                    if (imageSet.size() > 0) {
                        carouselView.setSize(imageSet.size());
                        carouselView.setCarouselViewListener(new ProfileState(this, imageSet, 17));
                        carouselView.show();
                    }
                }

                String mainBalance = "";
                // "main_balance" is used when present, with "dmt_balance" as the fallback. If
                // neither key exists, getString throws and the rest of this block is skipped.
                if (jsonObject.has("main_balance")) {
                    mainBalance = jsonObject.getString("main_balance");
                } else {
                    mainBalance = jsonObject.getString("dmt_balance");
                }

                BigDecimal newMainBalance;
                try {
                    // Text that can't be parsed falls back to zero. For example, "1234.5" shows as
                    // "₹ 1234.50", "10.005" rounds HALF_UP to "₹ 10.01", and "abc" shows "₹ 0.00".
                    newMainBalance = new BigDecimal(mainBalance);
                } catch (Exception e) {
                    newMainBalance = BigDecimal.ZERO;
                }
                dmtWalletBalance.setText("₹ " + newMainBalance.setScale(2, RoundingMode.HALF_UP));

                // The AEPS balance is updated only when its key is present; otherwise the earlier
                // text stays.
                if (jsonObject.has("aeps_balance")) {
                    String aepsBalance = jsonObject.getString("aeps_balance");

                    BigDecimal newAepsBalance;
                    try {
                        newAepsBalance = new BigDecimal(aepsBalance);
                    } catch (Exception e) {
                        newAepsBalance = BigDecimal.ZERO;
                    }
                    aepsWalletBalance.setText("₹ " + newAepsBalance.setScale(2, RoundingMode.HALF_UP));
                }

                // Reached only when every parse step above succeeded, so a failed reply keeps the
                // carousel pending.
                sliderPending = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Compared against in onRequestPermissionsResult to pick out the location permission answer.
     */
    public final Integer permissionRequestCode = 101;
    public FusedLocationProviderClient locationClient;
    public LocationUpdateCallback locationCallback;
    public Double latitude = 0.0, longitude = 0.0;

    public final void requestLocation() {
        // The previous callback is removed first, so repeated calls don't stack up several active
        // update streams.
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        locationCallback = new LocationUpdateCallback(this, 1);

        // Asks for high-accuracy fixes every 10 seconds, and accepts them as often as every 5
        // seconds.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        // Checks the device location settings against this request. On success,
        // LocationStartListener receives the request; on failure, ApiFailureHandler is called.
        settingsClient.checkLocationSettings(builder.build()).addOnSuccessListener(this, new LocationStartListener(this, locationRequest, 1)).addOnFailureListener(this, new ApiFailureHandler(this, 4));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // An empty grantResults array, which Android returns when the request is interrupted,
            // counts as a denial and shows the dialog.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                requestLocation();
            } else {
                showLocationDialog();
            }
        }
    }

    public final void showLocationDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // The dialog can't be cancelled, so the neutral button is the only way to close it.
        alert.setCancelable(false);
        alert.setTitle(R.string.please_enable_location);
        alert.setMessage(R.string.location_is_required_for_this_transaction);
        alert.setNeutralButton(R.string.enable_location, new a0_2(this, 4));
        Dialog dialog = alert.create();
        // If show throws, for example because the activity window is already gone, the exception
        // is caught and printed instead of crashing the screen.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
