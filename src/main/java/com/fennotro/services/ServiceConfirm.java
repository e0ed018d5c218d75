/*
 * Shows a confirmation screen for a service payment and submits it. onCreate reads the service,
 * operator, parameter, optional plan and optional bill data from the launching intent. It turns
 * them into read-only rows plus an amount field. onConfirmClick checks the amount, optionally
 * routes through the PIN screen and then calls submitPayment, which either runs WorkHelper or
 * calls finishWithResult. buildRequestParams reads the shared state (checkToken, billDetails, the
 * promocode id view, the amount field) that earlier steps set. showPaymentMenu, onValueReceived
 * and the NONE branch of onActivityResult are callbacks in the payment flow, and the last of these
 * forwards results to PaymentResponseHandler.
 */
package com.fennotro.services;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.x_2;

import app.payment.PaymentResponseHandler;
import app.payment.WorkHelper;
import app.payment.AccountCheckTask;

import app.gateway.PaymentMenuCallback;

import app.util.UtilsKt;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.paybillnew.R;
import com.fennotro.EnterPIN;

import app.failures.DialogClickListener;
import app.failures.ServiceConfirmClickListener;
import app.failures.ServiceConfig;
import app.failures.ServiceParameter;

import app.errors.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import listener.ActivityRef;

import app.util2.ApiUrls;
import app.util2.ActionClickListener;
import app.util2.AppUtils;
import app.util2.ResponseCode;
import app.util2.StringCallback;

import org.json.JSONObject;

public class ServiceConfirm extends AppCompatActivity implements StringCallback, PaymentMenuCallback, ActivityRef {
    public static final int NONE = 0;
    public ImageView operatorImage, removePromocodeButton;
    public TextView operatorNameView, applyPromocodeView, promocodeIdView, promocodeView, promocodeDescriptionView;
    public LinearLayout parametersLayout, promocodeLayout, billDetailsLayout, billLayout;
    public EditText amountField;
    public Button confirmButton;
    /**
     * checkToken starts as "1" and is overwritten by submitPayment: "0" when no PIN is required,
     * "1" after a successful PIN check. amount holds the value from onValueReceived, which
     * showPaymentMenu displays.
     */
    public String serviceId, serviceName, operatorId, operatorName, plan = null, checkToken = "1", amount = "0.00";
    public ServiceConfig serviceParameters;
    /**
     * Stays null unless the intent carries a "bill" extra that parses; buildRequestParams adds
     * bill_details only when it is non-null.
     */
    public JSONObject billDetails = null;

