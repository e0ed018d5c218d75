/*
 * Runs the app's home screen: each resume asks the server for the wallet balance, and the first
 * balance reply after the view is created triggers a dashboard request. The dashboard reply fills
 * the user profile, the shared service list in HomeActivity, the news ticker, an optional popup
 * image, three service grids and an image carousel. One screenState field tells onItemSelected
 * which reply it is handling, so the state has to be set before each request is sent. Tapping some
 * services leads to onToggleChanged, which opens a transfer screen or first goes through location
 * permission, location settings, location updates and an onboarding request. startOnboarding then
 * opens the onboarding screen, and its result comes back to onActivityResult under request code
 * 999. attachedContext stays null while the fragment is detached, so late callbacks do nothing.
 */
package com.fennotro.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.u4_2;
import androidx.appcompat.widget.x_2;
import androidx.biometric.a0_2;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.auth.MultiActionHandler;

import buttons.DialogButton;

import app.callbacks.ActionCallback;

import com.facebook.shimmer.ShimmerFrameLayout;
import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jama.carouselview.CarouselView;
import com.paybillnew.R;
import com.teldevik.onboardinglib.activities.HostActivity;
import com.fennotro.HomeActivity;
import com.fennotro.money_transfer.MoneyTransferInstructions;
import com.fennotro.money_transfer.MoneyTransferRequest;

import compat.ColorCompat;

import dialogs.ConfirmDialog;

import app.handlers.ApiFailureHandler;
import app.handlers.AppConfig;
import app.handlers.LocationStartListener;
import app.handlers.LocationUpdateCallback;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import ui.listeners.AddMoneyOptionClickListener;
import ui.listeners.HomeMenuClickListener;
import ui.listeners.ServiceClickListener;

import onboarding.OnboardingListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.payment.AepsUploadState;
import app.payment.WorkHelper;

import app.permissions.PermissionHelper;

import app.gateway.PaymentMenuCallback;

import tasks.ImageDownloadTask;

import app.util2.ActionClickListener;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.BooleanCallback2;
import app.util2.FlagEntry;
import app.util2.HtmlImageGetter;
import app.util2.MessageType;
import app.util2.SelectionListener;
import app.util2.ServiceTypeCodes;
import app.util2.TaskCompleteListener;
import app.util2.TextHolder;
import app.util2.ToggleListener;
import app.util2.UserProfile;

import app.errors.ViewUtils;

/**
 * Implements five callback interfaces so that request helpers, dialogs and listeners built with
 * this fragment can hand their results back to it; the shared fields below are what carry state
 * between those callbacks.
 */
