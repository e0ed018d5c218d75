/*
 * Drives payment-side server calls and their replies, with the kind field choosing the role. Kind
 * 4 fetches a payment link and offers UPI apps to open it, kind 5 reads a QR collection count and
 * refreshes a QRCollectionReport, and any other kind loads a recharge summary into a
 * RechargeReport. The caller fills owner, target, source and payload through a constructor, then
 * calls sendRequest, which hands this handler to u4_2 as its SelectionListener. Replies arrive in
 * onItemSelected, which routes them to handleResponse or to the summary parser. The static
 * serviceConfirm is shared across instances: the kind-4 constructor stores the confirming screen,
 * and RedirectResponse later finishes it and clears it.
 */
package app.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.security.identity.IdentityCredential;

import androidx.appcompat.widget.u4_2;

import com.paybillnew.R;
import com.fennotro.reports.QRCollectionReport;
import com.fennotro.reports.RechargeReport;
import com.fennotro.services.Service1;
import com.fennotro.services.ServiceConfirm;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.RechargeReportHost;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;

import listener.ActivityRef;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentResponseHandler implements SelectionListener {
    // Selects which of the handler's roles this instance plays.
    public int kind;
    /**
     * Holds the Context used for resources, toasts and every request.
     */
    public Object owner;
    /**
     * The Activity given to each request. In kind 4 it is also the Activity that launches the UPI
     * chooser.
     */
    public Object target;
    /**
     * Kind 4 keeps the request URL here, kind 5 the QRCollectionReport to refresh, and the summary
     * role the RechargeReport host.
     */
    public Object source;
    /**
     * Kind 4 keeps the request parameter map here. Kind 5 and the summary role keep a Boolean flag
     * that is passed to u4_2.
     */
    public Object payload;
    /**
     * Confirming screen that waits for a redirect result. The kind-4 constructor sets it, and it
     * is cleared once a successful status finishes the screen.
     */
    public static ActivityRef serviceConfirm;

    public PaymentResponseHandler() {
        // Kind 7 has no case of its own, so this instance takes the recharge-summary branches. Its
        // fields start null and must be set before sendRequest.
        kind = 7;
    }

    // Parses an "&"-separated list of key=value pairs and reports success back to the confirming activity.
    public static void RedirectResponse(ArrayList responses) {
        String responseCode;
        ServiceConfirm confirm;
        Intent intent;
        // Only the first element is read. An empty list throws IndexOutOfBoundsException, while a
        // null string becomes a placeholder with no status pair.
        String response = (String)responses.get(0);
        if (response == null)
            response = "discard";
        String[] pairs = response.split("&");
        String status = "";
        int i = 0;
        while (i < pairs.length) {
            // Keys match "Status" in any case, and values are lowercased. Pairs without '=' are
            // skipped, and a later Status overrides an earlier one, so "txn=9&STATUS=Success"
            // gives "success".
            String[] pair = pairs[i].split("=");
            if (pair.length >= 2 && pair[0].toLowerCase().equals("Status".toLowerCase()))
                status = pair[1].toLowerCase();
            i++;
        }
        // Any other status, including none at all, leaves the screen open and keeps the static
        // reference.
        if (status.equals("success") || status.equals("submitted")) {
            responseCode = ResponseCodes.SUCCESS.toString();
            confirm = (ServiceConfirm)serviceConfirm;
            intent = new Intent((Context)confirm, Service1.class);
            intent.putExtra("Response", responseCode);
            intent.putExtra("Amount", confirm.amountField.getText().toString().trim());
            // -1 is Activity.RESULT_OK. The result carries the success code and the trimmed amount
            // the user entered.
            confirm.setResult(-1, intent);
            confirm.finish();
            // Dropping the static reference releases the finished screen.
            serviceConfirm = null;
        }
    }

    public final void handleResponse(String response) {
        Context context;
        Integer messageType;
        String message;
        switch (this.kind) {
            case 4:
                try {
                    Intent viewIntent;
                    JSONObject jsonObject = new JSONObject(response);
                    // Status "1" means the reply carries a qr_string to open. Any other status
                    // shows the server's message as an error toast.
                    if (jsonObject.getString("status").equals("1")) {
                        Uri uri = Uri.parse(jsonObject.getString("qr_string"));
                        viewIntent = new Intent();
                        viewIntent.setAction(Intent.ACTION_VIEW);
                        viewIntent.setData(uri);
                        Intent chooser = Intent.createChooser(viewIntent, ((Context)this.owner).getResources().getString(R.string.pay_with));
                        // resolveActivity checks that some app can take the chooser before it is
                        // launched with request code 0. Otherwise the user is warned that no UPI
                        // app was found.
                        if (chooser.resolveActivity(((Context)this.owner).getPackageManager()) != null) {
                            ((Activity)this.target).startActivityForResult(chooser, 0);
                            return;
                        }
                        context = (Context)this.owner;
                        messageType = MessageType.WARNING;
                        message = ((Context)this.owner).getResources().getString(R.string.no_upi_app_found);
                        AppUtils.showToast(context, messageType, message);
                        return;
                    }
                    context = (Context)this.owner;
                    messageType = MessageType.ERROR;
                    message = jsonObject.getString("message");
                    AppUtils.showToast(context, messageType, message);
                } catch (Exception exception) {
                    // Bad JSON, a missing key or a wrong owner type is only logged, so the user
                    // sees nothing.
                    exception.printStackTrace();
                }
                return;
            default:
                // count stays 0 when the reply lacks a valid count, for example "count":"abc" or
                // malformed JSON.
                int count = 0;
                try {
                    String countText = (new JSONObject(response)).getString("count");
                    try {
                        count = Integer.parseInt(countText);
                    } catch (Exception exception) {}
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                // The report is refreshed even after a parse failure, with lastItemCount set to 0.
                QRCollectionReport report = (QRCollectionReport)this.source;
                report.lastItemCount = count;
                report.fetchTransactions();
                return;
        }
    }

    public final void sendRequest() {
        switch (this.kind) {
            case 5:
                // Count request: fixed URL, no parameters, and the payload used as the Boolean
                // flag.
                new u4_2((Context)this.owner, (Activity)this.target, ApiUrls.QR_COLLECTION_COUNT, new HashMap<Object, Object>(), this, (Boolean)this.payload).b();
                return;
            case 4:
                // Kind 4 posts the caller's URL and parameters, with the flag forced to TRUE.
                new u4_2((Context)this.owner, (Activity)this.target, (String)this.source, (HashMap)this.payload, this, Boolean.TRUE).b();
                return;
            default:
                // Kinds other than 4 and 5, including 7 and 1, request the recharge summary.
                new u4_2((Context)this.owner, (Activity)this.target, ApiUrls.RECHARGE_SUMMARY, new HashMap<Object, Object>(), this, (Boolean)this.payload).b();
                return;
        }
    }

    @Override
    public final void onItemSelected(String response, boolean hasError) {
        switch (this.kind) {
            // Replies flagged as errors are dropped silently in every role.
            case 4:
                if (!hasError)
                    handleResponse(response);
                return;
            case 5:
                if (!hasError)
                    handleResponse(response);
                return;
            default:
                if (!hasError)
                    try {
                        // Every key is read with getString or getJSONObject, so one missing key
                        // aborts the whole summary and nothing is shown.
                        JSONObject summary = new JSONObject(response);
                        JSONObject currentMonth = summary.getJSONObject("current_month_recharge");
                        String currentMonthAmount = currentMonth.getString("amount");
                        String currentMonthCount = currentMonth.getString("r_count");
                        BigDecimal currentMonthTotal;
                        try {
                            // An amount that is not a number counts as zero instead of aborting
                            // the summary.
                            currentMonthTotal = new BigDecimal(currentMonthAmount);
                        } catch (Exception exception) {
                            currentMonthTotal = BigDecimal.ZERO;
                        }
                        JSONObject today = summary.getJSONObject("todays_recharge");
                        String todayAmount = today.getString("amount");
                        String todayCount = today.getString("r_count");
                        BigDecimal todayTotal;
                        try {
                            todayTotal = new BigDecimal(todayAmount);
                        } catch (Exception exception) {
                            todayTotal = BigDecimal.ZERO;
                        }
                        JSONObject yesterday = summary.getJSONObject("yesterdays_recharge");
                        String yesterdayAmount = yesterday.getString("amount");
                        String yesterdayCount = yesterday.getString("r_count");
                        BigDecimal yesterdayTotal;
                        try {
                            yesterdayTotal = new BigDecimal(yesterdayAmount);
                        } catch (Exception exception) {
                            yesterdayTotal = BigDecimal.ZERO;
                        }
                        String commission = summary.getString("commission");
                        BigDecimal commissionTotal;
                        try {
                            commissionTotal = new BigDecimal(commission);
                        } catch (Exception exception) {
                            commissionTotal = BigDecimal.ZERO;
                        }
                        JSONObject lastMonth = summary.getJSONObject("last_month_recharge");
                        String lastMonthAmount = lastMonth.getString("amount");
                        String lastMonthCount = lastMonth.getString("r_count");
                        BigDecimal lastMonthTotal;
                        try {
                            lastMonthTotal = new BigDecimal(lastMonthAmount);
                        } catch (Exception exception) {
                            lastMonthTotal = BigDecimal.ZERO;
                        }
                        RechargeReportHost rechargeReportHost = (RechargeReportHost)this.source;
                        // Each total is rounded to two places, half-up, for display: "12.345"
                        // becomes "12.35" and "7" becomes "7.00". Counts pass through as raw
                        // strings.
                        String commissionText = commissionTotal.setScale(2, RoundingMode.HALF_UP).toPlainString();
                        String todayText = todayTotal.setScale(2, RoundingMode.HALF_UP).toPlainString();
                        String yesterdayText = yesterdayTotal.setScale(2, RoundingMode.HALF_UP).toPlainString();
                        String currentMonthText = currentMonthTotal.setScale(2, RoundingMode.HALF_UP).toPlainString();
                        String lastMonthText = lastMonthTotal.setScale(2, RoundingMode.HALF_UP).toPlainString();
                        ((RechargeReport)rechargeReportHost).setSummary(commissionText, todayText, todayCount, yesterdayText, yesterdayCount, currentMonthText, currentMonthCount, lastMonthText, lastMonthCount);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                return;
        }
    }

    /**
     * The crypto-object constructors set kind 1 and put the object in one field: an
     * IdentityCredential in payload, a Signature in owner, a Cipher in target and a Mac in source.
     */
    public PaymentResponseHandler(IdentityCredential identityCredential) {
        kind = 1;
        owner = null;
        target = null;
        source = null;
        this.payload = identityCredential;
    }

    /**
     * Both screen arguments and the callback are ServiceConfirm. The callback becomes the shared
     * static screen for RedirectResponse and replaces any earlier one.
     */
    public PaymentResponseHandler(ServiceConfirm context, ServiceConfirm activity, String url, HashMap params, ServiceConfirm callback) {
        kind = 4;
        this.owner = context;
        this.target = activity;
        this.source = url;
        this.payload = params;
        PaymentResponseHandler.serviceConfirm = callback;
    }

    /**
     * Stores its arguments as given, with no checks. The caller must match each field's type to
     * the chosen kind, or the casts in sendRequest and the reply handlers fail.
     */
    public PaymentResponseHandler(Object owner, Object target, Object source, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.source = source;
        this.payload = payload;
    }

    public PaymentResponseHandler(Signature signature) {
        kind = 1;
        this.owner = signature;
        target = null;
        source = null;
        payload = null;
    }

    public PaymentResponseHandler(Cipher cipher) {
        kind = 1;
        owner = null;
        this.target = cipher;
        source = null;
        payload = null;
    }

    public PaymentResponseHandler(Mac mac) {
        kind = 1;
        owner = null;
        target = null;
        this.source = mac;
        payload = null;
    }
}
