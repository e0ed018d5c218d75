/*
 * Sends one of three server requests and turns the reply into app state or on-screen rows, with
 * the integer mode choosing both the endpoint and how the reply is parsed. Mode 5 asks for the
 * balance, mode 6 for recent recharges, and any other mode for the user profile. The four Object
 * slots are read differently in each mode: holder and context become the Context and Activity for
 * the request, map is either a Boolean flag or the request parameters, and list is whatever
 * receives the parsed result. Only the five-argument constructor fills the slots; the other
 * constructors set mode alone and leave them null.
 */
package app.payment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.u4_2;

import app.util2.ActionClickListener;
import app.util2.AppUtils;
import app.util2.ApiUrls;
import app.util2.BooleanCallback2;
import app.util2.SelectionListener;
import app.util2.StringCallback;
import app.util2.TransactionStatus;
import app.util2.UserProfile;

import com.paybillnew.R;
import com.fennotro.services.Service1;

import app.errors.ViewUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SelectionListener so the instance that builds a request can pass itself as the
 * listener argument, and onItemSelected decodes the reply with the same mode switch that execute
 * used.
 */
public final class WorkHelper implements SelectionListener {

    /**
     * Cast to Context whenever a request is built.
     */
    public Object holder;

    /**
     * Cast to Activity whenever a request is built.
     */
    public Object context;

    /**
     * Result receiver: a StringCallback in mode 5, a Service1 screen in mode 6, and a
     * BooleanCallback2 in every other mode.
     */
    public Object list;

    /**
     * Modes 5 and the default branch: a Boolean passed as the request's last argument. Mode 6: the
     * HashMap of request parameters.
     */
    public Object map;

    // Selects which role this instance plays and how the four slots above are used.
    public int mode;

    /**
     * Mode 9 is not 5 or 6, so this instance takes the profile branch in both switches while all
     * four slots stay null.
     */
    public WorkHelper() {
        this(9, 0);
    }

    /**
     * Builds a u4_2 from the slots, the mode's endpoint and this as listener, then calls b() on
     * it.
     */
    public final void execute() {
        switch (mode) {
            case 5:
                // The balance request sends an empty parameter map and takes its flag from map.
                new u4_2((Context)holder, (Activity)context, ApiUrls.BALANCE, new HashMap(), this, (Boolean)map).b();
                return;
            case 6:
                // The recent-recharges request sends map as its parameters and always passes FALSE
                // as the flag.
                new u4_2((Context)holder, (Activity)context, ApiUrls.RECENT_RECHARGES, (HashMap)map, this, Boolean.FALSE).b();
                return;
            default: {
                // The profile request is used for every other mode and sends no parameters.
                HashMap params = new HashMap<>();
                new u4_2((Context)holder, (Activity)context, ApiUrls.PROFILE, params, this, (Boolean)map).b();
                return;
            }
        }
    }

