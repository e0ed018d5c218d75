/*
 * Runs one service payment screen. It loads the operator list for the service named in the
 * ServiceStatus extra, then loads the chosen operator's parameter definitions, and builds one
 * input row per parameter plus a row of action buttons. Every server reply comes back through
 * onItemSelected, which reads requestMode to decide what the reply means, so each sender sets
 * requestMode before it starts its request. The rows in parametersLayout stay index-aligned with
 * serviceParameters.parameters, and value capture, validation and the picker results in
 * onActivityResult all find their row by that index. Values typed before an operator change are
 * parked in pendingParameters and written back by buildParameterViews once the new operator's rows
 * exist.
 */
package com.fennotro.services;

import buttons.DialogButton;

import validation.ValidationUtils;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.t0_2;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.u4_2;
import androidx.biometric.a0_2;

import app.payment.WorkHelper;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.jama.carouselview.CarouselView;
import com.paybillnew.R;

import app.failures.ServiceClickListener2;
import app.failures.ServiceDetails;
import app.failures.ServiceParameter;

import app.handlers.LocationUpdateCallback;
import app.handlers.LocationStartListener;
import app.handlers.TextChangeHandler;

import app.auth.MultiActionHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.util2.CallbackAdapter;
import app.util2.OttPlan;
import app.util2.ActionClickListener;
import app.util2.DocumentItem;
import app.util2.AmountItem;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;
import app.util2.FlagEntry;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.ApiUrls;
import app.util2.StringCallback;
import app.util2.ResultListener;
import app.util2.ErrorCallback;

import app.moneytransfer.menu.ImageLoadTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dialogs.ConfirmDialog;

import app.permissions.PermissionHelper;

import compat.ColorCompat;

import app.errors.FormUtils;

import app.failures.PaymentOptionClickListener;
import app.failures.GpsResolutionFailureListener;
import app.failures.ContactPickerTouchListener;
import app.errors.ViewUtils;

/**
 * Passes itself as the listener to its own requests and helpers. onItemSelected receives request
 * replies and onValueReceived receives a single string that is shown as the wallet balance.
 */
public class Service1 extends AppCompatActivity implements SelectionListener, StringCallback, ResultListener, ErrorCallback {

    public static final int FIRST_INDEX = 0;

    /**
     * The location client and callback are kept as fields so that startLocationUpdates can
     * unregister the previous callback before it registers a new one, and onDestroy can unregister
     * the last one.
     */
    public FusedLocationProviderClient fusedLocationClient;
    public LocationUpdateCallback locationCallback;
    /**
     * Comes from the ServiceStatus intent extra. key is used as the title and service name, value
     * is the service id sent to the server and compared against "4", and footer chooses the
     * success message after a payment.
     */
    public FlagEntry serviceStatus;
    /**
     * Replaced with a new ServiceDetails on every MODE_SERVICE_PARAMS reply and null until the
     * first one arrives. Its parameters list is the index reference for the rows in
     * parametersLayout.
     */
    public ServiceDetails serviceParameters;
    /**
     * Despite its name, tvNumber holds the selected operator's id and is never a phone number.
     * onCreate points operatorIdView and operatorNameView at the same two views as tvNumber and
     * operatorNameTV.
     */
    public TextView tvNumber, operatorNameTV, operatorRemarkView;
    public TextView operatorIdView, operatorNameView;
    public RelativeLayout walletBalanceLayout;
    public AppCompatButton btnProceed;
    public TextView tvWalletBalance;
    /**
     * parametersLayout holds exactly one inflated row per entry of serviceParameters.parameters,
     * in the same order. billLayout is refilled by showBillDetails.
     */
    public LinearLayout parametersLayout, recentRechargeSection, recentRechargeLayout, billLayout;
    /**
     * Holds the optional action buttons. Each button is added with column weight 1 and width 0, so
     * the buttons share the row equally.
     */
    public GridLayout glButton;
    public TextView tvPlan, tvRemark;
    public CarouselView carouselView;
    public RoundRectView planDetailsView;

    /**
     * Rebuilt from each MODE_OPERATOR_LIST reply. AppUtils.findBitmap looks an operator's image up
     * here by the id in tvNumber.
     */
    public ArrayList<DocumentItem> operators = new ArrayList<>();
    /**
     * Replaced as a whole, never appended to, on each MODE_PACKAGES reply.
     */
    public ArrayList<AmountItem> packages = new ArrayList<>();
    // Tells which request the next server response belongs to
    public Integer requestMode = 0;
    /**
     * The six modes take the values 1 to 6 and are compared with compareTo. The initial value 0
     * matches no branch, so a reply that arrives before any request has set a mode is ignored.
     * Only one mode is held at a time, because each sender overwrites requestMode before it starts
     * its request.
     */
    public final Integer MODE_OPERATOR_LIST = 1;
    public final Integer MODE_SERVICE_PARAMS = 2;
    public final Integer MODE_OPERATOR_LOOKUP = 3;
    public final Integer MODE_BILL_FETCH = 4;
    public final Integer MODE_PACKAGES = 5;
    public final Integer MODE_ADD_MONEY = 6;
    /**
     * Cleared at the start of every buildParameterViews call and set when any parameter's backend
     * name is latitude or longitude. When set, location permission is checked once the rows are
     * built.
     */
    public Boolean needsLocation = false;
    /**
     * One shared instance is attached to every field whose operator_check is "1". Because it is
     * shared, buildParameterViews can remove it by reference while it restores a number, and add
     * it back afterwards.
     */
    public final TextChangeHandler parameterTextWatcher = new TextChangeHandler(this, 21);
    // Values entered before the parameter views are rebuilt for another operator
    public ArrayList<ServiceParameter> pendingParameters = new ArrayList<>();
    public Double amount = 0.0;
    public Double cachedAmount = 0.0;

