package androidx.appcompat.widget;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.capture.CaptureCallback;
import app.gateway.PaymentMenuCallback;
import app.util2.AppUtils;
import app.util2.FiveStringCallback;
import app.util2.MessageType;
import app.util2.Option;
import app.util2.QRCollectionRecord;
import app.util2.SelectionListener;
import common.TransactionListListener;
import instpay.BeneficiaryResultListener;
import beneficiary.InstPayBeneficiary;
import onboarding.OnboardingListener;
import payment.PaymentCallback;
import payment.TokenCallback;
import payment.VpaCallback;
import util.ListResponseListener;

/**
 * A request whose reply is read into a typed callback; the mode says how. d() sends the already
 * encrypted params to the url as u4_2 does (same session values, loader, error handling); the
 * reply's data then reaches the listener:
 * <ul>
 *   <li>2: a JSON array of banks {bank_id, name} → Option items → ListResponseListener;</li>
 *   <li>3: {status, data: [records]} → QRCollectionRecord items → TransactionListListener;</li>
 *   <li>4: {status, data: {retailer_id, retailer_name, display_id, business_name, profile_image}}
 *       → FiveStringCallback;</li>
 *   <li>5: {status, data: {count, flag, amount}} → CaptureCallback;</li>
 *   <li>6: {status, message, data: {remitter_id, name, mobile, total_limit, used_limit,
 *       remaining_limit, imps_status, neft_status, beneficiaries: [...]}} →
 *       BeneficiaryResultListener (the status is the remitter's state code);</li>
 *   <li>7: {status, data: {partner_id, api_key, merchant_code}} → OnboardingListener;</li>
 *   <li>8: {status, data: {app_id, order_id, notify_url, token, environment}} → PaymentCallback;</li>
 *   <li>9: {status, token} → TokenCallback;</li>
 *   <li>10: {status, vpa} → VpaCallback;</li>
 *   <li>11: {status, data}: whether status is "1" and whether data is "1" → PaymentMenuCallback.</li>
 * </ul>
 * A reply whose status is not "1" shows its message; a failed request (already reported to the
 * user by the request path) gives the listener nothing.
 */
public final class x_2 implements SelectionListener {
    public final Context context;
    public final Activity activity;
    public final String url;
    public final HashMap params;
    public final Object listener;
    public final Boolean showLoader;
    public final int mode;

    public x_2(Context context, Activity activity, String url, HashMap params, Object listener, Boolean showLoader, int mode) {
        this.context = context;
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.listener = listener;
        this.showLoader = showLoader;
        this.mode = mode;
    }

    public final void d() {
        new u4_2(context, activity, url, params, this, showLoader).b();
    }

    @Override
    public final void onItemSelected(String data, boolean isError) {
        if (isError) {
            return;
        }
        try {
            if (mode == 2) {
                JSONArray banks = new JSONArray(data);
                ArrayList list = new ArrayList();
                for (int i = 0; i < banks.length(); i++) {
                    JSONObject bank = banks.getJSONObject(i);
                    list.add(new Option(bank.getString("bank_id"), bank.getString("name")));
                }
                ((ListResponseListener) listener).onListReceived(list);
                return;
            }
            JSONObject reply = new JSONObject(data);
            if (mode == 6) {
                readRemitter(reply);
                return;
            }
            if (!reply.getString("status").equals("1") && mode != 11) {
                showMessage(reply);
                return;
            }
            switch (mode) {
                case 3: {
                    JSONArray records = reply.getJSONArray("data");
                    ArrayList list = new ArrayList();
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject record = records.getJSONObject(i);
                        list.add(new QRCollectionRecord(record.getString("transaction_id"), record.getString("customer_name"),
                                record.getString("business_name"), record.getString("display_id"), record.getString("amount"),
                                record.getString("transaction_date"), record.getString("upi_reference_number"),
                                record.isNull("status") ? null : record.getString("status")));
                    }
                    ((TransactionListListener) listener).showEntries(list);
                    return;
                }
                case 4: {
                    JSONObject retailer = reply.getJSONObject("data");
                    ((FiveStringCallback) listener).onResult(retailer.getString("retailer_id"), retailer.getString("retailer_name"),
                            retailer.getString("display_id"), retailer.getString("business_name"), retailer.getString("profile_image"));
                    return;
                }
                case 5: {
                    JSONObject values = reply.getJSONObject("data");
                    ((CaptureCallback) listener).onResult(values.optInt("count", 0), values.optBoolean("flag", false), values.optDouble("amount", 0.0));
                    return;
                }
                case 7: {
                    JSONObject partner = reply.getJSONObject("data");
                    ((OnboardingListener) listener).startOnboarding(partner.getString("partner_id"), partner.getString("api_key"), partner.getString("merchant_code"));
                    return;
                }
                case 8: {
                    JSONObject order = reply.getJSONObject("data");
                    ((PaymentCallback) listener).startCashfreePayment(order.getString("app_id"), order.getString("order_id"),
                            order.getString("notify_url"), order.getString("token"), order.getString("environment"));
                    return;
                }
                case 9:
                    ((TokenCallback) listener).onTokenReceived(reply.getString("token"));
                    return;
                case 10:
                    ((VpaCallback) listener).onVpaReceived(reply.getString("vpa"));
                    return;
                case 11:
                    ((PaymentMenuCallback) listener).showPaymentMenu(reply.getString("status").equals("1"), reply.optString("data").equals("1"));
                    return;
                default:
                    throw new IllegalStateException("No reply of mode " + mode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readRemitter(JSONObject reply) throws Exception {
        String status = reply.getString("status");
        String message = reply.optString("message");
        JSONObject remitter = reply.optJSONObject("data");
        if (remitter == null) {
            remitter = new JSONObject();
        }
        ArrayList beneficiaries = new ArrayList();
        JSONArray list = remitter.optJSONArray("beneficiaries");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject beneficiary = list.getJSONObject(i);
                beneficiaries.add(new InstPayBeneficiary(beneficiary.getString("id"), beneficiary.getString("bene_name"),
                        beneficiary.getString("customer_mobile"), beneficiary.getString("account_number"),
                        beneficiary.getString("bank"), beneficiary.getString("ifsc")));
            }
        }
        ((BeneficiaryResultListener) listener).onBeneficiariesLoaded(status, remitter.optString("remitter_id"), message,
                remitter.optString("name"), remitter.optString("mobile"), remitter.optString("total_limit"),
                remitter.optString("used_limit"), remitter.optString("remaining_limit"), beneficiaries,
                remitter.optString("imps_status"), remitter.optString("neft_status"));
    }

    private void showMessage(JSONObject reply) {
        String message = reply.optString("message");
        if (!message.isEmpty()) {
            AppUtils.showToast(context, MessageType.ERROR, message);
        }
    }
}