    @Override
    public final void showPaymentMenu(Boolean isUPI, Boolean isWallet) {
        // Captures the amount most recently stored by onValueReceived so the menu shows that value
        // rather than the amount field's text.
        final String amt = amount;
        AlertDialog.Builder builder = new AlertDialog.Builder(ServiceConfirm.this);
        View itemLayout = LayoutInflater.from(this).inflate(R.layout.payment_menu, null);

        RoundRectView walletLayout = itemLayout.findViewById(R.id.wallet_layout);
        RoundRectView UPILayout = itemLayout.findViewById(R.id.upi_layout);
        TextView tvWallet = itemLayout.findViewById(R.id.tvWallet);
        TextView tvWalletBalance = itemLayout.findViewById(R.id.tvWalletBalance);

        // The wallet row is always shown; only the UPI row depends on the flag, and isWallet is
        // not read.
        if (isUPI) UPILayout.setVisibility(View.VISIBLE);
        else UPILayout.setVisibility(View.GONE);

        tvWallet.setText(String.format(getResources().getString(R.string.app_name_wallet), getResources().getString(R.string.app_name)));
        tvWalletBalance.setText(amt);

        builder.setView(itemLayout);
        Dialog dialog = builder.create();

        // A colour of 0 makes the window background fully transparent, so only the inflated
        // layout's own shape is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();

        // Listeners are attached after show() and both receive the dialog instance.
        walletLayout.setOnClickListener(new ActionClickListener(ServiceConfirm.this, dialog, tvWalletBalance, 9));
        UPILayout.setOnClickListener(new DialogClickListener(3, ServiceConfirm.this, dialog));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 9874 is the PIN screen started by onConfirmClick; only a true "Status"
        // extra continues, submitting with checkToken "1".
        if (requestCode == 9874 && resultCode == RESULT_OK && data != null) {
            Boolean status = data.getBooleanExtra("Status", false);
            if (status) {
                submitPayment("1");
            }
        } else if (requestCode == 1234) {
            // Fills the promocode views from the returned extras and swaps the "apply" link for
            // the applied-promocode block; buildRequestParams later reads promocodeIdView's text.
            if (resultCode == RESULT_OK && data != null) {
                String promocodeID = data.getStringExtra("promocode_id");
                String promocode = data.getStringExtra("promocode");
                String promocodeDescription = data.getStringExtra("description");
                promocodeIdView.setText(promocodeID);
                promocodeView.setText(promocode);
                promocodeDescriptionView.setText(promocodeDescription);
                promocodeLayout.setVisibility(View.VISIBLE);
                applyPromocodeView.setVisibility(View.GONE);
            }
        } else if (requestCode == NONE) {
            // Result code 11 is accepted alongside RESULT_OK. Missing data still produces a
            // one-element list containing "nothing", so the handler always gets exactly one entry.
            if (resultCode == RESULT_OK || resultCode == 11) {
                if (data != null) {
                    String result = data.getStringExtra("response");
                    ArrayList<String> payResponse = new ArrayList<String>();
                    payResponse.add(result);
                    PaymentResponseHandler.RedirectResponse(payResponse);
                } else {
                    ArrayList<String> payResponse = new ArrayList<String>();
                    payResponse.add("nothing");
                    PaymentResponseHandler.RedirectResponse(payResponse);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_confirm);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setTitle(R.string.confirmation);

        operatorImage = findViewById(R.id.ivOperator);
        operatorNameView = findViewById(R.id.tvOperator);
        parametersLayout = findViewById(R.id.parametersLayout);
        amountField = findViewById(R.id.txtAmount);
        applyPromocodeView = findViewById(R.id.tvApplyPromocode);
        promocodeLayout = findViewById(R.id.promocode_layout);
        promocodeIdView = findViewById(R.id.tvPromocodeID);
        promocodeView = findViewById(R.id.tvPromocode);
        removePromocodeButton = findViewById(R.id.ivRemove);
        promocodeDescriptionView = findViewById(R.id.tvPromocodeDescription);
        confirmButton = findViewById(R.id.btnConfirm);
        billDetailsLayout = findViewById(R.id.billDetailsLayout);
        billLayout = findViewById(R.id.billLayout);

        // The promocode and bill blocks start hidden; later steps show them only when there is
        // content.
        applyPromocodeView.setPaintFlags(8);
        promocodeLayout.setVisibility(View.GONE);
        billDetailsLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        // All six extras must be present; otherwise every view stays empty and only the click
        // listeners below are set.
        if (intent.hasExtra("service_id") && intent.hasExtra("service_name") && intent.hasExtra("operator_id")
                && intent.hasExtra("operator_name") && intent.hasExtra("operator_image")
                && intent.hasExtra("service_parameters")) {
            serviceId = intent.getStringExtra("service_id");
            serviceName = intent.getStringExtra("service_name");
            operatorId = intent.getStringExtra("operator_id");
            operatorName = intent.getStringExtra("operator_name");
            serviceParameters = (ServiceConfig) intent.getSerializableExtra("service_parameters");
            byte[] byteArray = intent.getByteArrayExtra("operator_image");
            if (intent.hasExtra("plan")) {
                plan = intent.getStringExtra("plan");
            }

            getSupportActionBar().setTitle(serviceName);
            // A missing byte array clears the image instead of calling decodeByteArray.
            operatorImage.setImageBitmap((byteArray != null) ? BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length) : null);
            operatorNameView.setText(operatorName);

            // One try covers the whole loop and the plan row. A malformed select value therefore
            // stops the remaining rows and the plan row, but the method continues after the catch.
            try {
                ArrayList<ServiceParameter> parameters = serviceParameters.parameters;
                parametersLayout.removeAllViews();
                for (int i = 0; i < parameters.size(); i++) {
                    ServiceParameter parameter = parameters.get(i);
                    // The parameter named "amount" goes into amountField instead of becoming a
                    // row.
                    if (!parameter.name.equals("amount")) {
                        String type = parameter.type;
                        View view = LayoutInflater.from(this).inflate(R.layout.service_confirm_view, null);
                        TextView tvParameterLabel = view.findViewById(R.id.tvParameterLabel);
                        TextView tvParameter = view.findViewById(R.id.tvParameter);

                        tvParameterLabel.setText(parameter.label);
                        // A select value is a JSON object whose "value" is displayed here, while
                        // buildRequestParams sends its "key".
                        if (type.equals("select")) {
                            JSONObject jsonSelectTag = new JSONObject(parameter.value);
                            tvParameter.setText(jsonSelectTag.getString("value"));
                        } else if (type.equals("hidden")) {
                            tvParameter.setText(parameter.value);
                            // Hidden parameters are still added to the layout and still sent by
                            // buildRequestParams; they are just not visible.
                            view.setVisibility(View.GONE);
                        } else {
                            tvParameter.setText(parameter.value);
                        }
                        parametersLayout.addView(view);
                    } else {
                        String type = parameter.type;
                        if (type.equals("select")) {
                            JSONObject jsonSelectTag = new JSONObject(parameter.value);
                            amountField.setText(jsonSelectTag.getString("value"));
                            // A select amount cannot be typed into; tapping the field goes through
                            // DialogClickListener instead.
                            amountField.setFocusable(false);
                            amountField.setOnClickListener(new DialogClickListener(2, ServiceConfirm.this, parameter));
                        } else {
                            amountField.setText(parameter.value);
                        }
                    }
                }

                // The plan row, if any, is always appended after all parameter rows.
                if (plan != null) {
                    View view = LayoutInflater.from(this).inflate(R.layout.service_confirm_view, null);
                    TextView tvParameterLabel = view.findViewById(R.id.tvParameterLabel);
                    TextView tvParameter = view.findViewById(R.id.tvParameter);

                    tvParameterLabel.setText(R.string.plan);
                    tvParameter.setText(plan);
                    parametersLayout.addView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only the exact string "1" enables the feature; any other value hides it. The same
            // applies to amountEditable below.
            if (serviceParameters.promocodeEnabled.equals("1")) {
                applyPromocodeView.setVisibility(View.VISIBLE);
            } else {
                applyPromocodeView.setVisibility(View.GONE);
            }

            if (serviceParameters.amountEditable.equals("1")) {
                amountField.setEnabled(true);
            } else {
                amountField.setEnabled(false);
            }

            // Each key of the bill JSON becomes one row in billLayout.
            if (intent.hasExtra("bill")) {
                try {
                    String value;
                    billLayout.removeAllViews();
                    billDetails = new JSONObject(intent.getStringExtra("bill"));
                    Iterator<String> iterator = billDetails.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        value = billDetails.getString(key);

                        String[] keyValues;
                        if (key.contains("_")) {
                            keyValues = key.split("_");
                        } else {
                            keyValues = new String[]{key};
                        }

                        // Turn "snake_case" keys into capitalized, space separated labels
                        StringBuilder builder = new StringBuilder();
                        // Example: "due_date" splits into "due" and "date" and becomes "Due Date".
                        // An empty segment, such as the one between two underscores, makes
                        // substring throw, and the catch below ends the remaining rows.
                        for (String k : keyValues) {
                            if (builder.length() > 0) {
                                builder.append(" ");
                            }
                            builder.append(k.substring(0, 1).toUpperCase()).append(k.substring(1));
                        }
                        key = builder.toString();

                        View view;
                        // Values longer than 50 characters use bill_details_view; shorter ones use
                        // bill_details_view_3.
                        if (value.length() > 50) {
                            view = LayoutInflater.from(this).inflate(R.layout.bill_details_view, null);
                        } else {
                            view = LayoutInflater.from(this).inflate(R.layout.bill_details_view_3, null);
                        }
                        TextView tvKey = view.findViewById(R.id.tvKey);
                        TextView tvValue = view.findViewById(R.id.tvValue);
                        // The check runs on the converted label, ignoring case, so "customer_name"
                        // becomes "Customer Name" and its value is shown in bold.
                        if (key.toLowerCase().contains("name") || key.toLowerCase().contains("package")) {
                            tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                        tvKey.setText(key);
                        tvValue.setText(value);

                        billLayout.addView(view);

                        // The comparison uses the converted label. The key "amount" becomes
                        // "Amount" and overwrites amountField, but "bill_amount" becomes "Bill
                        // Amount" and does not.
                        if (key.equalsIgnoreCase("amount")) {
                            amountField.setText(value);
                        }
                    }

                    // NONE is 0 here, so the bill block is shown only once at least one row was
                    // added.
                    if (billLayout.getChildCount() > NONE) {
                        billDetailsLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Both controls share one listener class and are distinguished by the second argument.
        applyPromocodeView.setOnClickListener(new ServiceConfirmClickListener(this, NONE));
        removePromocodeButton.setOnClickListener(new ServiceConfirmClickListener(this, 1));

        ViewUtils.applyClickEffect(confirmButton, applyPromocodeView, removePromocodeButton);
    }

    /**
     * Builds the request map, passing every value through AppUtils.encode: four fixed keys, then
     * one entry per service parameter keyed by its name, then optional bill_details. If anything
     * throws, the catch returns whatever entries were added before the failure.
     */
    public final HashMap buildRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("service_type", AppUtils.encode(serviceId));
            params.put("operator_id", AppUtils.encode(operatorId));
            // Taken from the view's text, so it reflects whichever promocode onActivityResult last
            // displayed.
            params.put("promocode_id", AppUtils.encode(promocodeIdView.getText().toString().trim()));
            params.put("checkToken", AppUtils.encode(checkToken));

            ArrayList<ServiceParameter> parameters = serviceParameters.parameters;
            for (int i = 0; i < parameters.size(); i++) {
                ServiceParameter parameter = parameters.get(i);
                // This local named amount holds the parameter's name and shadows the amount field.
                String amount = parameter.name;
                String type = parameter.type;
                if (amount.equals("amount")) {
                    // The amount comes from the field, not from parameter.value, so edits by the
                    // user or a bill "amount" are what get sent.
                    params.put(parameter.name, AppUtils.encode(amountField.getText().toString().trim()));
                } else {
                    if (type.equals("select")) {
                        JSONObject jsonSelectTag = new JSONObject(parameter.value);
                        params.put(parameter.name, AppUtils.encode(jsonSelectTag.getString("key")));
                    } else if (type.equals("date")) {
                        // Date values are converted using the parameter's own format string before
                        // encoding.
                        String reformattedDate = UtilsKt.reformatDate(parameter.format, parameter.value);
                        params.put(parameter.name, AppUtils.encode(reformattedDate));
                    } else {
                        params.put(parameter.name, AppUtils.encode(parameter.value));
                    }
                }
            }

            if (billDetails != null) {
                params.put("bill_details", AppUtils.encode(billDetails.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Stores the token for buildRequestParams before either branch runs.
     */
    public final void submitPayment(String checkTokenValue) {
        checkToken = checkTokenValue;

        // App codes starting with "CT" go through WorkHelper; every other code submits directly
        // through finishWithResult.
        if (AppUtils.appInfo.code.startsWith("CT")) {
            new WorkHelper(this, this, this, true,
                    5).execute();
        } else {
            finishWithResult();
        }
    }

    @Override
    public final void onValueReceived(String amount) {
        this.amount = amount;
        // Requests ApiUrls.PAYMENT_OPTIONS with an empty parameter map through x_2, passing this
        // activity.
        new x_2(this, this, ApiUrls.PAYMENT_OPTIONS, new HashMap<>(), this, true, 11).d();
    }

    public void onConfirmClick(View view) {
        Double totalAmount;
        try {
            // An empty or non-numeric entry falls back to 0. For example, "abc" becomes 0.0 and is
            // rejected below, "0.00" is also rejected, and "10" passes.
            totalAmount = Double.parseDouble(amountField.getText().toString().trim());
        } catch (Exception e) {
            totalAmount = 0.00;
        }

        if (totalAmount.compareTo(0.0) <= 0) {
            amountField.setError(getResources().getString(R.string.please_enter_amount));
            amountField.requestFocus();
        } else {
            SharedPreferences sharedpreferences = getSharedPreferences("pin_pref", Context.MODE_PRIVATE);
            // A missing validate_pin preference counts as false, so the PIN screen is skipped.
            Boolean is_validate_pin = sharedpreferences.contains("validate_pin") ? sharedpreferences.getBoolean("validate_pin", false) : false;

            if (is_validate_pin) {
                Intent pinIntent = new Intent(ServiceConfirm.this, EnterPIN.class);
                pinIntent.putExtra("isRecharge", true);
                pinIntent.putExtra("ServiceType", serviceId);
                // Request code 9874 is matched in onActivityResult, which submits only when the
                // PIN screen reports success.
                startActivityForResult(pinIntent, 9874);
            } else {
                submitPayment("0");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when it still points to this instance, so a reference
        // to a newer instance is left in place.
        if (PaymentResponseHandler.serviceConfirm == this) {
            PaymentResponseHandler.serviceConfirm = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Builds the parameters, sends them to ApiUrls.SERVICE_REQUEST, then returns
     * ResponseCode.code06 and the trimmed amount to the caller with RESULT_OK. If any step throws,
     * the activity stays open.
     */
    public final void finishWithResult() {
        try {
            HashMap<String, String > params = buildRequestParams();
            new AccountCheckTask(this, ApiUrls.SERVICE_REQUEST, params, 26, 0).send();
            // The result is set and the activity finished after send() returns.
            Intent intent = new Intent(ServiceConfirm.this, Service1.class);
            intent.putExtra("Response", ResponseCode.code06.toString());
            intent.putExtra("Amount", amountField.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