    /**
     * Shows a confirmation dialog built from string resources, with an upload button and a cancel
     * button. Both listeners are constructed with the activity and code 19.
     */
    public static void showKycDialog(Service1 service) {
        String title = service.getResources().getString(R.string.kyc_not_verified);
        String message = service.getResources().getString(R.string.pg_kyc_not_verified_msg);
        String uploadKyc = service.getResources().getString(R.string.upload_kyc);
        CallbackAdapter uploadListener = new CallbackAdapter(service, 19);
        DialogButton uploadButton = new DialogButton(uploadKyc, R.drawable.ic_baseline_check_30, uploadListener, 2);
        String cancel = service.getResources().getString(R.string.cancel);
        MultiActionHandler cancelListener = new MultiActionHandler(service, 19);
        DialogButton cancelButton = new DialogButton(cancel, R.drawable.ic_baseline_close_24, cancelListener, 2);
        new ConfirmDialog(service, title, message, false, uploadButton, cancelButton).show();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 101 is the code that checkLocationPermission uses. An empty grantResults array
        // counts as a denial.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                // On denial the user is not let through. The dialog cannot be cancelled, so its
                // neutral button is the only way to close it.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle(R.string.please_enable_location);
                alertDialogBuilder.setMessage(R.string.location_is_required_for_this_transaction);
                alertDialogBuilder.setNeutralButton(R.string.enable_location, new a0_2(this, 14));
                Dialog dialog = alertDialogBuilder.create();
                // Any exception thrown while showing the dialog is printed and not rethrown, so
                // the permission callback completes.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 6571) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickPhoneContact();
            } else {
                AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.permission_denied));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        tvNumber = findViewById(R.id.tvOperatorID);
        operatorNameTV = findViewById(R.id.txtOperator);
        // These are aliases and not separate views: operatorIdView and tvNumber are the same
        // TextView, as are operatorNameView and operatorNameTV.
        operatorIdView = tvNumber;
        operatorNameView = operatorNameTV;
        walletBalanceLayout = findViewById(R.id.walletBalanceLayout);
        btnProceed = findViewById(R.id.btnProceed);
        tvWalletBalance = findViewById(R.id.tvWalletBalance);
        parametersLayout = findViewById(R.id.parametersLayout);
        glButton = findViewById(R.id.glButton);
        tvPlan = findViewById(R.id.tvPlan);
        tvRemark = findViewById(R.id.tvOperator);
        recentRechargeSection = findViewById(R.id.recentTransactionsLayout);
        recentRechargeLayout = findViewById(R.id.recent_recharge_layout);
        operatorRemarkView = findViewById(R.id.tvOperatorRemark);
        carouselView = findViewById(R.id.carouselView);
        planDetailsView = findViewById(R.id.planDetailsView);
        billLayout = findViewById(R.id.billLayout);
        AppUtils.setClickableSpans(tvRemark);
        // Hidden until operator details arrive. buildParameterViews, the MODE_SERVICE_PARAMS
        // branch and the plan and bill handlers make them visible again.
        glButton.setVisibility(View.GONE);
        walletBalanceLayout.setVisibility(View.GONE);
        btnProceed.setVisibility(View.GONE);
        tvPlan.setVisibility(View.GONE);
        recentRechargeSection.setVisibility(View.GONE);
        carouselView.setVisibility(View.GONE);
        planDetailsView.setVisibility(View.GONE);
        Intent intent = getIntent();
        // The ServiceStatus extra is a precondition. serviceStatus.value is read without a check a
        // few lines below, and the title is set only when the extra exists.
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (FlagEntry) intent.getSerializableExtra("ServiceStatus");
            getSupportActionBar().setTitle(serviceStatus.key);
        }
        // Set before the request starts so that onItemSelected parses the reply as a JSON array of
        // operators.
        requestMode = MODE_OPERATOR_LIST;
        HashMap<String, String> params = new HashMap<>();
        // The service id is sent encrypted through AppUtils.encrypt. The same service id is also
        // sent as service_type to the WorkHelper below.
        params.put("service_id", AppUtils.encrypt(serviceStatus.value));
        u4_2 apiRequest = new u4_2(this, this, ApiUrls.SERVICE_DETAILS, params, this, Boolean.FALSE);
        apiRequest.b();
        // A tap on the operator name goes to ServiceClickListener2 with code 2. Codes 0 to 7 of
        // that listener are used for the buttons built in buildParameterViews.
        operatorNameTV.setOnClickListener(new ServiceClickListener2(this, 2));
        ViewUtils.setRipple(btnProceed);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("service_type", AppUtils.encrypt(serviceStatus.value));
        WorkHelper workHelper = new WorkHelper(this, this, this, hashMap, 6);
        workHelper.execute();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the helper with
        // code 5 runs again each time the screen comes back to the front.
        WorkHelper workHelper = new WorkHelper(this, this, this, Boolean.FALSE, 5);
        workHelper.execute();
    }

    @Override
    protected void onDestroy() {
        // Both fields are null until startLocationUpdates runs. The guard lets screens without
        // location parameters be destroyed without touching the location client.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Starts location updates at once if fine location is already granted. Otherwise it requests
     * the permission with code 101 whether or not a rationale is suggested, and
     * onRequestPermissionsResult continues the flow.
     */
    public final void checkLocationPermission() {
        if (ColorCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            boolean shouldShow = PermissionHelper.shouldShowRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            if (shouldShow) {
                PermissionHelper.requestPermissions(this, permissions, 101);
            } else {
                PermissionHelper.requestPermissions(this, permissions, 101);
            }
        } else {
            startLocationUpdates();
        }
    }

    /**
     * Inflates one row per parameter and configures it from the parameter's flags. It adds the
     * optional buttons, writes back pending values and intent prefills, and starts the location
     * check if needed. It expects parametersLayout and glButton to be empty, which
     * fetchOperatorDetails ensures; otherwise the row indexes would no longer match the parameter
     * indexes.
     */
    public final void buildParameterViews() {
        TextView tvParameter;
        EditText txtParameter;
        ImageView ivParameter;
        TextView tvParameterRemark;
        // Reset here so that an operator with no location fields does not inherit the flag from
        // the operator shown before it.
        needsLocation = false;
        ArrayList<ServiceParameter> parameters = serviceParameters.parameters;
        for (int i = 0; i < parameters.size(); i++) {
            ServiceParameter parameter = parameters.get(i);
            Integer resourceID;
            String fieldType = parameter.fieldType;
            // The row layout depends only on fieldType: "select" and "date" get their own layouts,
            // and every other type, including "hidden", uses the plain layout.
            if (fieldType.equals("select")) {
                resourceID = R.layout.service_parameter_select_view;
            } else if (fieldType.equals("date")) {
                resourceID = R.layout.service_parameter_date_view;
            } else {
                resourceID = R.layout.service_parameter_view;
            }
            // Inflated with no parent. The row gets its layout parameters when
            // parametersLayout.addView adds it at the end of the loop.
            View view = LayoutInflater.from(this).inflate(resourceID, null);
            tvParameter = view.findViewById(R.id.tvParameter);
            txtParameter = view.findViewById(R.id.txtParameter);
            ivParameter = view.findViewById(R.id.ivParameter);
            tvParameterRemark = view.findViewById(R.id.tvParameterRemark);
            String label = parameter.label;
            tvParameter.setText(label);
            txtParameter.setHint(label);
            String backendName = parameter.backendName;
            if (backendName.equals("amount")) {
                ivParameter.setImageResource(R.drawable.ic_baseline_currency_rupee_24);
                // The server can send the literal text "null", so a remark is shown only when it
                // is neither empty nor "null". The number remark below follows the same rule.
                if (!serviceParameters.amountRemark.equals("") && !serviceParameters.amountRemark.equals("null")) {
                    tvParameterRemark.setText(serviceParameters.amountRemark);
                    tvParameterRemark.setVisibility(View.VISIBLE);
                }
            } else if (backendName.equals("number")) {
                if (!serviceParameters.numberRemark.equals("") && !serviceParameters.numberRemark.equals("null")) {
                    tvParameterRemark.setText(serviceParameters.numberRemark);
                    tvParameterRemark.setVisibility(View.VISIBLE);
                }
            } else if (backendName.equals("latitude") || backendName.equals("longitude")) {
                needsLocation = true;
            }
            // Required parameters have AppUtils.setClickableSpans applied to their label. onCreate
            // applies the same call to tvRemark.
            if (parameter.required.equals("1")) AppUtils.setClickableSpans(tvParameter);
            int maxLength;
            // A max length that is missing or not a number becomes 0, and 0 adds no length filter.
            // For example "10" gives LengthFilter(10), while "abc" or "" gives no limit.
            try {
                maxLength = Integer.parseInt(parameter.maxLength);
            } catch (Exception e) {
                maxLength = 0;
            }
            ArrayList<InputFilter> filters = new ArrayList<>();
            if (maxLength > 0) filters.add(new InputFilter.LengthFilter(maxLength));
            if (parameter.capital.equals("1")) {
                filters.add(new InputFilter.AllCaps());
            }
            // setFilters replaces the field's filters, so it is called only when there is at least
            // one filter to set. A field with no limit and no capitals keeps the filters its
            // layout defines.
            if (filters.size() > 0) {
                InputFilter[] inputFilters = new InputFilter[filters.size()];
                inputFilters = filters.toArray(inputFilters);
                txtParameter.setFilters(inputFilters);
            }
            if (parameter.isNumber.equals("1")) {
                txtParameter.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            // Select rows get a click listener that holds the parameter, its field and the whole
            // row, so the chosen id can later be written into the row's tvParameterID. Date rows
            // share ServiceClickListener2 code 3.
            if (fieldType.equals("select")) {
                txtParameter.setOnClickListener(new t0_2(this, parameter, txtParameter, view, 7));
                ViewUtils.setRipple(txtParameter);
            } else if (fieldType.equals("date")) {
                txtParameter.setOnClickListener(new ServiceClickListener2(this, 3));
            } else if (fieldType.equals("hidden")) {
                view.setVisibility(View.GONE);
            }
            if (parameter.operatorCheck.equals("1")) {
                txtParameter.addTextChangedListener(parameterTextWatcher);
            }
            // When the server says the amount is not editable, the amount row is disabled and
            // hidden. Later steps (service 36, the intent prefill and the picker results) can make
            // it visible again.
            if (backendName.equals("amount") && serviceParameters.amountEditable.equals("0")) {
                txtParameter.setEnabled(false);
                view.setVisibility(View.GONE);
            }
            // Service ids are compared as strings. For ids "1" and "2" the number field gets a
            // contacts icon on its right and a touch listener that watches that field.
            if ((serviceParameters.serviceId.equals(String.valueOf(1)) || serviceParameters.serviceId.equals(String.valueOf(2)))) {
                if (backendName.equals("number")) {
                    txtParameter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_contacts_24, 0);
                    txtParameter.setOnTouchListener(new ContactPickerTouchListener(this, txtParameter));
                }
            } else if (serviceParameters.serviceId.equals(String.valueOf(36))) {
                if (backendName.equals("amount")) {
                    BigDecimal decimalAmount;
                    try {
                        decimalAmount = new BigDecimal(serviceParameters.orderAmount);
                    } catch (Exception e) {
                        decimalAmount = BigDecimal.ZERO;
                    }
                    String cleanAmount = decimalAmount.stripTrailingZeros().toPlainString();
                    txtParameter.setText(cleanAmount);
                    view.setVisibility(View.VISIBLE);
                }
            }
            // Exactly one row is added for each parameter, hidden or not. That keeps getChildAt(i)
            // and parameters.get(i) pointing at the same parameter everywhere else in the class.
            parametersLayout.addView(view);
        }
        GridLayout.LayoutParams layoutParams;
        // The wallet balance row appears only when the operator has at least one parameter row.
        if (parametersLayout.getChildCount() > 0) {
            walletBalanceLayout.setVisibility(View.VISIBLE);
        }
        // Each optional button follows the same pattern: inflate a button layout, set its text and
        // ServiceClickListener2 code, add a ripple, and add it with weight 1 and width 0 so the
        // buttons share the grid row.
        if (serviceParameters.hasPlan.equals("1")) {
            View serviceButtonView = LayoutInflater.from(this).inflate(R.layout.service_button_view, null);
            TextView button = serviceButtonView.findViewById(R.id.button);
            button.setText(R.string.view_plan);
            button.setOnClickListener(new ServiceClickListener2(this, 4));
            ViewUtils.setRipple(button);
            layoutParams = new GridLayout.LayoutParams();
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            layoutParams.width = 0;
            glButton.addView(serviceButtonView, layoutParams);
        }
        if (serviceParameters.hasRoffer.equals("1")) {
            View serviceButtonView = LayoutInflater.from(this).inflate(R.layout.service_button_view_1, null);
            TextView button = serviceButtonView.findViewById(R.id.button);
            button.setText("R Offer");
            button.setOnClickListener(new ServiceClickListener2(this, 5));
            ViewUtils.setRipple(button);
            layoutParams = new GridLayout.LayoutParams();
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            layoutParams.width = 0;
            glButton.addView(serviceButtonView, layoutParams);
        }
        if (serviceParameters.hasBill.equals("1")) {
            View serviceButtonView = LayoutInflater.from(this).inflate(R.layout.service_button_view_2, null);
            TextView button = serviceButtonView.findViewById(R.id.button);
            // For service id "4" the bill button is labelled as customer info. The MODE_BILL_FETCH
            // reply for that service is also shown on this screen instead of opening the confirm
            // screen.
            if (serviceStatus.value.equals(String.valueOf(4))) {
                button.setText(R.string.customer_info);
            } else {
                button.setText(R.string.view_bill);
            }
            button.setOnClickListener(new ServiceClickListener2(this, 6));
            ViewUtils.setRipple(button);
            layoutParams = new GridLayout.LayoutParams();
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            layoutParams.width = 0;
            glButton.addView(serviceButtonView, layoutParams);
        }
        // services is a JSON object string whose "heavyRefresh" and "mobileToDTHID" keys equal to
        // "1" enable two more buttons. A parse error is printed and stops only this block; buttons
        // added before it stay in place.
        if (!serviceParameters.services.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(serviceParameters.services);
                if (jsonObject.has("heavyRefresh")) {
                    if (jsonObject.getString("heavyRefresh").equals("1")) {
                        View serviceButtonView = LayoutInflater.from(this).inflate(R.layout.service_button_view, null);
                        TextView button = serviceButtonView.findViewById(R.id.button);
                        button.setText(R.string.heavy_refresh);
                        button.setOnClickListener(new ServiceClickListener2(this, 7));
                        ViewUtils.setRipple(button);
                        layoutParams = new GridLayout.LayoutParams();
                        layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                        layoutParams.width = 0;
                        glButton.addView(serviceButtonView, layoutParams);
                    }
                }
                if (jsonObject.has("mobileToDTHID")) {
                    if (jsonObject.getString("mobileToDTHID").equals("1")) {
                        View serviceButtonView = LayoutInflater.from(this).inflate(R.layout.service_button_view_1, null);
                        TextView button = serviceButtonView.findViewById(R.id.button);
                        button.setText(R.string.mobile_number_to_dth_id);
                        button.setOnClickListener(new ServiceClickListener2(this, 0));
                        ViewUtils.setRipple(button);
                        layoutParams = new GridLayout.LayoutParams();
                        layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                        layoutParams.width = 0;
                        glButton.addView(serviceButtonView, layoutParams);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The plan sheet button uses the same rule as the remarks: a plan sheet that is empty or
        // the literal "null" adds no button.
        if (!serviceParameters.planSheet.equals("") && !serviceParameters.planSheet.equals("null")) {
            View serviceButtonView = LayoutInflater.from(this).inflate(R.layout.service_button_view_3, null);
            TextView button = serviceButtonView.findViewById(R.id.button);
            button.setText(R.string.plan_sheet);
            button.setOnClickListener(new ServiceClickListener2(this, 1));
            ViewUtils.setRipple(button);
            layoutParams = new GridLayout.LayoutParams();
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            layoutParams.width = 0;
            glButton.addView(serviceButtonView, layoutParams);
        }
        // The button grid stays hidden when no flag added a button.
        if (glButton.getChildCount() > 0) {
            glButton.setVisibility(View.VISIBLE);
        }
        // Writes back the values saved by cacheParameterValues. Each pending value is matched to
        // the first new parameter with the same backend name, so values survive only for fields
        // that the new operator also has. An exception here is printed and stops any further
        // restoring.
        try {
            for (int i = 0; i < pendingParameters.size(); i++) {
                ServiceParameter pendingParameter = pendingParameters.get(i);
                ArrayList<ServiceParameter> parameters1 = serviceParameters.parameters;
                int i2 = 0;
                while (i2 < parameters1.size()) {
                    ServiceParameter parameter = parameters1.get(i2);
                    String backendName = parameter.backendName;
                    if (!pendingParameter.backendName.equals(backendName)) {
                        i2++;
                        continue;
                    }
                    // i2 indexes both the parameter list and parametersLayout, which is valid only
                    // because the loop above added one row per parameter.
                    View view = parametersLayout.getChildAt(i2);
                    txtParameter = view.findViewById(R.id.txtParameter);
                    // The shared watcher is removed before the number is set and added back
                    // afterwards only if the field has operator_check "1", so restoring the number
                    // does not fire parameterTextWatcher.
                    if (backendName.equals("number")) {
                        txtParameter.removeTextChangedListener(parameterTextWatcher);
                    }
                    String value = pendingParameter.value;
                    // Pending select values are JSON of the form {"key": id, "value": text}, as
                    // cacheParameterValues writes them. A non-select field is filled only when the
                    // pending value also came from a non-select field.
                    if (parameter.fieldType.equals("select")) {
                        TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                        JSONObject jsonObject = new JSONObject(value);
                        tvParameterID.setText(jsonObject.getString("key"));
                        txtParameter.setText(jsonObject.getString("value"));
                    } else if (!pendingParameter.fieldType.equals("select")) {
                        txtParameter.setText(value);
                    }
                    if (backendName.equals("number")) {
                        if (parameter.operatorCheck.equals("1")) {
                            txtParameter.addTextChangedListener(parameterTextWatcher);
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the screen is opened with both a Number and an Amount extra, the row with
        // extra_parameter "3" gets the number as both id and text. The amount row is filled and
        // shown. Both fields are disabled so the prefilled values cannot be edited.
        Intent intent = getIntent();
        if (intent.hasExtra("Number") && intent.hasExtra("Amount")) {
            String number = intent.getStringExtra("Number"),
                    amount = intent.getStringExtra("Amount");
            try {
                int index = findParameterIndexByKey("3");
                View view;
                if (index > -1) {
                    view = parametersLayout.getChildAt(index);
                    txtParameter = view.findViewById(R.id.txtParameter);
                    TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                    tvParameterID.setText(number);
                    txtParameter.setText(number);
                    txtParameter.setEnabled(false);
                }
                index = findParameterIndex("amount");
                if (index > -1) {
                    view = parametersLayout.getChildAt(index);
                    txtParameter = view.findViewById(R.id.txtParameter);
                    txtParameter.setText(amount);
                    view.setVisibility(View.VISIBLE);
                    txtParameter.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs last, after all rows exist, and only when a latitude or longitude parameter was
        // seen in this build.
        if (needsLocation) checkLocationPermission();
    }

    /**
     * Returns the index of the first parameter whose backend name equals param, or -1 when none
     * matches or when no operator details have loaded yet. That index is also the row index in
     * parametersLayout.
     */
    public final int findParameterIndex(String param) {
        int index = -1;
        if (serviceParameters != null) {
            ArrayList<ServiceParameter> parameters = serviceParameters.parameters;
            for (int i = 0; i < parameters.size(); i++) {
                if (parameters.get(i).backendName.equals(param)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Returns the index of the first parameter whose extra_parameter equals the given key, or -1.
     * Unlike findParameterIndex it reads serviceParameters without a null check. Parameters parsed
     * without an extra_parameter default to "0".
     */
    public final int findParameterIndexByKey(String parameter) {
        int index = -1;
        ArrayList<ServiceParameter> parameters = serviceParameters.parameters;
        for (int i = 0; i < parameters.size(); i++) {
            ServiceParameter parameter1 = parameters.get(i);
            String extraParameter = parameter1.extraParameter;
            if (extraParameter.equals(parameter)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Copies the current text of each row into the matching ServiceParameter's value, in place, so
     * serviceParameters carries what the user entered when it is sent to ServiceConfirm. An
     * exception partway through is printed, and the rows before it keep their new values.
     */
    public final void saveParameterValues() {
        EditText txtParameter;
        try {
            ArrayList<ServiceParameter> parameters = serviceParameters.parameters;
            for (int i = 0; i < parameters.size(); i++) {
                ServiceParameter parameter = parameters.get(i);
                View view = parametersLayout.getChildAt(i);
                txtParameter = view.findViewById(R.id.txtParameter);
                String value;
                // A select row stores both its hidden id and its visible text as JSON. For example
                // id "5" and text "Delhi" give {"key":"5","value":"Delhi"}, which the success
                // dialog and the restore step read back.
                if (parameter.fieldType.equals("select")) {
                    TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("key", tvParameterID.getText().toString().trim());
                    jsonObject.put("value", txtParameter.getText().toString().trim());
                    value = jsonObject.toString();
                } else {
                    value = txtParameter.getText().toString().trim();
                }
                parameter.value = value;
                parameters.set(i, parameter);
                serviceParameters.parameters = parameters;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the row values in the same way as saveParameterValues and stores the list in
     * pendingParameters, so that buildParameterViews can restore them after fetchOperatorDetails
     * rebuilds the rows for another operator.
     */
    public final void cacheParameterValues() {
        EditText txtParameter;
        try {
            ArrayList<ServiceParameter> parameters = serviceParameters.parameters;
            for (int i = 0; i < parameters.size(); i++) {
                ServiceParameter parameter = parameters.get(i);
                View view = parametersLayout.getChildAt(i);
                txtParameter = view.findViewById(R.id.txtParameter);
                String value;
                if (parameter.fieldType.equals("select")) {
                    TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("key", tvParameterID.getText().toString().trim());
                    jsonObject.put("value", txtParameter.getText().toString().trim());
                    value = jsonObject.toString();
                } else {
                    value = txtParameter.getText().toString().trim();
                }
                parameter.value = value;
                parameters.set(i, parameter);
            }
            // pendingParameters points at the current parameter list itself. That list stays
            // untouched after an operator change because the next MODE_SERVICE_PARAMS reply
            // creates a new ServiceDetails with a new list.
            pendingParameters = parameters;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides and empties every operator-dependent view before asking for the new operator's details
     * under MODE_SERVICE_PARAMS. The reply then rebuilds the rows through buildParameterViews.
     */
    public final void fetchOperatorDetails(String operatorID) {
        glButton.setVisibility(View.GONE);
        walletBalanceLayout.setVisibility(View.GONE);
        btnProceed.setVisibility(View.GONE);
        tvPlan.setVisibility(View.GONE);
        // Clearing the rows and buttons here is what lets buildParameterViews rely on an empty
        // layout, so row indexes start at 0 again.
        parametersLayout.removeAllViews();
        glButton.removeAllViews();
        tvPlan.setText("");
        requestMode = MODE_SERVICE_PARAMS;
        HashMap<String, String> params = new HashMap<>();
        params.put("operator_id", AppUtils.encrypt(operatorID));
        u4_2 apiRequest = new u4_2(this, this, ApiUrls.OPERATOR_DETAILS, params, this, Boolean.FALSE);
        apiRequest.b();
    }

    /**
     * Opens a phone-number picker under code 1001. The chosen contact is read in onActivityResult.
     */
    public final void pickPhoneContact() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        try {
            startActivityForResult(intent, 1001);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.no_application_found_to_perform_this_action));
        }
    }

    @Override
    public final void onItemSelected(String result, boolean isFailed) {
        Intent intent;
        if (!isFailed) {
            String operatorID;
            if (requestMode.compareTo(MODE_OPERATOR_LIST) == 0) {
                // A bare "1" instead of a JSON array means no package is assigned. The intent
                // preselection below still runs, but without an intent operator the empty list
                // ends the flow.
                if (result.equals("1")) {
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.package_not_assigned_please_contact_admin));
                } else {
                    operators = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("operator_id");
                            String name = jsonObject.getString("operator_name");
                            String image = jsonObject.getString("icon");
                            DocumentItem operator = new DocumentItem(id, name, image, (Bitmap) null);
                            operators.add(operator);
                            // A separate ImageLoadTask is started for each operator. The bitmap
                            // starts as null and AppUtils.findBitmap reads the operator's image
                            // later by id.
                            new ImageLoadTask(this, 0).execute(operator);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                intent = getIntent();
                // An operator passed in the intent takes priority. Otherwise the first operator in
                // the list is chosen, and an empty list returns here without fetching any details.
                if (intent.hasExtra("OperatorID") && intent.hasExtra("OperatorName")) {
                    tvNumber.setText(intent.getStringExtra("OperatorID"));
                    operatorNameTV.setText(intent.getStringExtra("OperatorName"));
                    operatorID = tvNumber.getText().toString().trim();
                } else {
                    if (operators.size() <= 0) return;
                    operatorID = operators.get(0).id;
                }
                fetchOperatorDetails(operatorID);
            } else if (requestMode.compareTo(MODE_SERVICE_PARAMS) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // These values are read and thrown away, but getString throws when a key is
                    // missing. So operator_id, operator_name, operator_code, icon and status must
                    // all be present or the whole reply is skipped through the catch below.
                    jsonObject.getString("operator_id");
                    jsonObject.getString("operator_name");
                    jsonObject.getString("operator_code");
                    String serviceID = jsonObject.getString("service_id");
                    jsonObject.getString("icon");
                    String hasPlan = jsonObject.getString("has_plan"),
                            hasRoffer = jsonObject.getString("has_roffer"),
                            hasPromo = jsonObject.getString("has_promo"),
                            hasBill = jsonObject.getString("has_bill");
                    jsonObject.getString("status");
                    String parameters = jsonObject.getString("parameters"),
                            services = jsonObject.getString("services"),
                            amountEditable = jsonObject.getString("amount_editable");
                    // Optional keys default to "" when absent, which the remark and plan sheet
                    // checks in buildParameterViews treat as not set.
                    String planSheet = "", operatorRemark = "", amountRemark = "", numberRemark = "", orderAmount = "";
                    if (jsonObject.has("plan_sheet")) planSheet = jsonObject.getString("plan_sheet");
                    if (jsonObject.has("operator_remark"))
                        operatorRemark = jsonObject.getString("operator_remark");
                    if (jsonObject.has("amount_remark"))
                        amountRemark = jsonObject.getString("amount_remark");
                    if (jsonObject.has("customer_care"))
                        jsonObject.getString("customer_care");
                    if (jsonObject.has("number_remark"))
                        numberRemark = jsonObject.getString("number_remark");
                    if (jsonObject.has("order_amount"))
                        orderAmount = jsonObject.getString("order_amount");

                    ArrayList<ServiceParameter> parameterArrayList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(parameters);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String paramName = jsonObject1.getString("paramName"),
                                backendName = jsonObject1.getString("backendName"),
                                label = jsonObject1.getString("field"),
                                required = jsonObject1.getString("required");
                        // Per-parameter optional keys default to "0" for the length, number, extra
                        // parameter and operator check flags, and to "" for the rest. A missing
                        // maxlength therefore means no length filter.
                        String maxLength = "0", isCapital = "0", extraParameter = "0", operatorCheck = "0", billFetch = "", billPay = "", capital = "", data = "";
                        if (jsonObject1.has("maxlength")) maxLength = jsonObject1.getString("maxlength");
                        if (jsonObject1.has("is_number")) isCapital = jsonObject1.getString("is_number");
                        if (jsonObject1.has("extra_parameter"))
                            extraParameter = jsonObject1.getString("extra_parameter");
                        if (jsonObject1.has("operator_check"))
                            operatorCheck = jsonObject1.getString("operator_check");
                        if (jsonObject1.has("bill_fetch")) billFetch = jsonObject1.getString("bill_fetch");
                        if (jsonObject1.has("bill_pay")) billPay = jsonObject1.getString("bill_pay");
                        if (jsonObject1.has("capital")) capital = jsonObject1.getString("capital");
                        if (jsonObject1.has("data")) data = jsonObject1.getString("data");
                        ServiceParameter parameter = new ServiceParameter(paramName, backendName, label, required, maxLength, isCapital,
                                extraParameter, operatorCheck, billFetch, billPay, capital, data);
                        parameterArrayList.add(parameter);
                    }
                    serviceParameters = new ServiceDetails(serviceID, hasPlan, hasRoffer, hasPromo, hasBill, parameterArrayList, services,
                            amountEditable, planSheet, operatorRemark, amountRemark, numberRemark, orderAmount);
                    // When the operator has a bill and a fixed amount, the Proceed button is
                    // hidden, so payment can only go through the bill button. In every other case
                    // Proceed is shown.
                    if (hasBill.equals("1") && serviceParameters.amountEditable.equals("0")) {
                        btnProceed.setVisibility(View.GONE);
                    } else {
                        btnProceed.setVisibility(View.VISIBLE);
                    }
                    buildParameterViews();
                    if (!serviceParameters.operatorRemark.equals("") && !serviceParameters.operatorRemark.equals("null")) {
                        operatorRemarkView.setText(serviceParameters.operatorRemark);
                        operatorRemarkView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, so the options menu is rebuilt after every
                // details reply.
                invalidateOptionsMenu();
            } else if (requestMode.compareTo(MODE_OPERATOR_LOOKUP) == 0) {
                // A record-not-found reply and a bare "1" both clear the circle row
                // (extra_parameter "1"), setting its id to "0" and its text to "".
                // validateParameters rejects those values on a required select.
                if (result.equals(ResponseCodes.code07.toString())) {
                    AppUtils.showToast(this, MessageType.INFO, getResources().getString(R.string.record_not_found));
                    try {
                        final int index = findParameterIndexByKey("1");
                        if (index > -1) {
                            View view1 = parametersLayout.getChildAt(index);
                            EditText txtParameter1 = view1.findViewById(R.id.txtParameter);
                            TextView tvParameterID = view1.findViewById(R.id.tvParameterID);
                            tvParameterID.setText("0");
                            txtParameter1.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (result.equals("1")) {
                    AppUtils.showToast(this, MessageType.INFO, getResources().getString(R.string.unable_to_fetch_operator));
                    try {
                        final int index = findParameterIndexByKey("1");
                        if (index > -1) {
                            View view1 = parametersLayout.getChildAt(index);
                            EditText txtParameter1 = view1.findViewById(R.id.txtParameter);
                            TextView tvParameterID = view1.findViewById(R.id.tvParameterID);
                            tvParameterID.setText("0");
                            txtParameter1.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a successful lookup the operator and circle are filled in, the current
                    // values are cached, and the details for the detected operator are fetched.
                    // The typed number and other fields then reappear in the rebuilt rows through
                    // pendingParameters.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String operatorID2 = jsonObject.getString("operator_id"),
                                operatorName = jsonObject.getString("operator_name"),
                                circleID = jsonObject.getString("circle_id"),
                                circleName = jsonObject.getString("circle_name");
                        tvNumber.setText(operatorID2);
                        operatorNameTV.setText(operatorName);
                        try {
                            final int index = findParameterIndexByKey("1");
                            if (index > -1) {
                                View view1 = parametersLayout.getChildAt(index);
                                EditText txtParameter1 = view1.findViewById(R.id.txtParameter);
                                TextView tvParameterID = view1.findViewById(R.id.tvParameterID);
                                tvParameterID.setText(circleID);
                                txtParameter1.setText(circleName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cacheParameterValues();
                        fetchOperatorDetails(tvNumber.getText().toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        try {
                            final int index = findParameterIndexByKey("1");
                            if (index > -1) {
                                View view1 = parametersLayout.getChildAt(index);
                                EditText txtParameter1 = view1.findViewById(R.id.txtParameter);
                                TextView tvParameterID = view1.findViewById(R.id.tvParameterID);
                                tvParameterID.setText("0");
                                txtParameter1.setText("");
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            } else if (requestMode.compareTo(MODE_BILL_FETCH) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status"),
                            message;
                    // status may be "1" or "true". The bill is either nested under "bill", or it
                    // is the whole reply with status removed, so the status does not appear as a
                    // bill line.
                    if (status.equals("1") || status.equals("true")) {
                        JSONObject jsonObject1;
                        if (jsonObject.has("bill")) jsonObject1 = jsonObject.getJSONObject("bill");
                        else {
                            jsonObject.remove("status");
                            jsonObject1 = jsonObject;
                        }
                        // Service "4" shows the bill fields on this screen. Every other service
                        // opens ServiceConfirm with the operator, its image as PNG bytes, the
                        // parameters, an optional plan text and the bill JSON, under code 2001.
                        if (serviceStatus.value.equals(String.valueOf(4))) {
                            showBillDetails(jsonObject1);
                        } else {
                            intent = new Intent(this, ServiceConfirm.class);
                            intent.putExtra("service_id", serviceStatus.value);
                            intent.putExtra("service_name", serviceStatus.key);
                            intent.putExtra("operator_id", tvNumber.getText().toString().trim());
                            intent.putExtra("operator_name", operatorNameTV.getText().toString().trim());
                            intent.putExtra("operator_image", AppUtils.toPngBytes(AppUtils.findBitmap(tvNumber.getText().toString(), operators)));
                            intent.putExtra("service_parameters", serviceParameters);
                            // The plan text is attached only for operators with plans or offers,
                            // and only when tvPlan holds text, for example after a 5477 result.
                            if (serviceParameters.hasPlan.equals("1") || serviceParameters.hasRoffer.equals("1")) {
                                message = tvPlan.getText().toString().trim();
                                if (!message.equals("")) {
                                    intent.putExtra("plan", message);
                                }
                            }
                            intent.putExtra("bill", jsonObject1.toString());
                            startActivityForResult(intent, 2001);
                        }
                    } else {
                        // A failed bill status shows the server's own message.
                        String responseMessage = jsonObject.getString("message");
                        AppUtils.showToast(this, MessageType.WARNING, responseMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestMode.compareTo(MODE_PACKAGES) == 0) {
                // Cleared before parsing, so a bad reply leaves an empty list and never the
                // previous box's packages.
                packages = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String name = jsonObject.getString("package_name"),
                                amount = jsonObject.getString("amount"),
                                description = jsonObject.getString("description"),
                                key = jsonObject.getString("package_key");
                        AmountItem amountItem = new AmountItem(name, description, amount, key);
                        packages.add(amountItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Only MODE_ADD_MONEY is handled in this last branch. Any other mode, such as the
                // initial 0, is ignored.
                if (requestMode.compareTo(MODE_ADD_MONEY) == 0) {
                    showPaymentOptions(result);
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        TextView txtParameter;
        super.onActivityResult(requestCode, resultCode, data);
        // A new operator from 9876 replaces the operator id and name and rebuilds the rows. Unlike
        // 6666, this branch does not cache values first, so values typed before are not carried
        // over.
        if (requestCode == 9876 && resultCode == RESULT_OK) {
            if (data != null) {
                String OperatorID = data.getStringExtra("OperatorID"),
                        OperatorName = data.getStringExtra("OperatorName");
                tvNumber.setText(OperatorID);
                operatorNameTV.setText(OperatorName);
                fetchOperatorDetails(tvNumber.getText().toString().trim());
            }
        } else if (requestCode == 1654 && resultCode == RESULT_OK) {
            if (data != null) {
                String CircleID = data.getStringExtra("CircleID"),
                        CircleName = data.getStringExtra("CircleName");
                try {
                    final int index = findParameterIndexByKey("1");
                    if (index > -1) {
                        View view1 = parametersLayout.getChildAt(index);
                        txtParameter = view1.findViewById(R.id.txtParameter);
                        TextView tvParameterID = view1.findViewById(R.id.tvParameterID);
                        tvParameterID.setText(CircleID);
                        txtParameter.setText(CircleName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 5477 && resultCode == RESULT_OK) {
            if (data != null) {
                String Amount = data.getStringExtra("Amount"),
                        Description = data.getStringExtra("Description");
                try {
                    final int index = findParameterIndex("amount");
                    if (index > -1) {
                        View view1 = parametersLayout.getChildAt(index);
                        txtParameter = view1.findViewById(R.id.txtParameter);
                        txtParameter.setText(Amount);
                        tvPlan.setText(Description);
                        tvPlan.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2001 && resultCode == RESULT_OK) {
            if (data != null) {
                String response = data.getStringExtra("Response");
                String amount = data.getStringExtra("Amount");
                ArrayList<ServiceParameter> parameterArrayList;
                // Only ResponseCodes.code06 shows the success dialog here. Other responses from
                // ServiceConfirm bring no reaction in this branch.
                if (response.equals(ResponseCodes.code06.toString())) {
                    String message;
                    // footer "1" gives the recharge message, "2" the bill payment message, and
                    // anything else the general payment message.
                    if (serviceStatus.footer.equals("1")) {
                        message = getResources().getString(R.string.recharge_request_submitted);
                    } else if (serviceStatus.footer.equals("2")) {
                        message = getResources().getString(R.string.bill_payment_request_submitted);
                    } else {
                        message = getResources().getString(R.string.payment_request_submitted);
                    }
                    try {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                        alertDialogBuilder.setCancelable(false);
                        View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);
                        TextView tvTitle = view1.findViewById(R.id.tvTitle);
                        ImageView ivOperator = view1.findViewById(R.id.ivOperator);
                        // This local tvNumber shadows the field and shows the summary of entered
                        // values. The operator image below is looked up through this.tvNumber,
                        // which holds the operator id.
                        TextView tvNumber = view1.findViewById(R.id.tvNumber);
                        TextView tvOperatorCircle = view1.findViewById(R.id.tvOperatorCircle);
                        TextView tvAmount = view1.findViewById(R.id.tvAmount);
                        Button btnOk = view1.findViewById(R.id.btnOk);
                        tvTitle.setText(message);
                        ivOperator.setImageBitmap(AppUtils.findBitmap(this.tvNumber.getText().toString(), operators));
                        String number = "";
                        parameterArrayList = serviceParameters.parameters;
                        try {
                            // Lists every parameter except the amount and hidden ones, one per
                            // line, using the visible text of select rows. For example a number
                            // "X" and a select with value "North" give "X\nNorth". It depends on
                            // saveParameterValues having filled each parameter's value before
                            // ServiceConfirm was opened.
                            for (int i = 0; i < parameterArrayList.size(); i++) {
                                ServiceParameter parameter = parameterArrayList.get(i);
                                String backendName = parameter.backendName,
                                        fieldType = parameter.fieldType;
                                if (backendName.equals("amount") || fieldType.equals("hidden")) continue;
                                if (!number.equals("")) {
                                    number = number + "\n";
                                }
                                if (fieldType.equals("select")) {
                                    JSONObject jsonObject = new JSONObject(parameter.value);
                                    String value = jsonObject.getString("value");
                                    number = number + value;
                                } else {
                                    number = number + parameter.value;
                                }
                            }
                            tvNumber.setText(number);

                            tvOperatorCircle.setText(operatorNameTV.getText().toString().trim());
                            // The amount returned by ServiceConfirm is shown with the rupee string
                            // resource in front, so "100" becomes that prefix followed by "100".
                            amount = getResources().getString(R.string.rupee) + amount;
                            tvAmount.setText(amount);
                            alertDialogBuilder.setView(view1);
                            final AlertDialog alertDialog = alertDialogBuilder.create();
                            // The window background is made transparent so that only the inflated
                            // dialog_view layout is visible.
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.show();
                            // After the dialog is shown, the sound returned by
                            // AppUtils.getStatusImageUri for "RECHARGE SUBMITTED" is played once.
                            Uri customUri = AppUtils.getStatusImageUri(this, "RECHARGE SUBMITTED");
                            Ringtone customRingtone = RingtoneManager.getRingtone(this, customUri);
                            customRingtone.play();
                            btnOk.setOnClickListener(new PaymentOptionClickListener(this, alertDialog, 0));
                            ViewUtils.setRipple(btnOk);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 9999 && resultCode == RESULT_OK) {
            if (data != null) {
                String unitId = data.getStringExtra("UnitID");
                try {
                    final int index = findParameterIndexByKey("2");
                    if (index > -1) {
                        View view1 = parametersLayout.getChildAt(index);
                        txtParameter = view1.findViewById(R.id.txtParameter);
                        TextView tvParameterID = view1.findViewById(R.id.tvParameterID);
                        tvParameterID.setText(unitId);
                        txtParameter.setText(unitId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 6666 && resultCode == RESULT_OK) {
            if (data != null) {
                String operatorID = data.getStringExtra("OperatorID");
                String operatorName = data.getStringExtra("OperatorName");
                String customerNumber = data.getStringExtra("CustomerNumber");
                tvNumber.setText(operatorID);
                operatorNameTV.setText(operatorName);
                try {
                    final int index = findParameterIndex("number");
                    if (index > -1) {
                        View view1 = parametersLayout.getChildAt(index);
                        txtParameter = view1.findViewById(R.id.txtParameter);
                        txtParameter.setText(customerNumber);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cacheParameterValues();
                fetchOperatorDetails(tvNumber.getText().toString().trim());
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri contactUri = data.getData();
                String selectedNumber;
                // The picked contact's URI is queried for its number. A null cursor or an empty
                // result leaves the field unchanged, and the cursor is closed whenever it was
                // opened.
                Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        selectedNumber = cursor.getString(numberColumn);
                        selectedNumber = PhoneNumberUtils.stripSeparators(selectedNumber);
                        // Separators are stripped first. A number that is not ten characters loses
                        // a leading "+91" or "91", so "+91" plus ten digits becomes those ten
                        // digits. Other lengths without that prefix are kept as they are.
                        if (selectedNumber.length() != 10) {
                            if (selectedNumber.startsWith("+91")) {
                                selectedNumber = selectedNumber.substring(3);
                            } else if (selectedNumber.startsWith("91")) {
                                selectedNumber = selectedNumber.substring(2);
                            }
                        }
                        View view;
                        txtParameter = null;
                        final int index = findParameterIndex("number");
                        if (index > -1) {
                            view = parametersLayout.getChildAt(index);
                            txtParameter = view.findViewById(R.id.txtParameter);
                        }
                        // The number is written only when the operator has a row with backend name
                        // "number". Otherwise the picked contact is dropped.
                        if (txtParameter != null) {
                            txtParameter.setText(selectedNumber);
                        }
                    }
                    cursor.close();
                }
            }
        } else if (requestCode == 1111 && resultCode == RESULT_OK) {
            if (data != null) {
                OttPlan ottPlan = (OttPlan) data.getSerializableExtra("Plan");
                try {
                    final int index = findParameterIndexByKey("6");
                    if (index > -1) {
                        View view = parametersLayout.getChildAt(index);
                        txtParameter = view.findViewById(R.id.txtParameter);
                        TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                        TextView tvParameterRemark = view.findViewById(R.id.tvParameterRemark);
                        tvParameterID.setText(ottPlan.id);
                        txtParameter.setText(ottPlan.name);
                        String durationText = getResources().getString(R.string.duration) + ": " + ottPlan.duration + " [" + ottPlan.days + " " + getResources().getString(R.string.days) + "]";
                        tvParameterRemark.setText(durationText);
                        tvParameterRemark.setVisibility(View.VISIBLE);
                    }
                    final int index1 = findParameterIndex("amount");
                    if (index1 > -1) {
                        View view = parametersLayout.getChildAt(index1);
                        txtParameter = view.findViewById(R.id.txtParameter);
                        txtParameter.setText(ottPlan.amount);
                        view.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 8888 && resultCode == RESULT_OK) {
            if (data != null) {
                String Number = data.getStringExtra("Number");
                String Amount = data.getStringExtra("Amount");
                View view1;
                try {
                    final int index = findParameterIndexByKey("3");
                    if (index > -1) {
                        view1 = parametersLayout.getChildAt(index);
                        txtParameter = view1.findViewById(R.id.txtParameter);
                        TextView tvParameterID = view1.findViewById(R.id.tvParameterID);
                        tvParameterID.setText(Number);
                        txtParameter.setText(Number);
                    }
                    final int index2 = findParameterIndex("amount");
                    if (index2 > -1) {
                        view1 = parametersLayout.getChildAt(index2);
                        txtParameter = view1.findViewById(R.id.txtParameter);
                        txtParameter.setText(Amount);
                        view1.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 7777 && resultCode == RESULT_OK) {
            if (data != null) {
                String Name = data.getStringExtra("Name");
                String BoxID = data.getStringExtra("BoxID");
                View view1;
                try {
                    final int index = findParameterIndexByKey("4");
                    if (index > -1) {
                        view1 = parametersLayout.getChildAt(index);
                        txtParameter = view1.findViewById(R.id.txtParameter);
                        TextView tvParameterID = view1.findViewById(R.id.tvParameterID);
                        tvParameterID.setText(Name);
                        txtParameter.setText(Name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestMode = MODE_PACKAGES;
                HashMap<String, String> params = new HashMap<>();
                params.put("box_id", AppUtils.encrypt(BoxID));
                u4_2 apiRequest = new u4_2(this, this, ApiUrls.BOX_DETAILS, params, this, Boolean.TRUE);
                apiRequest.b();
            }
        } else if (requestCode == 5555 && resultCode == RESULT_OK) {
            if (data != null) {
                String Name = data.getStringExtra("Name");
                String Amount = data.getStringExtra("Amount");
                String Key = data.getStringExtra("Key");
                String Description = data.getStringExtra("Description");
                View view1;
                try {
                    final int index = findParameterIndexByKey("5");
                    if (index > -1) {
                        view1 = parametersLayout.getChildAt(index);
                        txtParameter = view1.findViewById(R.id.txtParameter);
                        TextView tvParameterID = view1.findViewById(R.id.tvParameterID);
                        TextView tvParameterRemark = view1.findViewById(R.id.tvParameterRemark);
                        tvParameterID.setText(Name);
                        txtParameter.setText(Name);
                        String durationText = "Key: " + Key + "\n" + Description;
                        tvParameterRemark.setText(durationText);
                        tvParameterRemark.setVisibility(View.VISIBLE);
                    }
                    final int index1 = findParameterIndex("amount");
                    if (index1 > -1) {
                        view1 = parametersLayout.getChildAt(index1);
                        txtParameter = view1.findViewById(R.id.txtParameter);
                        txtParameter.setText(Amount);
                        view1.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 6489 && resultCode == RESULT_OK) {
            if (data != null) {
                String Amount = data.getStringExtra("Amount");
                View view1;
                try {
                    final int index1 = findParameterIndex("amount");
                    if (index1 > -1) {
                        view1 = parametersLayout.getChildAt(index1);
                        txtParameter = view1.findViewById(R.id.txtParameter);
                        txtParameter.setText(Amount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Any earlier callback is removed first so that repeated permission grants never leave two
     * callbacks registered. The device's location settings are then checked against a
     * high-accuracy request. Success goes to LocationStartListener with that request, and failure
     * goes to GpsResolutionFailureListener.
     */
    public final void startLocationUpdates() {
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient client = LocationServices.getSettingsClient(this);
        locationCallback = new LocationUpdateCallback(this, 12);
        LocationRequest locationRequest = new LocationRequest();
        // Updates are asked for every 10000 ms (10 s) and accepted as often as every 5000 ms (5
        // s).
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest request = builder.build();
        Task<LocationSettingsResponse> task = client.checkLocationSettings(request);
        task.addOnSuccessListener(this, new LocationStartListener(this, locationRequest, 12))
                .addOnFailureListener(this, new GpsResolutionFailureListener(this, 0));
    }

    /**
     * Checks the operator first, then each required parameter in list order, and stops at the
     * first failure after showing one message. validateAmount false skips the amount checks
     * entirely. Optional parameters are never checked.
     */
    public final Boolean validateParameters(Boolean validateAmount) {
        ArrayList<ServiceParameter> parameters;
        Boolean isValid = true;
        // An operator counts as selected only when tvNumber passes the check against both "" and
        // "0". The circle-reset paths write "0" into the same kind of id views.
        if (!ValidationUtils.isEmptyOrZero(tvNumber, "") && !ValidationUtils.isEmptyOrZero(tvNumber, "0")) {
            parameters = serviceParameters.parameters;
            for (int i = 0; i < parameters.size(); i++) {
                ServiceParameter parameter = parameters.get(i);
                if (parameter.required.equals("1")) {
                    View child = parametersLayout.getChildAt(i);
                    EditText txtParameter = child.findViewById(R.id.txtParameter);
                    Double amount;
                    try {
                        // Text that is not a number parses as 0.0. For example "abc" or "" fails
                        // the amount rule, while "0.5" passes it.
                        amount = Double.parseDouble(txtParameter.getText().toString().trim());
                    } catch (Exception e) {
                        amount = 0.0;
                    }
                    String fieldType = parameter.fieldType;
                    String backendName = parameter.backendName;
                    String label = parameter.label;
                    // Select rows report problems by toast. A select amount is checked by its
                    // numeric text, and any other select by its hidden id, which fails on "" or
                    // "0".
                    if (fieldType.equals("select")) {
                        if (backendName.equals("amount")) {
                            if (validateAmount && amount.compareTo(0.0) <= 0) {
                                isValid = false;
                                AppUtils.showToast(this, MessageType.WARNING, ValidationUtils.buildMessage(new StringBuilder("Please select "), label, "."));
                                break;
                            }
                        } else {
                            TextView tvParameterID = child.findViewById(R.id.tvParameterID);
                            if (ValidationUtils.isEmptyOrZero(tvParameterID, "") || ValidationUtils.isEmptyOrZero(tvParameterID, "0")) {
                                isValid = false;
                                AppUtils.showToast(this, MessageType.WARNING, ValidationUtils.buildMessage(new StringBuilder("Please select "), label, "."));
                                break;
                            }
                        }
                    } else if (fieldType.equals("date")) {
                        if (FormUtils.textEquals(txtParameter, "")) {
                            isValid = false;
                            AppUtils.showToast(this, MessageType.WARNING, ValidationUtils.buildMessage(new StringBuilder("Please enter "), label, "."));
                            break;
                        }
                    } else {
                        // Plain text rows show the problem on the field itself with setError and
                        // move focus there, so the user lands on the first invalid field.
                        if (backendName.equals("amount")) {
                            if (validateAmount && amount.compareTo(0.0) <= 0) {
                                isValid = false;
                                txtParameter.setError(new StringBuilder("Please enter ").append(label).append(".").toString());
                                txtParameter.requestFocus();
                                break;
                            }
                        } else {
                            if (FormUtils.textEquals(txtParameter, "")) {
                                isValid = false;
                                txtParameter.setError(new StringBuilder("Please enter ").append(label).append(".").toString());
                                txtParameter.requestFocus();
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            isValid = false;
            AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.please_select_operator));
        }
        return isValid;
    }

    public void onProceedRechargeClick(View view) {
        // Opens ServiceConfirm under code 2001 only after validation passes, including the amount
        // check.
        if (validateParameters(true)) {
            try {
                Intent intent = new Intent(this, ServiceConfirm.class);
                intent.putExtra("service_id", serviceStatus.value);
                intent.putExtra("service_name", serviceStatus.key);
                intent.putExtra("operator_id", tvNumber.getText().toString().trim());
                intent.putExtra("operator_name", operatorNameTV.getText().toString().trim());
                intent.putExtra("operator_image", AppUtils.toPngBytes(AppUtils.findBitmap(tvNumber.getText().toString(), operators)));
                // The field values are copied into serviceParameters before it is attached. The
                // 2001 success dialog later builds its summary from these saved values.
                saveParameterValues();
                intent.putExtra("service_parameters", serviceParameters);
                if (serviceParameters.hasPlan.equals("1") || serviceParameters.hasRoffer.equals("1")) {
                    String plan = tvPlan.getText().toString().trim();
                    if (!plan.equals("")) {
                        intent.putExtra("plan", plan);
                    }
                }
                startActivityForResult(intent, 2001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onValueReceived(String response) {
        tvWalletBalance.setText(response);
    }

    /**
     * Shows every key of the bill JSON as a label and value row, in the order JSONObject.keys
     * returns them. For example the key "due_date" becomes the label "Due Date". Values longer
     * than 50 characters use bill_details_view and shorter ones bill_details_view_3. Labels
     * containing "name" or "package" show their value in bold. A JSON error stops the listing and
     * leaves planDetailsView as it was.
     */
    public final void showBillDetails(JSONObject jsonObject) {
        try {
            billLayout.removeAllViews();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String name = iterator.next(),
                        value = jsonObject.getString(name),
                        label;
                String[] splits = null;
                if (name.contains("_")) {
                    splits = name.split("_");
                } else {
                    splits = new String[]{name};
                }
                StringBuilder builder = new StringBuilder();
                for (String s : splits) {
                    if (builder.length() > 0) {
                        builder.append(" ");
                    }
                    String cap = s.substring(0, 1).toUpperCase()
                            + s.substring(1);
                    builder.append(cap);
                }
                label = builder.toString();
                View view;
                if (value.length() > 50) {
                    view = LayoutInflater.from(this).inflate(R.layout.bill_details_view,
                            null);
                } else {
                    view = LayoutInflater.from(this).inflate(R.layout.bill_details_view_3,
                            null);
                }
                TextView tvKey = view.findViewById(R.id.tvKey);
                TextView tvValue = view.findViewById(R.id.tvValue);
                if (label.toLowerCase().contains("name") ||
                        label.toLowerCase().contains("package")) {
                    tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
                tvKey.setText(label);
                tvValue.setText(value);
                billLayout.addView(view);
            }
            planDetailsView.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the add-money dialog from the server's flags, where "1" enables a channel, and gives
     * each option a click listener code from 1 to 10, plus the VPA option. Keys read with
     * getString are required, and a missing one ends everything through the JSONException catch
     * with no dialog. Keys checked with has fall back to an older key or to "".
     */
    public final void showPaymentOptions(String result) {
        final String pg_wallet_message = "pg_wallet_message",
                pg_upi_message = "pg_upi_message",
                pg_nb_message = "pg_nb_message",
                pg_cc_message = "pg_cc_message",
                pgw_debit_card = "pgw_debit_card";
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            JSONObject jsonObject = new JSONObject(result);
            Boolean upi = jsonObject.getString("upi").equals("1"),
                    upiCollect = jsonObject.getString("upi_apps").equals("1");
            String upiMessage = jsonObject.getString("upi_msg"),
                    upiAppsMessage = jsonObject.getString("upi_app_msg");
            Boolean pgwStatus = jsonObject.getString("pgw_status").equals("1"),
                    pgwNetbanking = jsonObject.getString("pgw_netbanking").equals("1"),
                    pgwUpi = jsonObject.getString("pgw_upi").equals("1");
            Boolean pgwCard;
            // The debit card flag is read from pgw_debit_card when present and from pgw_card
            // otherwise. The debit card message falls back to the general pgw_msg.
            if (jsonObject.has(pgw_debit_card)) {
                pgwCard = jsonObject.getString(pgw_debit_card).equals("1");
            } else {
                pgwCard = jsonObject.getString("pgw_card").equals("1");
            }
            Boolean pgwCreditCard = jsonObject.getString("pgw_credit_card").equals("1"),
                    pgwWallet = jsonObject.getString("pgw_wallet").equals("1");
            String pgwMessage = jsonObject.getString("pgw_msg"),
                    pgwCreditCardMessage = jsonObject.getString(jsonObject.has(pg_cc_message) ? pg_cc_message : "cc_msg"),
                    pgwCardMessage = jsonObject.has("pg_dc_message") ? jsonObject.getString("pg_dc_message") : pgwMessage,
                    pgwNetbankingMessage = jsonObject.getString(jsonObject.has(pg_nb_message) ? pg_nb_message : "nb_msg"),
                    pgwUpiMessage = jsonObject.getString(jsonObject.has(pg_upi_message) ? pg_upi_message : "pg_upi_msg"),
                    pgwWalletMessage = jsonObject.getString(jsonObject.has(pg_wallet_message) ? pg_wallet_message : "wallet_msg");
            Boolean iciciBank = jsonObject.getString("icici_bank").equals("1");
            String iciciBankMessage = jsonObject.getString("icici_bank_msg");
            Boolean collectPayRequest = jsonObject.getString("collect_pay").equals("1"),
                    creditCard = jsonObject.getString("credit_card").equals("1");
            // The credit card message gets a charges line. For example charges "1.5" appends a
            // newline, "Charges: ", the currency sign, a space and "1.5".
            String creditCardCharges = jsonObject.getString("credit_card_charges"),
                    creditCardMessage = pgwCreditCardMessage + "\nCharges: " + "\u20B9" + " " + creditCardCharges;
            // cashfree_vpa and its message are both optional. A missing flag means the VPA option
            // is hidden, and a missing message leaves the text empty.
            Boolean cashfreeVPA = jsonObject.has("cashfree_vpa") && jsonObject.getString("cashfree_vpa").equals("1");
            String cashfreeVPAMessage = "";
            if (jsonObject.has("cashfree_vpa_msg")) {
                cashfreeVPAMessage = jsonObject.getString("cashfree_vpa_msg");
            }
            String vpa = "";
            if (jsonObject.has("vpa")) {
                vpa = jsonObject.getString("vpa");
            }
            View view = LayoutInflater.from(this).inflate(R.layout.add_money_dialog_1, null);
            RoundRectView upiLayout = view.findViewById(R.id.upi_layout);
            RoundRectView bankLayout = view.findViewById(R.id.bank_layout);
            RoundRectView upiAppsLayout = view.findViewById(R.id.upi_apps_layout);
            RoundRectView iciciLayout = view.findViewById(R.id.icici_layout);
            RoundRectView collectPayLayout = view.findViewById(R.id.collect_pay_request_layout);
            RoundRectView pgUPILayout = view.findViewById(R.id.pg_upi_layout);
            RoundRectView pgCCLayout = view.findViewById(R.id.pg_cc_layout);
            RoundRectView pgDCLayout = view.findViewById(R.id.pg_dc_layout);
            RoundRectView pgNBLayout = view.findViewById(R.id.pg_nb_layout);
            RoundRectView pgWalletLayout = view.findViewById(R.id.pg_wallet_layout);
            RoundRectView vpaLayout = view.findViewById(R.id.vpa_layout);
            TextView upiMessageTV = view.findViewById(R.id.tvUPIMsg);
            TextView bankMessageTV = view.findViewById(R.id.tvBankMsg);
            TextView upiAppsMessageTV = view.findViewById(R.id.tvUPIAppMsg);
            TextView iciciBankMessageTV = view.findViewById(R.id.tvICICIMsg);
            TextView pgUPIMessageTV = view.findViewById(R.id.tvPGUPIMsg);
            TextView pgCCMessageTV = view.findViewById(R.id.tvPGCCMsg);
            TextView pgDCMessageTV = view.findViewById(R.id.tvPGDCMsg);
            TextView pgNBMessageTV = view.findViewById(R.id.tvPGNBMsg);
            TextView pgWalletMessageTV = view.findViewById(R.id.tvPGWalletMsg);
            TextView vpaMsgTV = view.findViewById(R.id.tvVPAMsg);
            upiMessageTV.setText(upiMessage);
            upiAppsMessageTV.setText(upiAppsMessage);
            iciciBankMessageTV.setText(iciciBankMessage);
            pgUPIMessageTV.setText(pgwUpiMessage);
            pgCCMessageTV.setText(creditCardMessage);
            pgDCMessageTV.setText(pgwCardMessage);
            pgNBMessageTV.setText(pgwNetbankingMessage);
            pgWalletMessageTV.setText(pgwWalletMessage);
            vpaMsgTV.setText(cashfreeVPAMessage);
            if (upi) {
                upiLayout.setVisibility(View.VISIBLE);
            } else {
                upiLayout.setVisibility(View.GONE);
            }
            if (upiCollect) {
                upiAppsLayout.setVisibility(View.VISIBLE);
            } else {
                upiAppsLayout.setVisibility(View.GONE);
            }
            if (iciciBank) {
                iciciLayout.setVisibility(View.VISIBLE);
            } else {
                iciciLayout.setVisibility(View.GONE);
            }
            if (collectPayRequest) {
                collectPayLayout.setVisibility(View.VISIBLE);
            } else {
                collectPayLayout.setVisibility(View.GONE);
            }
            // The gateway options can appear only when pgw_status is "1". Otherwise all five are
            // hidden whatever their own flags say. Credit card needs both pgw_credit_card and
            // credit_card.
            if (pgwStatus) {
                if (pgwUpi) {
                    pgUPILayout.setVisibility(View.VISIBLE);
                } else {
                    pgUPILayout.setVisibility(View.GONE);
                }
                if (pgwCreditCard && creditCard) {
                    pgCCLayout.setVisibility(View.VISIBLE);
                } else {
                    pgCCLayout.setVisibility(View.GONE);
                }
                if (pgwCard) {
                    pgDCLayout.setVisibility(View.VISIBLE);
                } else {
                    pgDCLayout.setVisibility(View.GONE);
                }
                if (pgwNetbanking) {
                    pgNBLayout.setVisibility(View.VISIBLE);
                } else {
                    pgNBLayout.setVisibility(View.GONE);
                }
                if (pgwWallet) {
                    pgWalletLayout.setVisibility(View.VISIBLE);
                } else {
                    pgWalletLayout.setVisibility(View.GONE);
                }
            } else {
                pgUPILayout.setVisibility(View.GONE);
                pgCCLayout.setVisibility(View.GONE);
                pgDCLayout.setVisibility(View.GONE);
                pgNBLayout.setVisibility(View.GONE);
                pgWalletLayout.setVisibility(View.GONE);
            }
            if (cashfreeVPA) {
                vpaLayout.setVisibility(View.VISIBLE);
            } else {
                vpaLayout.setVisibility(View.GONE);
            }
            alertDialogBuilder.setView(view);
            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            // Listeners are attached after show and receive the dialog, so a chosen option can
            // close it. bankLayout has no visibility rule here and is always shown.
            upiLayout.setOnClickListener(new PaymentOptionClickListener(this, alertDialog, 1));
            bankLayout.setOnClickListener(new PaymentOptionClickListener(this, alertDialog, 2));
            upiAppsLayout.setOnClickListener(new PaymentOptionClickListener(this, alertDialog, 3));
            iciciLayout.setOnClickListener(new PaymentOptionClickListener(this, alertDialog, 4));
            collectPayLayout.setOnClickListener(new PaymentOptionClickListener(this, alertDialog, 5));
            pgUPILayout.setOnClickListener(new PaymentOptionClickListener(this, alertDialog, 6));
            pgCCLayout.setOnClickListener(new PaymentOptionClickListener(this, alertDialog, 7));
            pgDCLayout.setOnClickListener(new PaymentOptionClickListener(this, alertDialog, 8));
            pgNBLayout.setOnClickListener(new PaymentOptionClickListener(this, alertDialog, 9));
            pgWalletLayout.setOnClickListener(new PaymentOptionClickListener(this, alertDialog, 10));
            // The VPA option has its own listener, which receives the dialog and the vpa string,
            // "" when absent.
            vpaLayout.setOnClickListener(new ActionClickListener(this, alertDialog,
                    vpa, 8));
            ViewUtils.setRipple(upiLayout, bankLayout, upiAppsLayout, iciciLayout, collectPayLayout,
                    pgUPILayout, pgCCLayout, pgDCLayout, pgNBLayout, pgWalletLayout, vpaLayout);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the add-money request with no parameters under MODE_ADD_MONEY. The reply goes through
     * onItemSelected to showPaymentOptions.
     */
    public void onAddMoneyClick(View view) {
        requestMode = MODE_ADD_MONEY;
        HashMap<String, String> params = new HashMap<>();
        u4_2 apiRequest = new u4_2(this, this, ApiUrls.ADD_MONEY, params, this, Boolean.TRUE);
        apiRequest.b();
    }
}