    /**
     * The same requests as execute(); callers that start the profile fetch use this name.
     */
    public final void start() {
        // Delegates to execute, so the endpoint still depends on mode.
        execute();
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        switch (mode) {
            case 5: {
                String balance;
                // A missing or unparsable balance field prints the trace and returns, so the
                // StringCallback is never called.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    balance = jsonObject.getString("balance");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                BigDecimal amount;
                // A balance string that is not a number is reported as zero instead of ending
                // handling.
                try {
                    amount = new BigDecimal(balance);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                // Rounds half-up to two decimals: "12.345" becomes "12.35" and "7" becomes "7.00".
                String formatted = amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
                ((StringCallback) list).onValueReceived(formatted);
                return;
            }

            case 6: {
                // Error replies return before the section is cleared, so the rows already shown
                // stay in place.
                if (!isError) {
                    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();

                    // Parsing stops at the first bad entry; the entries read so far are still shown.
                    try {
                        // A body that is not a JSON array leaves the list empty, and the section
                        // below is still cleared.
                        JSONArray jsonArray = new JSONArray(response);

                        // Every field read here is required; a missing one throws out of the loop
                        // and drops this entry and all entries after it.
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String operatorId = jsonObject.getString("operator_id");
                            String operatorName = jsonObject.getString("operator_name");
                            String number = jsonObject.getString("number");
                            String amount = jsonObject.getString("recharge_amount");
                            String rechargeDate = jsonObject.getString("recharge_date");
                            String status = jsonObject.getString("status");
                            String rechargeId = jsonObject.getString("recharge_id");
                            String operatorImage = jsonObject.getString("icon");

                            BigDecimal rechargeAmount;
                            try {
                                rechargeAmount = new BigDecimal(amount);
                            } catch (Exception e) {
                                rechargeAmount = BigDecimal.ZERO;
                            }

                            // stripTrailingZeros drops redundant decimals: "50.00" becomes "50"
                            // and "49.50" becomes "49.5".
                            String amountText = rechargeAmount.stripTrailingZeros().toPlainString();
                            SimpleDateFormat convertFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                            // The server time is parsed on a 24-hour clock and shown on a 12-hour
                            // clock with a day-period marker, so hour 13 is shown as 01. An
                            // unparsable time throws ParseException, which the outer catch
                            // handles, ending the loop.
                            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(rechargeDate);
                            HashMap<String, String> item = new HashMap<>();
                            item.put("operator_id", operatorId);
                            item.put("operator", operatorName);
                            item.put("number", number);
                            item.put("amount", amountText);
                            item.put("date", convertFormat.format(date));
                            item.put("status", status);
                            item.put("recharge_id", rechargeId);
                            item.put("operator_image", operatorImage);
                            arrayList.add(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Service1 service = (Service1) list;
                    // The layout is cleared before rows are added, so a repeated reply replaces
                    // the rows instead of appending to them.
                    service.recentRechargeLayout.removeAllViews();

                    for (int i = 0; i < arrayList.size(); ++i) {
                        // Dividers go only between rows, so n rows get n-1 dividers.
                        if (i > 0) {
                            View divider = LayoutInflater.from(service).inflate(R.layout.divider, null);
                            service.recentRechargeLayout.addView(divider);
                        }

                        View rowView = LayoutInflater.from(service).inflate(R.layout.recent_recharge_view, null);
                        ImageView imageView = rowView.findViewById(R.id.ivOperator);
                        TextView tvNumber = rowView.findViewById(R.id.tvNumber);
                        TextView tvRechargeAmount = rowView.findViewById(R.id.tvRechargeAmount);
                        TextView tvRechargeDate = rowView.findViewById(R.id.tvRechargeDate);
                        TextView tvStatus = rowView.findViewById(R.id.tvStatus);
                        HashMap item = (HashMap)arrayList.get(i);
                        String rechargeId = (String)item.get("recharge_id");
                        String operatorId = (String)item.get("operator_id");
                        AppUtils.loadImage(service, imageView, (String)item.get("operator_image"));
                        tvNumber.setText((CharSequence)item.get("number"));
                        tvRechargeAmount.setText((CharSequence)item.get("amount"));
                        tvRechargeDate.setText((CharSequence)item.get("date"));
                        String status = (String)item.get("status");
                        // The status text is compared with each TransactionStatus value's
                        // toString(). A status that matches none of them leaves tvStatus as it was
                        // inflated.
                        if (status.equals(TransactionStatus.SUCCESS.toString())) {
                            tvStatus.setTextColor(service.getResources().getColor(R.color.green));
                            tvStatus.setText(R.string.success);
                        } else if (status.equals(TransactionStatus.FAILED.toString())) {
                            tvStatus.setTextColor(service.getResources().getColor(android.R.color.holo_red_dark));
                            tvStatus.setText(R.string.failed);
                        } else if (status.equals(TransactionStatus.PENDING.toString())) {
                            tvStatus.setTextColor(service.getResources().getColor(R.color.yellow));
                            tvStatus.setText(R.string.pending);
                        } else if (status.equals(TransactionStatus.REFUND.toString())) {
                            tvStatus.setTextColor(service.getResources().getColor(R.color.blue));
                            tvStatus.setText(R.string.refund);
                        } else if (status.equals(TransactionStatus.REQUEST.toString())) {
                            tvStatus.setTextColor(service.getResources().getColor(R.color.gray));
                            tvStatus.setText(R.string.request);
                        }

                        // Each row gets its own listener that carries that row's status and
                        // recharge id.
                        ActionClickListener clickListener = new ActionClickListener(service, status, rechargeId, 7);
                        rowView.setOnClickListener(clickListener);
                        ViewUtils.setupView(rowView);
                        service.recentRechargeLayout.addView(rowView);
                    }

                    // Visibility 0 is View.VISIBLE. The section is shown once at least one row was
                    // added, and this method never hides it.
                    if (service.recentRechargeLayout.getChildCount() > 0) {
                        service.recentRechargeSection.setVisibility(0);
                    }
                }

                return;
            }

            default: {
                try {
                    // The BooleanCallback2 is told true only when the whole profile parses. Error
                    // replies and JSONException paths never call it.
                    if (!isError) {
                        JSONObject jsonObject = new JSONObject(response);
                        UserProfile profile = new UserProfile();
                        // Each plain getString throws when its key is absent, which abandons the
                        // whole profile so setUser never runs.
                        profile.customerDisplayId = jsonObject.getString("customer_display_id");
                        profile.customerType = jsonObject.getString("customer_type");
                        profile.firstName = jsonObject.getString("first_name");
                        profile.lastName = jsonObject.getString("last_name");
                        profile.address = jsonObject.getString("address");

                        // The date of birth is reformatted from year-month-day to day/month/year.
                        // A bad value only leaves dateOfBirth unset, and parsing continues.
                        try {
                            Date date = (new SimpleDateFormat("yyyy-MM-dd")).parse(jsonObject.getString("date_of_birth"));
                            profile.dateOfBirth = (new SimpleDateFormat("dd/MM/yyyy")).format(date);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        profile.pincode = jsonObject.getString("pincode");
                        profile.village = jsonObject.getString("village");
                        profile.district = jsonObject.getString("district");
                        profile.state = jsonObject.getString("state");
                        profile.email = jsonObject.getString("email");
                        profile.mobile = jsonObject.getString("mobile");
                        profile.aadhaarNumber = jsonObject.getString("aadhaar_number");
                        profile.panNumber = jsonObject.getString("pan_number");
                        profile.taluka = jsonObject.getString("taluka");
                        profile.businessName = jsonObject.getString("business_name");
                        profile.gstNumber = jsonObject.getString("gst_number");
                        profile.aadhaarFile = jsonObject.getString("aadhaar_file");
                        profile.panFile = jsonObject.getString("pan_file");
                        profile.photoFile = jsonObject.getString("photo_file");
                        profile.kycStatus = jsonObject.getString("kyc_status");
                        profile.aadhaarBackFile = jsonObject.getString("aadhaar_back_file");
                        if (jsonObject.has("middle_name") && !jsonObject.getString("middle_name").equals("null")) {
                            jsonObject.getString("middle_name");
                        }

                        // Optional fields are copied only when the key exists and its text is not
                        // the literal "null".
                        if (jsonObject.has("bank_document") && !jsonObject.getString("bank_document").equals("null")) {
                            profile.bankDocument = jsonObject.getString("bank_document");
                        }

                        if (jsonObject.has("kyc_location") && !jsonObject.getString("kyc_location").equals("null")) {
                            profile.kycLocation = jsonObject.getString("kyc_location");
                        }

                        if (jsonObject.has("kyc_time") && !jsonObject.getString("kyc_time").equals("null")) {
                            profile.kycTime = jsonObject.getString("kyc_time");
                        }

                        if (jsonObject.has("ekyc_status") && !jsonObject.getString("ekyc_status").equals("null")) {
                            profile.ekycStatus = jsonObject.getString("ekyc_status");
                        }

                        if (jsonObject.has("gender") && !jsonObject.getString("gender").equals("null")) {
                            jsonObject.getString("gender");
                        }

                        if (jsonObject.has("marital_status") && !jsonObject.getString("marital_status").equals("null")) {
                            jsonObject.getString("marital_status");
                        }

                        if (jsonObject.has("landmark") && !jsonObject.getString("landmark").equals("landmark")) {
                            jsonObject.getString("landmark");
                        }

                        if (jsonObject.has("occupation") && !jsonObject.getString("occupation").equals("null")) {
                            jsonObject.getString("occupation");
                        }

                        if (jsonObject.has("nominee_name") && !jsonObject.getString("nominee_name").equals("null")) {
                            jsonObject.getString("nominee_name");
                        }

                        if (jsonObject.has("nominee_relation") && !jsonObject.getString("nominee_relation").equals("null")) {
                            jsonObject.getString("nominee_relation");
                        }

                        // The first onboarding key wins; is_onboarded is read only when the first
                        // key is absent or "null".
                        if (jsonObject.has("paysrpint_onboard") && !jsonObject.getString("paysrpint_onboard").equals("null")) {
                            profile.onboarded = jsonObject.getString("paysrpint_onboard");
                        } else if (jsonObject.has("is_onboarded") && !jsonObject.getString("is_onboarded").equals("null")) {
                            profile.onboarded = jsonObject.getString("is_onboarded");
                        }

                        if (jsonObject.has("is_premium") && !jsonObject.getString("is_premium").equals("null")) {
                            jsonObject.getString("is_premium");
                        }

                        // This key is copied whenever it is present, even when its text is "null".
                        if (jsonObject.has("icici_qr")) {
                            profile.iciciQr = jsonObject.getString("icici_qr");
                        }

                        // The profile is stored before the callback is told true.
                        AppUtils.setUser(profile);
                        ((BooleanCallback2) list).onBooleanResult(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    /**
     * Sets mode from the first argument; all four slots stay null.
     */
    public WorkHelper(int size, int i) {
        this.mode = size;
    }

    /**
     * Mode 10 falls into the profile branch; the argument is not stored.
     */
    public WorkHelper(Object value) {
        this(10, 0);
    }

    /**
     * This is the only constructor that fills the slots that execute and onItemSelected cast. The
     * callers pick the types to suit the mode, as the field comments above describe.
     */
    public WorkHelper(Object holder, Object context, Object list, Object map, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.context = context;
        this.list = list;
        this.map = map;
    }

}
