/*
 * Lists wallet transactions, either filtered by date range and number or limited to one recharge
 * when the screen is opened with a recharge_id extra. onCreate sets both dates to today, shows the
 * shimmer placeholder and calls loadTransactions. loadTransactions sends the encrypted
 * AppUtils.userName together with either the recharge id or the filters through u4_2.
 * onItemSelected turns the JSON array reply into one string map per entry and binds them to
 * lvReport through RecordListAdapter, with emptyView standing in when there are none.
 * onSearchClick repeats the filtered request and never uses the recharge id.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import forms.Fields;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paybillnew.R;

import app.handlers.RecordListAdapter;
import app.handlers.SharedHelpers;

import listeners.ReportDateListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.SelectionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionReport extends AppCompatActivity implements SelectionListener {

    /**
     * fromDate and toDate hold dd/MM/yyyy text. number is the optional filter that
     * loadTransactions sends when no recharge id is given.
     */
    public EditText fromDate, toDate;
    public ListView lvReport;
    public EditText number;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * On success the list is shown and the shimmer hidden, and the entries are added to the list
     * returned by setShimmerVisibility. A JSONException stops the loop but keeps the entries
     * already added, and the adapter is still set, so a partial or empty list is shown instead of
     * an error. On a network error only the visibility changes, and any adapter already attached
     * stays.
     */
    @Override
    public final void onItemSelected(String result, boolean isNetworkError) {
        if(!isNetworkError) {
            lvReport.setVisibility(View.VISIBLE);
            ArrayList<HashMap<String, String>> list = SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);

            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // getString throws on any missing key, so each entry needs all 29 fields or
                    // parsing stops at that entry. A JSON null comes through as the string "null".
                    String wallet_id = jsonObject.getString("wallet_id");
                    String credit_amount = jsonObject.getString("credit_amount");
                    String debit_amount = jsonObject.getString("debit_amount");
                    String wallet_balance = jsonObject.getString("wallet_balance");
                    String transaction_type = jsonObject.getString("transaction_type");
                    String fund_request_id = jsonObject.getString("fund_request_id");
                    String fund_transfer_id = jsonObject.getString("fund_transfer_id");
                    String recharge_id = jsonObject.getString("recharge_id");
                    String commission = jsonObject.getString("commission");
                    String surcharge = jsonObject.getString("surcharge");
                    String operator_id = jsonObject.getString("operator_id");
                    // Named n so that it does not shadow the number field.
                    String n = jsonObject.getString("number");
                    String recharge_amount = jsonObject.getString("recharge_amount");
                    String recharge_date = jsonObject.getString("recharge_date");
                    String operator_name = jsonObject.getString("operator_name");
                    String recharge_status = jsonObject.getString("recharge_status");
                    String api_message = jsonObject.getString("api_message");
                    String operator_reference = jsonObject.getString("operator_reference");
                    String request_date = jsonObject.getString("request_date");
                    String request_amount = jsonObject.getString("request_amount");
                    String utr_number = jsonObject.getString("utr_number");
                    String request_status = jsonObject.getString("request_status");
                    String transfer_date = jsonObject.getString("transfer_date");
                    String transfer_amount = jsonObject.getString("transfer_amount");
                    String transfer_status = jsonObject.getString("transfer_status");
                    String downline_id = jsonObject.getString("downline_id");
                    String member_name = jsonObject.getString("member_name");
                    String image = jsonObject.getString("icon");
                    String created_at = jsonObject.getString("created_at");

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("wallet_id", wallet_id);
                    map.put("credit_amount", credit_amount);
                    map.put("debit_amount", debit_amount);
                    map.put("wallet_balance", wallet_balance);
                    map.put("transaction_type", transaction_type);
                    map.put("fund_request_id", fund_request_id);
                    map.put("fund_transfer_id", fund_transfer_id);
                    map.put("recharge_id", recharge_id);
                    map.put("commission", commission);
                    map.put("surcharge", surcharge);
                    map.put("operator_id", operator_id);
                    map.put("number", n);
                    map.put("recharge_amount", recharge_amount);
                    map.put("recharge_date", recharge_date);
                    map.put("operator_name", operator_name);
                    map.put("recharge_status", recharge_status);
                    map.put("api_message", api_message);
                    map.put("operator_reference", operator_reference);
                    map.put("request_date", request_date);
                    map.put("request_amount", request_amount);
                    map.put("utr_number", utr_number);
                    map.put("request_status", request_status);
                    map.put("transfer_date", transfer_date);
                    map.put("transfer_amount", transfer_amount);
                    map.put("transfer_status", transfer_status);
                    map.put("downline_id", downline_id);
                    map.put("member_name", member_name);
                    // The server's "icon" is stored under "operator_image". Every other key keeps
                    // its JSON name.
                    map.put("operator_image", image);
                    map.put("created_at", created_at);

                    list.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Passes layout transaction_report_view_1 and 24, where WalletTopup passes its own
            // layout and 25.
            RecordListAdapter recordListAdapter = new RecordListAdapter(this, this, R.layout.transaction_report_view_1, list, 24);
            lvReport.setAdapter(recordListAdapter);
            // The ListView shows emptyView in place of the rows whenever the adapter is empty.
            lvReport.setEmptyView(emptyView);
        } else {
            shimmerLayout.setVisibility(View.GONE);
            lvReport.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Presets the picker from fromDate, falling back to today when the field is empty.
     * ReportDateListener gets 1 here and 0 in onToDateClick.
     */
    public void onFromDateClick(View view) {
        Calendar cal = Calendar.getInstance();
        int mYear;
        int mMonth;
        int mDay;
        if (!Fields.textEquals(fromDate, "")) {
            Date date = null;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
            } catch (ParseException e) {
                // The date comes from handleParseException when the text does not parse, and
                // cal.setTime uses it as is.
                date = ValidationUtils.handleParseException(e);
            }
            cal.setTime(date);
            mYear = cal.get(Calendar.YEAR);
            mMonth = cal.get(Calendar.MONTH);
            mDay = cal.get(Calendar.DAY_OF_MONTH);
        } else {
            mYear = cal.get(Calendar.YEAR);
            mMonth = cal.get(Calendar.MONTH);
            mDay = cal.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this, new ReportDateListener(this, 1), mYear, mMonth, mDay);
        ValidationUtils.configureDatePicker(fromDatePickerDialog.getDatePicker(), fromDatePickerDialog);
    }

    public void onToDateClick(View view) {
        Calendar cal = Calendar.getInstance();
        int mYear;
        int mMonth;
        int mDay;
        if (!Fields.textEquals(toDate, "")) {
            Date date = null;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDate.getText().toString().trim());
            } catch (ParseException e) {
                date = ValidationUtils.handleParseException(e);
            }
            cal.setTime(date);
            mYear = cal.get(Calendar.YEAR);
            mMonth = cal.get(Calendar.MONTH);
            mDay = cal.get(Calendar.DAY_OF_MONTH);
        } else {
            mYear = cal.get(Calendar.YEAR);
            mMonth = cal.get(Calendar.MONTH);
            mDay = cal.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog toDatePickerDialog = new DatePickerDialog(this, new ReportDateListener(this, 0), mYear, mMonth, mDay);
        ValidationUtils.configureDatePicker(toDatePickerDialog.getDatePicker(), toDatePickerDialog);
    }

    /**
     * When a rechargeID is given, only id and recharge_id are sent, so the number and date fields
     * are ignored. When it is null, the number is added by Fields.putTrimmedText and both dates
     * are converted and encrypted instead.
     */
    public final void loadTransactions(String rechargeID, Boolean showProgressBar) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("id", AppUtils.encrypt(AppUtils.userName));
        if(rechargeID != null) {
            data.put("recharge_id", AppUtils.encrypt(rechargeID));
        } else {
            Fields.putTrimmedText(number, data, "number");

            // A date that is empty or does not parse stays "", and that empty string is still
            // encrypted and sent.
            String fromDateValue = "", toDateValue = "";
            if (!Fields.textEquals(fromDate, "")) {
                try {
                    Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
                    fromDateValue = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (!Fields.textEquals(toDate, "")) {
                try {
                    Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDate.getText().toString().trim());
                    toDateValue = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            data.put("from_date", AppUtils.encrypt(fromDateValue));
            data.put("to_date", AppUtils.encrypt(toDateValue));
        }

        // showProgressBar is false for the first load, when the shimmer is already visible, and
        // true for searches.
        u4_2 apiRequest = new u4_2(this, this, ApiUrls.transactionReport, data, this, showProgressBar);
        apiRequest.b();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_report);

        fromDate = (EditText) findViewById(R.id.txtFromDate);
        toDate = (EditText) findViewById(R.id.txtToDate);
        Button search = (Button) findViewById(R.id.btnSearch);
        lvReport = (ListView) findViewById(R.id.lvReport);
        number = (EditText) findViewById(R.id.txtNumber);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_layout);

        getSupportActionBar().setTitle(R.string.transaction_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        fromDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        // The list is hidden and the shimmer shown until the first response, when
        // onItemSelected reverses both.
        lvReport.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        // A recharge_id extra limits the first load to that recharge. Without the extra, the first
        // load covers today's range and takes the number filter from the number field.
        Intent i = getIntent();
        String rechargeID = null;
        if(i.hasExtra("recharge_id")) {
            rechargeID = i.getStringExtra("recharge_id");
        }
        loadTransactions(rechargeID, false);
    }

    /**
     * Always passes null, so searching after opening with a recharge_id goes back to the filtered
     * range.
     */
    public void onSearchClick(View view) {
        loadTransactions(null, true);
    }

    /**
     * onBackPressed runs before the superclass result is returned, so Up behaves like Back.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
