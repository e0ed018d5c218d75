/*
 * Shows one member's transactions for a date range, with recharge and commission totals. onCreate
 * fills both date fields with today's date. When the launching intent carries a MemberDetails
 * under "Details", it takes that member's id and name and calls loadReport at once; the search
 * button calls loadReport again with the progress flag set. loadReport converts the two dd/MM/yyyy
 * fields to yyyy-MM-dd strings and hands them, with the member id, to a u4_2 built with this
 * activity as its SelectionListener. onItemSelected, the SelectionListener callback, parses the
 * JSON array text it receives into EarningItem rows, sums the two amounts and binds the list.
 */
package com.fennotro.reports;

import validation.ValidationUtils;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.errors.ViewUtils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paybillnew.R;

import earnings.DatePickerListener;
import app.models.EarningItem;

import app.handlers.SharedHelpers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.util2.NotificationListAdapter;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MemberDetails;
import app.util2.SelectionListener;

import app.listeners.ItemClickDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberProfitReport extends AppCompatActivity implements SelectionListener {

    public EditText fromDateInput, toDateInput;
    public ListView reportList;
    public TextView rechargeAmountView, commissionView;
    /**
     * Empty until onCreate finds a "Details" extra. loadReport sends it as the "id" parameter, so
     * a search run without that extra sends an empty id through AppUtils.encrypt.
     */
    public String memberId = "";
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final void onItemSelected(String message, boolean isError) {
        // Only a non-error result changes the screen; when isError is true, every view stays as it
        // was.
        if (!isError) {
            reportList.setVisibility(View.VISIBLE);
            // The rows are appended to the list that setShimmerVisibility returns, called here
            // with GONE for the shimmer layout.
            ArrayList<EarningItem> items = SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);
            // The sums are kept as BigDecimal, so adding decimal strings such as 0.1 and 0.2 gives
            // exactly 0.3 rather than a binary floating-point approximation.
            BigDecimal totalCommission = BigDecimal.ZERO;
            BigDecimal totalRechargeAmount = BigDecimal.ZERO;
            // Keys the row shows are read with getString; an entry missing one of them throws
            // and ends the loop at that entry. Keys the row never shows are read with optString.
            try {
                JSONArray array = new JSONArray(message);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String retailerNumber = object.getString("number");
                    String rechargeAmount = object.getString("recharge_amount");
                    String operatorCode = object.getString("operator_id");
                    String operator = object.getString("operator_name");
                    String service = object.getString("service");
                    String creditAmount = object.getString("credit_amount");
                    String debitAmount = object.optString("debit_amount");
                    String walletBalance = object.optString("wallet_balance");
                    String transactionType = object.optString("transaction_type");
                    String transactionId = object.getString("txn_id");
                    String remark = object.optString("remark");
                    String date = object.getString("recharge_date");
                    String name = object.getString("name");
                    String icon = object.getString("icon");

                    // An amount that is not a valid decimal, such as an empty string, counts as
                    // zero in both the row and the total instead of ending the loop.
                    BigDecimal recharge;
                    try {
                        recharge = new BigDecimal(rechargeAmount);
                    } catch (Exception e) {
                        recharge = BigDecimal.ZERO;
                    }

                    BigDecimal commission;
                    try {
                        commission = new BigDecimal(creditAmount);
                    } catch (Exception e) {
                        commission = BigDecimal.ZERO;
                    }

                    // If the date text doesn't match yyyy-MM-dd HH:mm:ss, d keeps the current
                    // time, so the row shows the moment of parsing rather than being dropped.
                    Date d = new Date();
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        d = sdf.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // hh is the 12-hour clock and aa the AM/PM marker, so 14:07:09 is shown as
                    // 02:07:09 PM. With no Locale given, the marker text follows the device
                    // default.
                    SimpleDateFormat finalDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                    String finalDate = finalDateFormat.format(d);
                    // Recharge is shown without trailing zeros (100.00 becomes 100, 12.50 becomes
                    // 12.5). Commission is fixed at two places with HALF_UP (1.005 becomes 1.01, 3
                    // becomes 3.00).
                    items.add(new EarningItem(retailerNumber, recharge.stripTrailingZeros().toPlainString(), operatorCode, transactionId, commission.setScale(2, RoundingMode.HALF_UP).toPlainString(), operator, service, finalDate, name, icon));
                    // The totals add unrounded values, so the commission total can differ from the
                    // sum of the rounded row values. Three rows of 0.005 each show 0.01, but their
                    // total is 0.015, which is shown as 0.02.
                    totalCommission = totalCommission.add(commission);
                    totalRechargeAmount = totalRechargeAmount.add(recharge);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Totals cover the rows read before any parse error
            commissionView.setText("₹ " + totalCommission.setScale(2, RoundingMode.HALF_UP).toPlainString());
            rechargeAmountView.setText("₹ " + totalRechargeAmount.stripTrailingZeros().toPlainString());
            // A new adapter is built on every result and replaces the previous one; the item click
            // listener is set again each time.
            NotificationListAdapter adapter = new NotificationListAdapter(this, R.layout.list_item_earning, items, 5);
            reportList.setAdapter(adapter);
            // The empty view appears when the adapter has no rows. That includes a response whose
            // first entry lacks a required key.
            reportList.setEmptyView(emptyView);
            reportList.setOnItemClickListener(new ItemClickDispatcher(this, 12));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_profit_report);

        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        Button submit = findViewById(R.id.btnSearch);
        reportList = findViewById(R.id.lvReport);
        rechargeAmountView = findViewById(R.id.tvRechargeAmount);
        commissionView = findViewById(R.id.tvCommission);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        getSupportActionBar().setTitle(R.string.member_profit_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        // Both fields start at today's date, so the first request uses today as both ends of the
        // range.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        fromDateInput.setText(sdf.format(new Date()));
        toDateInput.setText(sdf.format(new Date()));

        Intent intent = getIntent();
        // Without this extra nothing loads on open and memberId stays empty; the screen waits for
        // the search button.
        if (intent.hasExtra("Details")) {
            MemberDetails memberDetails = (MemberDetails) intent.getSerializableExtra("Details");
            getSupportActionBar().setTitle(memberDetails.firstName + " " + memberDetails.lastName + " (" + memberDetails.displayId + ")");
            memberId = memberDetails.id;

            // The first load hides the list and shows the shimmer here, then passes false to
            // loadReport. Later searches pass true and leave the list visible.
            reportList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            loadReport(false);
        }

    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up is handled as Back before the default up result is returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onFromDateClick(View view) {
        // The picker opens on the field's current date, or on today when the field is empty.
        Calendar c = Calendar.getInstance();
        if (!ViewUtils.textEquals(fromDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                // A field that doesn't parse as dd/MM/yyyy takes whatever date handleParseError
                // returns.
                date = ValidationUtils.handleParseError(e);
            }
            c.setTime(date);
        }

        // Calendar.MONTH is zero-based, which is what DatePickerDialog takes, so the month is
        // passed without adjustment.
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // The listener index 0 here, against 1 in onToDateClick, is the only difference between
        // the two pickers.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerListener(this, 0), mYear, mMonth, mDay);
        ValidationUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    public void onToDateClick(View view) {
        // Same steps as onFromDateClick, but seeded from the to field and given listener index 1.
        Calendar c = Calendar.getInstance();
        if (!ViewUtils.textEquals(toDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = ValidationUtils.handleParseError(e);
            }
            c.setTime(date);
        }

        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerListener(this, 1), mYear, mMonth, mDay);
        ValidationUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    public final void loadReport(Boolean showProgressDialog) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", AppUtils.encrypt(memberId));

        // Stays empty when the field is blank or doesn't parse, and the empty string is still sent
        // as from_date.
        String from = "";
        if (!ViewUtils.textEquals(fromDateInput, "")) {
            try {
                // The display text is parsed with the default locale, then rewritten as yyyy-MM-dd
                // under Locale.US so the output doesn't depend on the device locale. Parsing is
                // lenient by default, so a day of 32 rolls into the next month instead of failing.
                SimpleDateFormat apiFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date fromDate = apiFormat.parse(fromDateInput.getText().toString().trim());
                apiFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                from = apiFormat.format(fromDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Built the same way as from, and likewise sent as an empty string when blank or
        // unparseable.
        String to = "";
        if (!ViewUtils.textEquals(toDateInput, "")) {
            try {
                SimpleDateFormat apiFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date toDate = apiFormat.parse(toDateInput.getText().toString().trim());
                apiFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                to = apiFormat.format(toDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        params.put("from_date", AppUtils.encrypt(from));
        params.put("to_date", AppUtils.encrypt(to));

        // This activity is passed both as the context and as the SelectionListener argument, whose
        // onItemSelected is defined above; showProgressDialog is forwarded unchanged.
        new u4_2(this, this, ApiUrls.MEMBER_PROFIT_REPORT, params, this, showProgressDialog).b();
    }

    public void onSearchClick(View view) {
        // Passes true, unlike the first load from onCreate, and doesn't toggle the list or the
        // shimmer.
        loadReport(true);
    }
}