public class HomeFragment3 extends Fragment implements SelectionListener,
        BooleanCallback2, PaymentMenuCallback, ToggleListener, OnboardingListener {

    /**
     * These views are bound in onCreateView and are null until then; balance, dashboard and menu
     * callbacks write to them directly.
     */
    public TextView walletBalanceView, todaysSaleView, commissionView, newsView;
    public LinearLayout addMoneyLayout, qrLayout, transactionReportLayout,
            walletSummaryLayout, transactionHistoryLayout;

    public CarouselView sliderCarousel;
    public CardView financialServicesCard;
    public GridLayout financialServicesGrid;
    public ShimmerFrameLayout financialServicesShimmer;
    public CardView rechargeCard;
    public GridLayout rechargeGrid;
    public ShimmerFrameLayout rechargeShimmer;
    public CardView billPaymentCard;
    public GridLayout billPaymentGrid;
    public ShimmerFrameLayout billPaymentShimmer;
    public Context attachedContext;
    /**
     * awaitingUpdate is set in loadDashboard just before the QR status request and cleared in
     * showPaymentMenu, so that reply is applied only once. firstLoad is set in onCreateView and
     * cleared after a dashboard reply, so the dashboard is fetched once for each created view.
     */
    public Boolean awaitingUpdate = false, firstLoad = false;
    /**
     * Holds only text notifications; loadDashboard replaces the list on every dashboard reply and
     * also publishes it through AppUtils.notifications.
     */
    public ArrayList<TextHolder> notificationList = new ArrayList<>();

    /**
     * screenState chooses the branch in onItemSelected. The initial 0 matches no branch, so a
     * reply that arrives before onResume has set a state is ignored.
     */
    public static final int INITIAL_STATE = 0;
    public Integer screenState = INITIAL_STATE;
    /**
     * These are boxed Integer instance fields, and onItemSelected compares them with compareTo,
     * which compares their numeric values rather than object identity.
     */
    public final Integer STATE_DIALOG = 1;
    public final Integer STATE_BALANCE = 2;
    public final Integer STATE_DASHBOARD = 3;
    /**
     * Set outside this class and read by onToggleChanged; the initial empty string matches none of
     * the service ids there, so a toggle result with no selected service opens nothing.
     */
    public String selectedServiceId = "";
    /**
     * Passed to requestPermissions in checkLocationPermission and matched again in
     * onRequestPermissionsResult.
     */
    public final Integer LOCATION_PERMISSION_REQUEST_CODE = 101;
    /**
     * 0.0 means no location yet: ensureLocation treats a value of exactly 0.0 for both coordinates
     * as having no fix. startOnboarding sends the values as Double.toString text, so 0.0 goes out
     * as "0.0".
     */
    public Double longitude = 0.0, latitude = 0.0;
    /**
     * The callback and the client are kept in fields so that stopLocationUpdates can remove
     * exactly the callback that was registered with that client.
     */
    public LocationUpdateCallback locationCallback;
    public FusedLocationProviderClient fusedLocationClient;

    /**
     * Shows a dialog telling the user that KYC is not verified, offering to upload KYC or cancel.
     *
     * @param homeFragment            host fragment
     */
    public static void showKycDialog(HomeFragment3 homeFragment) {

        // requireActivity throws IllegalStateException if the fragment is not attached, so call
        // this only while it is attached. Both buttons hand their action back to this fragment
        // through the listener objects given to the two DialogButton instances.
        ConfirmDialog confirmDialog = new ConfirmDialog(homeFragment.requireActivity(),
                homeFragment.getResources().getString(R.string.kyc_not_verified),
                homeFragment.getResources().getString(R.string.pg_kyc_not_verified_msg), false,
                new DialogButton(homeFragment.getResources().getString(R.string.upload_kyc),
                        R.drawable.ic_baseline_check_30, new MultiActionHandler(homeFragment, 20), 2),
                new DialogButton(homeFragment.getResources().getString(R.string.cancel),
                        R.drawable.ic_baseline_close_24, new ActionCallback(homeFragment, 26), 2)
        );

        confirmDialog.show();
    }

    /**
     * Opens the onboarding screen with the received credentials and the current location.
     * The result returns to {@link #onActivityResult} with request code 999.
     */
    @Override
    public final void startOnboarding(String partnerId, String apiKey, String merchantCode) {
        // Reads the profile that loadDashboard put in AppUtils.userProfile, so it relies on the
        // dashboard having been parsed before onboarding starts. requireContext throws if the
        // fragment is detached.
        Intent intent = new Intent(requireContext(), HostActivity.class);
        intent.putExtra("pId", partnerId);
        intent.putExtra("pApiKey", apiKey);
        intent.putExtra("mCode", merchantCode);
        intent.putExtra("mobile", AppUtils.userProfile.mobile);
        // The coordinates come from the location fields, and they stay 0.0 unless a location
        // update has stored a fix.
        intent.putExtra("lat", latitude.toString());
        intent.putExtra("lng", longitude.toString());
        intent.putExtra("firm", AppUtils.userProfile.firmName);
        intent.putExtra("email", AppUtils.userProfile.email);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The request code 999 must match the check in onActivityResult, or the onboarding result
        // will not be shown to the user.
        startActivityForResult(intent, 999);
    }

    /**
     * Handles an API response according to {@link #screenState}: the add-money options dialog,
     * the wallet figures, or the dashboard data.
     *
     * @param response   JSON response body
     * @param isFailure  true if the API request failed
     */
    @Override
    public final void onItemSelected(String response, boolean isFailure) {
        // If the request failed or the fragment has been detached, the reply is dropped and no
        // view is touched. This includes the dashboard step, so a failed balance request on the
        // first load also skips the dashboard.
        if (!isFailure && attachedContext != null) {
            // STATE_DIALOG is set outside this class before the add-money options request is sent;
            // this branch builds the options dialog from that reply.
            if (screenState.compareTo(STATE_DIALOG) == 0) {
                try {
                    Context context = requireContext();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    JSONObject jsonObject = new JSONObject(response);
                    // A flag counts as on only when it is the string "1", so "0", "" or any other
                    // text means off. getString throws JSONException when a key is missing, which
                    // ends this branch in the catch below and shows no dialog.
                    Boolean upiStatus = jsonObject.getString("upi").equals("1");
                    Boolean upiAppsStatus = jsonObject.getString("upi_apps").equals("1");
                    String upiMessage = jsonObject.getString("upi_msg");
                    String upiAppsMessage = jsonObject.getString("upi_app_msg");

                    Boolean pgwStatus = jsonObject.getString("pgw_status").equals("1");
                    Boolean cfStatus = jsonObject.getString("pgw_netbanking").equals("1");
                    Boolean cfUPIStatus = jsonObject.getString("pgw_upi").equals("1");
                    // A newer key is read when present and the older key otherwise. For example, a
                    // reply that has only "pgw_card":"1" still turns the debit card option on.
                    Boolean cfDCStatus = jsonObject.getString(jsonObject.has("pgw_debit_card") ? "pgw_debit_card" : "pgw_card").equals("1");
                    Boolean cfCCStatus = jsonObject.getString("pgw_credit_card").equals("1");
                    Boolean cfWalletStatus = jsonObject.getString("pgw_wallet").equals("1");
                    String cfMessage = jsonObject.getString("pgw_msg");
                    String ccMessage = jsonObject.getString(jsonObject.has("pg_cc_message") ? "pg_cc_message" : "cc_msg");
                    // When there is no dedicated debit card message, the debit card option shows
                    // the general gateway message instead of reading another key.
                    String dcMessage = jsonObject.has("pg_dc_message") ? jsonObject.getString("pg_dc_message") : cfMessage;
                    String nbMessage = jsonObject.getString(jsonObject.has("pg_nb_message") ? "pg_nb_message" : "nb_msg");
                    String upiMessagePG = jsonObject.getString(jsonObject.has("pg_upi_message") ? "pg_upi_message" : "pg_upi_msg");
                    String walletMessagePG = jsonObject.getString(jsonObject.has("pg_wallet_message") ? "pg_wallet_message" : "wallet_msg");

                    Boolean iciciStatus = jsonObject.getString("icici_bank").equals("1");
                    String iciciMessage = jsonObject.getString("icici_bank_msg");

                    Boolean collectPayStatus = jsonObject.getString("collect_pay").equals("1");

                    Boolean creditCardStatus = jsonObject.getString("credit_card").equals("1");
                    String creditCardCharges = jsonObject.getString("credit_card_charges");
                    // The charges go on their own line. For example, a message "Pay by card" with
                    // charges "1.5%" becomes "Pay by card\nCharges: ₹ 1.5%". The text is built
                    // even when the card option ends up hidden.
                    ccMessage = ccMessage+"\nCharges: ₹ "+creditCardCharges;

                    // These keys are optional and default to off or empty, so a reply without them
                    // still builds the dialog, with the VPA option hidden.
                    Boolean cashfreeVPAStatus = false;
                    if (jsonObject.has("cashfree_vpa")) {
                        cashfreeVPAStatus = jsonObject.getString("cashfree_vpa").equals("1");
                    }
                    String cashfreeVPAMessage = "";
                    if (jsonObject.has("cashfree_vpa_msg")) {
                        cashfreeVPAMessage = jsonObject.getString("cashfree_vpa_msg");
                    }
                    // This value is not shown as text; it is passed to the VPA option's click
                    // listener below. It stays empty when the key is absent.
                    String message = "";
                    if (jsonObject.has("vpa")) {
                        message = jsonObject.getString("vpa");
                    }

                    View view;
                    LayoutInflater inflater = LayoutInflater.from(requireContext());
                    // Inflated with a null parent because the AlertDialog hosts the view through
                    // builder.setView; the root layout parameters from the XML are therefore not
                    // applied.
                    view = inflater.inflate(R.layout.add_money_dialog_1, null);
                    RoundRectView upiLayout = view.findViewById(R.id.upi_layout);
                    // The account transfer option has no status flag and its message text is not
                    // set here, so it keeps the visibility and text given in the layout.
                    RoundRectView accountTransferLayout = view.findViewById(R.id.bank_layout);
                    RoundRectView upiAppsLayout = view.findViewById(R.id.upi_apps_layout);
                    RoundRectView iciciLayout = view.findViewById(R.id.icici_layout);
                    RoundRectView collectPayRequestLayout = view.findViewById(R.id.collect_pay_request_layout);

                    RoundRectView cfUPILayout = view.findViewById(R.id.pg_upi_layout);
                    RoundRectView cfCCLayout = view.findViewById(R.id.pg_cc_layout);
                    RoundRectView cfDCLayout = view.findViewById(R.id.pg_dc_layout);
                    RoundRectView cfNBLayout = view.findViewById(R.id.pg_nb_layout);
                    RoundRectView cfWalletLayout = view.findViewById(R.id.pg_wallet_layout);
                    RoundRectView vpaLayout = view.findViewById(R.id.vpa_layout);

                    RoundRectView allUPILayout = view.findViewById(R.id.all_upi_layout);
                    RoundRectView upiGatewayLayout = view.findViewById(R.id.upi_gateway_layout);

                    TextView upiTextView = view.findViewById(R.id.tvUPIMsg);
                    TextView accountTransferTextView = view.findViewById(R.id.tvBankMsg);
                    TextView upiAppsTextView = view.findViewById(R.id.tvUPIAppMsg);
                    TextView iciciTextView = view.findViewById(R.id.tvICICIMsg);
                    TextView cfUPITextView = view.findViewById(R.id.tvPGUPIMsg);
                    TextView cfCCTextView = view.findViewById(R.id.tvPGCCMsg);
                    TextView cfDCTextView = view.findViewById(R.id.tvPGDCMsg);
                    TextView cfNBTextView = view.findViewById(R.id.tvPGNBMsg);
                    TextView cfWalletTextView = view.findViewById(R.id.tvPGWalletMsg);
                    TextView vpaTextView = view.findViewById(R.id.tvVPAMsg);
                    TextView allUPITextView = view.findViewById(R.id.tvAllUPIMsg);
                    TextView upiGatewayTextView = view.findViewById(R.id.tvUPIGatewayMsg);

                    upiTextView.setText(upiMessage);
                    upiAppsTextView.setText(upiAppsMessage);
                    iciciTextView.setText(iciciMessage);
                    cfUPITextView.setText(upiMessagePG);
                    cfCCTextView.setText(ccMessage);
                    cfDCTextView.setText(dcMessage);
                    cfNBTextView.setText(nbMessage);
                    cfWalletTextView.setText(walletMessagePG);
                    vpaTextView.setText(cashfreeVPAMessage);
                    // These two options are cleared and always hidden below, whatever the reply
                    // contains.
                    allUPITextView.setText("");
                    upiGatewayTextView.setText("");

                    if (upiStatus) {
                        upiLayout.setVisibility(View.VISIBLE);
                    } else {
                        upiLayout.setVisibility(View.GONE);
                    }

                    if (upiAppsStatus) {
                        upiAppsLayout.setVisibility(View.VISIBLE);
                    } else {
                        upiAppsLayout.setVisibility(View.GONE);
                    }

                    if (iciciStatus) {
                        iciciLayout.setVisibility(View.VISIBLE);
                    } else {
                        iciciLayout.setVisibility(View.GONE);
                    }

                    if (collectPayStatus) {
                        collectPayRequestLayout.setVisibility(View.VISIBLE);
                    } else {
                        collectPayRequestLayout.setVisibility(View.GONE);
                    }

                    // The gateway master flag overrides the five gateway options: when it is not
                    // "1", all five are hidden even if their own flags are "1".
                    if (pgwStatus) {
                        if (cfUPIStatus) {
                            cfUPILayout.setVisibility(View.VISIBLE);
                        } else {
                            cfUPILayout.setVisibility(View.GONE);
                        }

                        // The card option needs both flags. For example, pgw_status "1",
                        // pgw_credit_card "1" and credit_card "0" leave it hidden.
                        if (cfCCStatus && creditCardStatus) {
                            cfCCLayout.setVisibility(View.VISIBLE);
                        } else {
                            cfCCLayout.setVisibility(View.GONE);
                        }

                        if (cfDCStatus) {
                            cfDCLayout.setVisibility(View.VISIBLE);
                        } else {
                            cfDCLayout.setVisibility(View.GONE);
                        }

                        if (cfStatus) {
                            cfNBLayout.setVisibility(View.VISIBLE);
                        } else {
                            cfNBLayout.setVisibility(View.GONE);
                        }

                        if (cfWalletStatus) {
                            cfWalletLayout.setVisibility(View.VISIBLE);
                        } else {
                            cfWalletLayout.setVisibility(View.GONE);
                        }
                    } else {
                        cfUPILayout.setVisibility(View.GONE);
                        cfCCLayout.setVisibility(View.GONE);
                        cfDCLayout.setVisibility(View.GONE);
                        cfNBLayout.setVisibility(View.GONE);
                        cfWalletLayout.setVisibility(View.GONE);
                    }

                    if (cashfreeVPAStatus) {
                        vpaLayout.setVisibility(View.VISIBLE);
                    } else {
                        vpaLayout.setVisibility(View.GONE);
                    }

                    // Hidden unconditionally, and no click listener is attached to either below.
                    allUPILayout.setVisibility(View.GONE);
                    upiGatewayLayout.setVisibility(View.GONE);

                    builder.setView(view);
                    // The window is available once create() has run. A transparent background lets
                    // the rounded option layout show without the default dialog frame behind it.
                    AlertDialog dialog = builder.create();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    // Listeners are attached after show, which is fine because taps are handled
                    // later on the main thread. Each listener gets the dialog so it can close it,
                    // plus a distinct code for the option. Options set to GONE keep their
                    // listeners but cannot be tapped.
                    upiLayout.setOnClickListener(new AddMoneyOptionClickListener(HomeFragment3.this, dialog, 9));
                    accountTransferLayout.setOnClickListener(new AddMoneyOptionClickListener(HomeFragment3.this, dialog, 10));
                    upiAppsLayout.setOnClickListener(new AddMoneyOptionClickListener(HomeFragment3.this, dialog, 11));
                    iciciLayout.setOnClickListener(new AddMoneyOptionClickListener(HomeFragment3.this, dialog, 0));
                    collectPayRequestLayout.setOnClickListener(new AddMoneyOptionClickListener(HomeFragment3.this, dialog, 1));
                    cfUPILayout.setOnClickListener(new AddMoneyOptionClickListener(HomeFragment3.this, dialog, 2));
                    cfCCLayout.setOnClickListener(new AddMoneyOptionClickListener(HomeFragment3.this, dialog, 3));
                    cfDCLayout.setOnClickListener(new AddMoneyOptionClickListener(HomeFragment3.this, dialog, 4));
                    cfNBLayout.setOnClickListener(new AddMoneyOptionClickListener(HomeFragment3.this, dialog, 5));
                    cfWalletLayout.setOnClickListener(new AddMoneyOptionClickListener(HomeFragment3.this, dialog, 6));
                    // The VPA option uses a different listener, which receives the vpa string read
                    // from the reply instead of an option code.
                    vpaLayout.setOnClickListener(new ActionClickListener(HomeFragment3.this, dialog, message, 10));
                    ViewUtils.applyPressEffect(upiLayout, accountTransferLayout, upiAppsLayout, iciciLayout, collectPayRequestLayout, cfUPILayout, cfCCLayout, cfDCLayout, cfNBLayout, cfWalletLayout, vpaLayout);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (screenState.compareTo(STATE_BALANCE) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A value that is not a number becomes zero instead of failing the whole
                    // reply. For example, "abc" shows 0.00 and "1234.5" shows 1234.50. HALF_UP
                    // turns "2.005" into 2.01, and toPlainString prints "1E+3" as 1000.00 rather
                    // than in exponent form.
                    String price = jsonObject.getString("balance");
                    BigDecimal bigDecimalPrice;

                    try {
                        bigDecimalPrice = new BigDecimal(price);
                    } catch (Exception e) {
                        bigDecimalPrice = BigDecimal.ZERO;
                    }
                    String formattedPrice = bigDecimalPrice.setScale(2, RoundingMode.HALF_UP).toPlainString();

                    walletBalanceView.setText(formattedPrice);
                    // Sale and commission are optional, and when a key is absent the view keeps
                    // its previous text. Both use the same zero fallback and two-decimal rounding
                    // as the balance.
                    if (jsonObject.has("sale")) {
                        String priceSale = jsonObject.getString("sale");
                        BigDecimal bigDecimalPriceSale;

                        try {
                            bigDecimalPriceSale = new BigDecimal(priceSale);
                        } catch (Exception e) {
                            bigDecimalPriceSale = BigDecimal.ZERO;
                        }
                        String formattedPriceSale = bigDecimalPriceSale.setScale(2, RoundingMode.HALF_UP).toPlainString();

                        todaysSaleView.setText(formattedPriceSale);
                    }
                    if (jsonObject.has("commission")) {
                        String commission = jsonObject.getString("commission");
                        BigDecimal bigDecimalCommission;

                        try {
                            bigDecimalCommission = new BigDecimal(commission);
                        } catch (Exception e) {
                            bigDecimalCommission = BigDecimal.ZERO;
                        }
                        String formattedCommission = bigDecimalCommission.setScale(2, RoundingMode.HALF_UP).toPlainString();

                        commissionView.setText(formattedCommission);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs only for the first balance reply after onCreateView. The state is switched
                // before the request so that the reply lands in the dashboard branch, and shimmers
                // replace the grids while it loads.
                if (firstLoad) {
                    HashMap<String, String> params = new HashMap<>();
                    screenState = STATE_DASHBOARD;

                    rechargeGrid.setVisibility(View.GONE);
                    billPaymentGrid.setVisibility(View.GONE);
                    financialServicesGrid.setVisibility(View.GONE);

                    rechargeShimmer.setVisibility(View.VISIBLE);
                    billPaymentShimmer.setVisibility(View.VISIBLE);
                    financialServicesShimmer.setVisibility(View.VISIBLE);

                    // This fragment is passed in, and the dashboard branch below expects this
                    // reply while screenState is STATE_DASHBOARD.
                    new u4_2(requireContext(), requireActivity(), ApiUrls.DASHBOARD, params, this, false).b();
                }
            } else if (screenState.compareTo(STATE_DASHBOARD) == 0) {
                // The grids are shown and the shimmers hidden before parsing, so a parse failure
                // leaves empty or old grids on screen instead of loading placeholders.
                rechargeGrid.setVisibility(View.VISIBLE);
                billPaymentGrid.setVisibility(View.VISIBLE);
                financialServicesGrid.setVisibility(View.VISIBLE);

                rechargeShimmer.setVisibility(View.GONE);
                billPaymentShimmer.setVisibility(View.GONE);
                financialServicesShimmer.setVisibility(View.GONE);

                loadDashboard(response);

                // screenState stays STATE_DASHBOARD until the next onResume sets STATE_BALANCE, so
                // any other reply delivered here before then is parsed as dashboard data. Clearing
                // firstLoad means later resumes refresh only the balance.
                new WorkHelper(requireContext(), requireActivity(), this, false, 7).start();
                firstLoad = false;
            }
        }
    }

    /**
     * Opens the transaction screen of the selected service once its status is known:
     * an active service opens MoneyTransferRequest, an inactive one MoneyTransferInstructions.
     * Services 27 and 29 also need completed onboarding; without it the location is
     * checked and onboarding is requested instead.
     */
    @Override
    public final void onToggleChanged(boolean dmtStatus, boolean aepsStatus, boolean matmStatus) {
        // The service id is compared as text. Ids "9" and "27" use dmtStatus, "16" and "29" use
        // aepsStatus, and "28" uses matmStatus. An active service opens the request screen; an
        // inactive one opens the instructions screen with an extra that names which status was
        // off.
        if (attachedContext != null) {
            Intent intent;

            // String.valueOf(9) is "9", so selectedServiceId must hold the plain decimal id with
            // no padding or spaces.
            if (selectedServiceId.equals(String.valueOf(9))) {
                if (dmtStatus) {
                    intent = new Intent(requireContext(), MoneyTransferRequest.class);
                    intent.putExtra("ServiceID", selectedServiceId);
                } else {
                    intent = new Intent(requireContext(), MoneyTransferInstructions.class);
                    intent.putExtra("ServiceID", selectedServiceId);
                    intent.putExtra("DMTStatus", true);
                }
            } else if (selectedServiceId.equals(String.valueOf(16))) {
                if (aepsStatus) {
                    intent = new Intent(requireContext(), MoneyTransferRequest.class);
                    intent.putExtra("ServiceID", selectedServiceId);
                } else {
                    intent = new Intent(requireContext(), MoneyTransferInstructions.class);
                    intent.putExtra("ServiceID", selectedServiceId);
                    intent.putExtra("AEPSStatus", true);
                }
            } else if (selectedServiceId.equals(String.valueOf(29))) {
                if (aepsStatus) {
                    // Onboarding counts as complete only when onboardingStatus is exactly "1"; any
                    // other value starts the location and onboarding path instead of opening a
                    // screen.
                    if (AppUtils.userProfile.onboardingStatus.equals("1")) {
                        intent = new Intent(requireContext(), MoneyTransferRequest.class);
                        intent.putExtra("ServiceID", selectedServiceId);
                    } else {
                        // Location updates arrive asynchronously; the first fix calls
                        // ensureLocation, which requests the onboarding.
                        checkLocationPermission();
                        return;
                    }
                } else {
                    intent = new Intent(requireContext(), MoneyTransferInstructions.class);
                    intent.putExtra("ServiceID", selectedServiceId);
                    intent.putExtra("AEPSStatus", true);
                }
            } else if (selectedServiceId.equals(String.valueOf(28))) {
                if (matmStatus) {
                    intent = new Intent(requireContext(), MoneyTransferRequest.class);
                    intent.putExtra("ServiceID", selectedServiceId);
                } else {
                    intent = new Intent(requireContext(), MoneyTransferInstructions.class);
                    intent.putExtra("ServiceID", selectedServiceId);
                    intent.putExtra("MATMStatus", true);
                }
            } else if (selectedServiceId.equals(String.valueOf(27))) {
                if (dmtStatus) {
                    if (AppUtils.userProfile.onboardingStatus.equals("1")) {
                        intent = new Intent(requireContext(), MoneyTransferRequest.class);
                        intent.putExtra("ServiceID", selectedServiceId);
                    } else {
                        // Same path as service 29: nothing opens now, and the onboarding screen
                        // opens later through startOnboarding.
                        checkLocationPermission();
                        return;
                    }
                } else {
                    intent = new Intent(requireContext(), MoneyTransferInstructions.class);
                    intent.putExtra("ServiceID",selectedServiceId);
                    intent.putExtra("DMTStatus", true);
                }
            } else {
                // Any other id opens nothing.
                return;
            }

            // Each branch that reaches this point has built exactly one intent.
            startActivity(intent);
        }
    }

    /**
     * Populates all three service grids from {@code HomeActivity.serviceStatus}.
     * Type "1" → Recharge grid, type "2" → Bill Payment grid,
     * type "3" → Financial Services grid.
     * Each grid column gets weight=1 (equal-width columns); rows size to content.
     * Entries with service id "30" are left out of Financial Services.
     * Entries with flag=false are not rendered.
     * Grid cards are hidden when no qualifying children exist.
     */
    public final void populateServiceGrids() {
        // All three grids use the same weight, so every tile in a row takes an equal share of the
        // width.
        float weight = 1.0f;

        try {
            // The grid is emptied before it is refilled, so parsing the dashboard again does not
            // add duplicate tiles.
            rechargeGrid.removeAllViews();

            for (FlagEntry entry : HomeActivity.serviceStatus) {
                // Only entries whose flag is true and whose footer matches the grid's type are
                // shown. The tile text comes from entry.key, and its image from entry.subtitle.
                if (!entry.flag || !entry.footer.equals("1")) continue;
                View itemView = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                ImageView imageView = itemView.findViewById(R.id.imageView);
                TextView textView = itemView.findViewById(R.id.textView);
                RoundRectView tagView = itemView.findViewById(R.id.tagView);
                // The image path is appended to the base URL with no separator added, so subtitle
                // has to be a path relative to that base.
                AppUtils.loadImage(requireContext(), imageView, ApiUrls.IMAGE_URL + entry.subtitle);
                textView.setText(entry.key);
                // The third argument differs for each grid (0, 1 or 2), and the same listener
                // class handles taps from all three.
                itemView.setOnClickListener(new ServiceClickListener(HomeFragment3.this, entry, 0));
                ViewUtils.applyPressEffect(itemView);

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                // UNDEFINED lets GridLayout put each tile in the next free cell, so the rows wrap
                // at the column count set on the grid.
                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, weight);
                params.width   = 0;  // allow weight to distribute column width
                // No explicit height — row height is measured from item content.
                rechargeGrid.addView(itemView, params);
            }

            // This only hides the card. A later load that has tiles does not show it again here,
            // unlike the financial services card below.
            if (rechargeGrid.getChildCount() == 0) {
                rechargeCard.setVisibility(View.GONE);
            }

            billPaymentGrid.removeAllViews();

            for (FlagEntry entry : HomeActivity.serviceStatus) {
                if (!entry.flag || !entry.footer.equals("2")) continue;
                View itemView = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                ImageView imageView = itemView.findViewById(R.id.imageView);
                TextView textView = itemView.findViewById(R.id.textView);
                RoundRectView tagView = itemView.findViewById(R.id.tagView);
                AppUtils.loadImage(requireContext(), imageView, ApiUrls.IMAGE_URL + entry.subtitle);
                textView.setText(entry.key);

                itemView.setOnClickListener(new ServiceClickListener(HomeFragment3.this, entry, 1));
                ViewUtils.applyPressEffect(itemView);

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, weight);
                params.width   = 0;
                // No explicit height — row height is measured from item content.
                billPaymentGrid.addView(itemView, params);
            }

            // Hidden with the same rule as the recharge card, and likewise not shown again in this
            // method.
            if (billPaymentGrid.getChildCount() == 0) {
                billPaymentCard.setVisibility(View.GONE);
            }

            financialServicesGrid.removeAllViews();

            for (FlagEntry entry : HomeActivity.serviceStatus) {
                // Entries with service id "30" never get a tile, even when active and of type "3".
                if (!entry.flag || !entry.footer.equals("3") || entry.value.equals(String.valueOf(30))) continue;
                View itemView = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                ImageView imageView = itemView.findViewById(R.id.imageView);
                TextView textView = itemView.findViewById(R.id.textView);
                RoundRectView tagView = itemView.findViewById(R.id.tagView);
                AppUtils.loadImage(requireContext(), imageView, ApiUrls.IMAGE_URL + entry.subtitle);
                textView.setText(entry.key);

                itemView.setOnClickListener(new ServiceClickListener(HomeFragment3.this, entry, 2));
                ViewUtils.applyPressEffect(itemView);

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, weight);
                params.width   = 0;
                // No explicit height — row height is measured from item content.
                financialServicesGrid.addView(itemView, params);
            }

            // This card is set in both directions, so it reappears when a later load brings
            // qualifying tiles.
            if (financialServicesGrid.getChildCount() == 0) {
                financialServicesCard.setVisibility(View.GONE);
            } else {
                financialServicesCard.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the KYC alert when the user's KYC is not verified, or is verified
     * but some KYC details are missing.
     *
     * @param isEnabled result of the check (not used)
     */
    @Override
    public final void onBooleanResult(Boolean isEnabled) {
        // The alert shows when the status is NOT_VERIFIED, or when it is VERIFIED but any of the
        // five document fields is an empty string. For example, VERIFIED with photo "" shows it.
        // Any other status never shows it.
        if (AppUtils.userProfile.kycStatus.equals(ServiceTypeCodes.NOT_VERIFIED) || (AppUtils.userProfile.kycStatus.equals(ServiceTypeCodes.VERIFIED) && (AppUtils.userProfile.aadhaarFile.equals("") || AppUtils.userProfile.aadhaarBackFile.equals("") || AppUtils.userProfile.photo.equals("") || AppUtils.userProfile.panFile.equals("") || AppUtils.userProfile.bankDocument.equals("")))) {
            View view;
            LayoutInflater inflater = LayoutInflater.from(requireContext());
            view = inflater.inflate(R.layout.kyc_alert_dialog, null);
            Button btnCancel = view.findViewById(R.id.btnCancel);
            Button btnUploadKYC = view.findViewById(R.id.btnUploadKYC);

            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            // Not cancelable, so the dialog can be closed only through its two buttons.
            builder.setCancelable(false);
            builder.setView(view);
            AlertDialog alertDialog = builder.create();
            // If the window cannot be shown, for example while the activity is finishing, the
            // failure is only logged; the button listeners are attached either way.
            try {
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both buttons share one listener class and differ only by code, and each listener
            // gets the dialog so it can close it.
            btnCancel.setOnClickListener(new AddMoneyOptionClickListener(HomeFragment3.this, alertDialog, 7));
            btnUploadKYC.setOnClickListener(new AddMoneyOptionClickListener(HomeFragment3.this, alertDialog, 8));
        }
    }

    /**
     * Parses the dashboard API response:
     * <ol>
     *   <li>Sets the user profile in {@link AppUtils#userProfile}.</li>
     *   <li>Fills {@code HomeActivity.serviceStatus} with the service flags and services.</li>
     *   <li>Renders text notifications as a ticker and shows the popup image, if any.</li>
     *   <li>Builds the service grids and the slider carousel.</li>
     * </ol>
     */
    public final void loadDashboard(String response) {
        try {
            // The shared list is replaced before parsing starts, so other screens that read it see
            // it fill in stages: customer flags, then services, then refer and earn. If parsing
            // fails partway, the list stays partly filled.
            HomeActivity.serviceStatus = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);

            JSONObject customerDetails = jsonObject.getJSONObject("customer_details");

            // The first five fields are required, and a missing one throws and ends the whole
            // parse in the catch at the end. Email is optional and keeps the profile's default
            // when absent.
            UserProfile profile = new UserProfile();
            profile.firstName = customerDetails.getString("first_name");
            profile.lastName = customerDetails.getString("last_name");
            profile.customerDisplayId = customerDetails.getString("customer_display_id");
            profile.mobile = customerDetails.getString("mobile");
            profile.customerType = customerDetails.getString("customer_type");
            if (customerDetails.has("email")) {
                profile.email = customerDetails.getString("email");
            }

            AppUtils.setUser(profile);
            // Display ids that start with "CT" show transaction history and skip the QR status
            // request; all other ids keep history hidden and ask for QR status instead.
            if (AppUtils.userProfile.customerDisplayId.startsWith("CT")) {
                transactionHistoryLayout.setVisibility(View.VISIBLE);
            } else {
                // Set before the request so that showPaymentMenu accepts the result it brings
                // back.
                awaitingUpdate = true;

                Context context = requireContext();
                HashMap<String, String> params = new HashMap<>();
                // This fragment is passed in as the receiver, and the result is expected through
                // showPaymentMenu, which applies it only while awaitingUpdate is true.
                x_2 kycVerified = new x_2(context, requireActivity(), ApiUrls.QR_STATUS, params, this, true, 11);
                kycVerified.d();
            }

            // Set Crashlytics user identity for crash report attribution
            FirebaseCrashlytics.getInstance().setUserId(AppUtils.userProfile.customerDisplayId);
            // The display name is first and last name joined by one space; the user id is the
            // display id, not the mobile number.
            FirebaseCrashlytics.getInstance().setCustomKey("user_name", AppUtils.userProfile.firstName + " " + AppUtils.userProfile.lastName);

            // Subscribe to the user's FCM topic for push notifications
            String topic = AppUtils.getTopic(AppUtils.userProfile);
            // The topic is derived from the profile that was just set, so it follows the current
            // user; a failed subscription goes only to the completion listener.
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                    .addOnCompleteListener(new TaskCompleteListener());

            // Register each service flag into the global serviceStatus list
            if (customerDetails.has("money_transfer_status")) {
                // Each customer flag is added only when its key is present, with "1" meaning
                // enabled. These entries carry only a name and a flag, not the id, image and type
                // that grid entries carry.
                Boolean money_transfer_status = customerDetails.getString("money_transfer_status").equals("1");
                FlagEntry money_transfer_entry = new FlagEntry("DMT", Boolean.valueOf(money_transfer_status));
                HomeActivity.serviceStatus.add(money_transfer_entry);
            }

            if (customerDetails.has("teldevik_dmt")) {
                Boolean teldevik_dmt = customerDetails.getString("teldevik_dmt").equals("1");
                FlagEntry sprint_dmt_entry = new FlagEntry("TELDEVIK_DMT", Boolean.valueOf(teldevik_dmt));
                HomeActivity.serviceStatus.add(sprint_dmt_entry);
            }

            if (customerDetails.has("aeps_status")) {
                Boolean aeps_status = customerDetails.getString("aeps_status").equals("1");
                FlagEntry aeps_entry = new FlagEntry("AePS", Boolean.valueOf(aeps_status));
                HomeActivity.serviceStatus.add(aeps_entry);
            }

            if (customerDetails.has("teldevik_aeps")) {
                Boolean teldevik_aeps = customerDetails.getString("teldevik_aeps").equals("1");
                FlagEntry sprint_aeps_entry = new FlagEntry("TELDEVIK_AEPS", Boolean.valueOf(teldevik_aeps));
                HomeActivity.serviceStatus.add(sprint_aeps_entry);
            }

            if (customerDetails.has("teldevik_matm")) {
                Boolean teldevik_matm = customerDetails.getString("teldevik_matm").equals("1");
                FlagEntry matm_entry = new FlagEntry("MATM", Boolean.valueOf(teldevik_matm));
                HomeActivity.serviceStatus.add(matm_entry);
            }

            // Parse notifications: alert_type="1" → text ticker, any other type → popup image name (the last one wins)
            JSONArray notifications = jsonObject.getJSONArray("notifications");
            // A missing notifications array throws and ends the parse here, before services, grids
            // and the carousel are built.
            notificationList = new ArrayList<>();

            String imageName = "";

            for (int i = 0; i < notifications.length(); i++) {
                JSONObject notification = notifications.getJSONObject(i);

                String alertType = notification.getString("alert_type"); // 1 = Text, otherwise Popup

                if (alertType.equals("1")) {
                    TextHolder textNotification = new TextHolder();
                    textNotification.text = notification.getString("html_code");
                    notificationList.add(textNotification);
                } else {
                    // When there are several popup entries, only the last one is kept. For
                    // example, "a.png" followed by "b.png" leaves imageName as "b.png".
                    imageName = notification.getString("html_code");
                }
            }

            AppUtils.notifications = notificationList;
            // Concatenate all text notifications with a 5-tab separator for the ticker TextView
            String content = "";
            // Items are joined with five tabs: "A" and "B" become "A\t\t\t\t\tB". With no text
            // notifications, the ticker is set to empty text. A separator is added only once
            // content is non-empty.
            for (int i = 0; i < AppUtils.notifications.size(); i++) {
                if (!content.equals("")) {
                    content = content + "\t\t\t\t\t";
                }
                content = content + ((TextHolder) AppUtils.notifications.get(i)).text;
            }

            // Render the concatenated text as styled HTML with inline images
            try {
                Context context = requireContext();
                // On API 24 and above the mode-taking overload is used, and older devices use the
                // older overload. The image getter lets img tags in the HTML load into the same
                // view.
                newsView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY, new HtmlImageGetter(context, newsView), null)
                        : Html.fromHtml(content, new HtmlImageGetter(context, newsView), null));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The popup is considered only while HomeActivity.isCreated is true.
            if (HomeActivity.isCreated) {
                // Show popup image banner only if: user has not opted out (show_image=true OR first time)
                SharedPreferences imagePreferences = requireContext().getSharedPreferences("image_pref", Context.MODE_PRIVATE);
                // A stored preference decides: false suppresses the popup. When the preference has
                // never been written, the popup shows whenever a popup entry exists.
                if (imagePreferences.contains("show_image")) {
                    Boolean showImage = imagePreferences.getBoolean("show_image", false);
                    if (showImage && !imageName.equals("")) {
                        // The stored name is relative, so it is prefixed with the notification
                        // image base URL before download.
                        imageName = AppConfig.NOTIFICATION_IMAGE_URL + imageName;
                        new ImageDownloadTask(HomeFragment3.this).execute(imageName);
                    }
                } else {
                    if (!imageName.equals("")) {
                        imageName = AppConfig.NOTIFICATION_IMAGE_URL + imageName;
                        new ImageDownloadTask(HomeFragment3.this).execute(imageName);
                    }
                }
            }

            // Parse and register all services from the "services" JSON array into the service status list
            JSONArray servicesArray = jsonObject.getJSONArray("services");
            // Every service entry needs all five keys or the parse stops. A status of "1" makes
            // the entry active, and inactive entries are added to the list but skipped by the
            // grids.
            for (int i = 0; i < servicesArray.length(); i++) {
                JSONObject serviceObject = servicesArray.getJSONObject(i);

                String serviceName = serviceObject.getString("service");
                Boolean status = serviceObject.getString("status").equals("1");
                String service_id = serviceObject.getString("service_id");
                String image = serviceObject.getString("image");
                String footer = serviceObject.getString("type");

                FlagEntry flagEntry = new FlagEntry(serviceName, status, service_id, image, footer);
                HomeActivity.serviceStatus.add(flagEntry);
            }

            // The grids are built before refer and earn is added, so that entry is never a grid
            // tile. If refer_earn is missing afterwards, the grids are already on screen but the
            // carousel is not updated.
            populateServiceGrids();

            // Register Refer & Earn entry after the grids are built
            JSONObject referAndEarnObj = jsonObject.getJSONObject("refer_earn");
            Boolean referAndEarnStatus = referAndEarnObj.getString("status").equals("1");
            FlagEntry referAndEarnFlagEntry = new FlagEntry("Refer & Earn", referAndEarnStatus);
            // Refer and earn is added as a flag-only entry, in the same form as the customer
            // flags.
            HomeActivity.serviceStatus.add(referAndEarnFlagEntry);

            // ── Carousel slider ──────────────────────────────────────────────
            JSONArray slidersArray = jsonObject.getJSONArray("sliders");
            ArrayList<String> sliderImages = new ArrayList<>();

            for (int i = 0; i < slidersArray.length(); i++) {
                JSONObject sliderObject = slidersArray.getJSONObject(i);
                String sliderImage = sliderObject.getString("slider_image");
                sliderImages.add(sliderImage);
            }

            // An empty sliders array leaves the carousel as it was, including any images from an
            // earlier load.
            if (sliderImages.size() > 0) {
                sliderCarousel.setSize(sliderImages.size());
                sliderCarousel.setCarouselViewListener(
                        new AepsUploadState(16, this, sliderImages)
                );
                sliderCarousel.show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Refresh the options menu
        requireActivity().invalidateOptionsMenu();
    }

    // Shows or hides the QR layout from the status request started in loadDashboard;
    // awaitingUpdate makes sure the result is applied only once.
    @Override
    public final void showPaymentMenu(Boolean success, Boolean show) {
        // Does nothing while detached or when no QR status request is pending; any later call is
        // ignored until loadDashboard sets awaitingUpdate again.
        if (attachedContext != null) {
            if (awaitingUpdate) {
                if (show) {
                    qrLayout.setVisibility(View.VISIBLE);
                } else {
                    qrLayout.setVisibility(View.GONE);
                }
                awaitingUpdate = false;
            }
        }
    }

    /**
     * Requests onboarding details from the server once a location is known;
     * if no location has been obtained yet, shows the "Enable location" dialog.
     */
    public final void ensureLocation() {
        // Any non-zero coordinate counts as a fix. A location of exactly 0.0 for both coordinates
        // is treated as no fix and shows the enable-location dialog instead.
        if (longitude.compareTo(0.0) != 0 || latitude.compareTo(0.0) != 0) {
            Context context = requireContext();
            HashMap<String, String> params = new HashMap<>();
            // The onboarding request gets this fragment as its receiver, and the flow later
            // reaches startOnboarding, which sends the stored coordinates.
            x_2 verification = new x_2(context, requireActivity(), ApiUrls.ONBOARDING, params, this, true, 7);
            verification.d();
        } else {
            showEnableLocationDialog();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // attachedContext is non-null only between onAttach and onDetach, and the callbacks use it
        // as their guard.
        attachedContext = context;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        attachedContext = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home3, container, false);

        // This is set again on each view creation, so coming back from the back stack with a new
        // view fetches the dashboard again after the balance.
        firstLoad = true;

        walletBalanceView = view.findViewById(R.id.tvWalletBalance);
        todaysSaleView = view.findViewById(R.id.tvTodaysSale);
        commissionView = view.findViewById(R.id.tvCommission);
        newsView = view.findViewById(R.id.tvNews);


        addMoneyLayout = view.findViewById(R.id.add_money_layout);
        qrLayout = view.findViewById(R.id.qr_layout);
        transactionReportLayout = view.findViewById(R.id.transaction_report_layout);
        walletSummaryLayout = view.findViewById(R.id.wallet_summary_layout);
        financialServicesCard = view.findViewById(R.id.cvFinancialServices);
        financialServicesGrid = view.findViewById(R.id.glFinancialServices);
        financialServicesShimmer = view.findViewById(R.id.shimmer_layout_2);

        rechargeCard = view.findViewById(R.id.cvRecharge);
        rechargeGrid = view.findViewById(R.id.glRecharge);
        rechargeShimmer = view.findViewById(R.id.shimmer_layout);

        billPaymentCard = view.findViewById(R.id.cvBillPayment);
        billPaymentGrid = view.findViewById(R.id.glBillPayment);
        billPaymentShimmer = view.findViewById(R.id.shimmer_layout_1);

        sliderCarousel = view.findViewById(R.id.carouselView);
        transactionHistoryLayout = view.findViewById(R.id.transaction_history_layout);

        // Both start hidden; loadDashboard shows history for "CT" users, and showPaymentMenu
        // decides whether the QR entry appears.
        qrLayout.setVisibility(View.GONE);
        transactionHistoryLayout.setVisibility(View.GONE);

        // All home menu taps share one listener class and differ only by the code passed in, 0 to
        // 5.
        addMoneyLayout.setOnClickListener(new HomeMenuClickListener(this, 0));
        transactionReportLayout.setOnClickListener(new HomeMenuClickListener(this, 1));
        walletSummaryLayout.setOnClickListener(new HomeMenuClickListener(this, 2));
        qrLayout.setOnClickListener(new HomeMenuClickListener(this, 3));
        transactionHistoryLayout.setOnClickListener(new HomeMenuClickListener(this, 4));
        newsView.setOnClickListener(new HomeMenuClickListener(this, 5));
        // The selected state lets the ticker scroll as a marquee if its layout uses marquee
        // ellipsizing.
        newsView.setSelected(true);

        ViewUtils.applyPressEffect(newsView, addMoneyLayout, walletSummaryLayout, qrLayout, transactionHistoryLayout);

        return view;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code is handled here. Denial, or an empty result from a
        // cancelled request, shows the enable-location dialog.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, proceed with location fetching
                requestLocationUpdates();
            } else {
                showEnableLocationDialog();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        
        HashMap<String, String> params = new HashMap<>();
        // The state is set before the request so that its reply goes to the balance branch. Every
        // resume refreshes the wallet figures this way.
        screenState = STATE_BALANCE;
        new u4_2(requireContext(), requireActivity(), ApiUrls.WALLET_BALANCE, params, this, false).b();
    }

    public final void requestLocationUpdates() {
        // Any earlier registration is removed before the fields are replaced; otherwise the old
        // callback would keep receiving updates with nothing left to remove it by.
        stopLocationUpdates();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext());
        SettingsClient settingsClient = LocationServices.getSettingsClient(requireContext());

        locationCallback = new LocationUpdateCallback(HomeFragment3.this, 13);

        LocationRequest locationRequest = new LocationRequest();
        // Updates come every 10 seconds, or as often as every 5 when fixes arrive from other
        // requests, at high accuracy. The same request is checked against device settings and then
        // passed on to start updates.
        locationRequest.setInterval(10000); // 10 seconds
        locationRequest.setFastestInterval(5000); // 5 seconds
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // On success the start listener receives this request; on failure the other handler runs.
        // Both are registered with the activity, so the Task API drops them when that activity
        // stops.
        settingsClient.checkLocationSettings(builder.build())
                .addOnSuccessListener(requireActivity(), new LocationStartListener(this, locationRequest, 13))
                .addOnFailureListener(requireActivity(), new ApiFailureHandler(this, 14));
    }

    private void stopLocationUpdates() {
        // Does nothing before the first requestLocationUpdates call, when both fields are still
        // null.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    public final void onDestroyView() {
        // Updates are stopped before the view goes away, so no location callback runs against a
        // destroyed view.
        stopLocationUpdates();
        super.onDestroyView();
    }

    public final void checkLocationPermission() {
        // When the permission is missing, both outcomes of the rationale check request it the same
        // way, and the answer arrives in onRequestPermissionsResult. When it is already granted,
        // this goes straight to the settings check and location updates.
        if (ColorCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Check if permission rationale should be shown
            if (PermissionHelper.shouldShowRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        LOCATION_PERMISSION_REQUEST_CODE);
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        LOCATION_PERMISSION_REQUEST_CODE);
            }
        } else {
            // Permission already granted, check the location settings
            requestLocationUpdates();
        }
    }

    public final void showEnableLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // Not cancelable and with only a neutral button, so the user has to press it to close the
        // dialog; its action is handled by the listener built with this fragment.
        builder.setCancelable(false);
        builder.setTitle(R.string.please_enable_location);
        builder.setMessage(R.string.location_is_required_for_this_transaction);
        builder.setNeutralButton(R.string.enable_location, new a0_2(HomeFragment3.this, 17));
        Dialog dialog = builder.create();
        // If the dialog cannot be shown, the failure is logged and the user sees nothing.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 999 is handled; a cancelled onboarding or any
        // other request code shows nothing.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            // A missing status extra counts as false, so the message is shown as an error. The
            // integer response extra is read, but its value is not used.
            Boolean status = data.getBooleanExtra("status", false);
            data.getIntExtra("response", 0);
            String message = data.getStringExtra("message");

            if (status) {
                AppUtils.showMessage(requireContext(), MessageType.SUCCESS, message);
            } else {
                AppUtils.showMessage(requireContext(), MessageType.ERROR, message);
            }
        }
    }
}
