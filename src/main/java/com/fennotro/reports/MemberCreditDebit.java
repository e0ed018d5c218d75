/*
 * Lists credit and debit transfers for members, or for the user when the launching intent sets
 * isSelfReport, over a date range whose two ends both start as today. onCreate reads the flag,
 * fills both date fields, shows the shimmer and calls loadReport(false), while onSearchClick calls
 * loadReport(true). loadReport converts the dates to yyyy-MM-dd, encrypts them and picks the self
 * or member URL from isSelfReport. onItemSelected flattens each JSON row into a string map with
 * the same keys MemberCreditDebitDetails reads, and hands the list to RecordListAdapter.
 */
package com.fennotro.reports;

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

import app.errors.ViewUtils;
import validation.ValidationUtils;
import app.handlers.RecordListAdapter;
import app.handlers.SharedHelpers;
import app.listeners.MemberCreditDebitDateListener;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.SelectionListener;
import app.views.ViewEffects;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paybillnew.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberCreditDebit extends AppCompatActivity implements SelectionListener {

    public EditText txtFromDate, txtToDate;
    public Button btnSearch;
    public ListView lvReport;
    public RelativeLayout empty_view;
    public ShimmerFrameLayout shimmer_layout;

    /**
     * Set once in onCreate from the isSelfReport extra; it switches both the action bar title and
     * the endpoint used by every later loadReport call.
     */
    public Boolean isSelfReport = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_credit_debit);
        getSupportActionBar().setTitle(R.string.member_credit_debit_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        txtFromDate = findViewById(R.id.txtFromDate);
        txtToDate = findViewById(R.id.txtToDate);
        btnSearch = findViewById(R.id.btnSearch);
        lvReport = findViewById(R.id.lvReport);
        empty_view = findViewById(R.id.empty_view);
        shimmer_layout = findViewById(R.id.shimmer_layout);

        Intent i = getIntent();
        // Without the extra, or with it false, the member report title and endpoint stay in
        // effect.
        if (i.hasExtra("isSelfReport")) {
            isSelfReport = i.getBooleanExtra("isSelfReport", false);
            if (isSelfReport) {
                getSupportActionBar().setTitle(R.string.credit_debit_report);
            }
        }

        // Both ends default to the current day as dd/MM/yyyy, so the first request sends today's
        // date as both from_date and to_date.
        txtFromDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        txtToDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        ViewEffects.apply(txtFromDate, txtToDate, btnSearch);
        // The shimmer is switched on here rather than in loadReport, so later searches keep
        // whatever visibility the last response left.
        lvReport.setVisibility(View.GONE);
        shimmer_layout.setVisibility(View.VISIBLE);
        loadReport(false);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onSearchClick(View view) {
        // Passes true where onCreate passes false; the flag goes straight to u4_2 as its last
        // argument.
        loadReport(true);
    }

    public void onFromDateClick(View view) {
        Calendar cldr = Calendar.getInstance();
        // The picker starts on today unless the field holds text, which is parsed as dd/MM/yyyy;
        // on a parse failure ValidationUtils.handleParseError supplies the date.
        if (!ViewUtils.textEquals(txtFromDate, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(this.txtFromDate.getText().toString().trim());
            } catch (ParseException parseException) {
                date = ValidationUtils.handleParseError(parseException);
            }
            cldr.setTime(date);
        }
        // Calendar months run 0 to 11, matching what DatePickerDialog takes, so no offset is
        // applied.
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);

        // date picker dialog
        DatePickerDialog picker = new DatePickerDialog(MemberCreditDebit.this, new MemberCreditDebitDateListener(this, 0), year, month, day);
        // The listener built here gets 0 for the from-date field; onToDateClick builds one with 1.
        ValidationUtils.showDatePicker(picker.getDatePicker(), picker);
    }

    public void onToDateClick(View view) {
        Calendar cldr = Calendar.getInstance();
        if (!ViewUtils.textEquals(txtToDate, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(this.txtToDate.getText().toString().trim());
            } catch (ParseException parseException) {
                date = ValidationUtils.handleParseError(parseException);
            }
            cldr.setTime(date);
        }
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);

        // date picker dialog
        DatePickerDialog picker = new DatePickerDialog(MemberCreditDebit.this, new MemberCreditDebitDateListener(this, 1), year, month, day);
        ValidationUtils.showDatePicker(picker.getDatePicker(), picker);
    }

    public final void loadReport(Boolean isFromSearch) {
        HashMap<String, String> data = new HashMap<>();
        String FromDate = "", ToDate = "";
        // Text that fails to parse leaves the value empty, and the request is sent regardless with
        // an encrypted empty string.
        if (!ViewUtils.textEquals(txtFromDate, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(txtFromDate.getText().toString().trim());
                FromDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!ViewUtils.textEquals(txtToDate, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(txtToDate.getText().toString().trim());
                ToDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        data.put("from_date", AppUtils.encrypt(FromDate));
        data.put("to_date", AppUtils.encrypt(ToDate));
        // isSelfReport selects only the endpoint; the date keys are identical for both reports.
        String url = isSelfReport ? ApiUrls.SELF_CREDIT_DEBIT_REPORT : ApiUrls.MEMBER_CREDIT_DEBIT_REPORT;
        new u4_2(this, this, url, data, MemberCreditDebit.this, isFromSearch).b();
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        // On error the shimmer gives way to the list, which keeps its previous rows.
        if (!isError) {
            lvReport.setVisibility(View.VISIBLE);
            ArrayList<HashMap<String, String>> list = SharedHelpers.setShimmerVisibility(shimmer_layout, View.GONE);
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Each getString throws if its key is absent. The outer catch then stops the
                    // loop, so rows added before the bad one are kept and still shown.
                    String transfer_date = jsonObject.getString("transfer_date");
                    String amount = jsonObject.getString("amount");
                    String status = jsonObject.getString("status");
                    String narration = jsonObject.getString("narration");

                    String member_name = "";
                    // Rows carry transferer_name or, failing that, downline_customer; either one
                    // fills member_name, so both kinds of row share one key.
                    if (jsonObject.has("transferer_name")) {
                        member_name = jsonObject.getString("transferer_name");
                    } else {
                        member_name = jsonObject.getString("downline_customer");
                    }

                    String member_id = jsonObject.getString("customer_display_id");

                    String date = "";
                    try {
                        // Converts a 24-hour timestamp to a 12-hour one with an AM/PM marker, e.g.
                        // 14:05:09 becomes 02:05:09 PM. If parsing fails the row keeps an empty
                        // date rather than being dropped.
                        Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(transfer_date);
                        date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    BigDecimal bigDecimal;
                    try {
                        // A non-numeric amount becomes zero instead of failing the row.
                        bigDecimal = new BigDecimal(amount);
                    } catch (Exception e) {
                        bigDecimal = BigDecimal.ZERO;
                    }

                    HashMap<String, String> map = new HashMap<>();
                    map.put("member_name", member_name);
                    map.put("date", date);
                    // stripTrailingZeros with toPlainString drops needless decimals without
                    // exponent form: 150.50 shows as 150.5 and 200.00 as 200, where toString after
                    // stripping would give 2E+2.
                    map.put("amount", bigDecimal.stripTrailingZeros().toPlainString());
                    map.put("member_id", member_id);
                    map.put("remark", narration);
                    // status stays the raw server string; MemberCreditDebitDetails treats "1" as
                    // credit and any other value as debit.
                    map.put("status", status);
                    list.add(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A fresh adapter replaces the previous one after each successful response.
            RecordListAdapter adapter = new RecordListAdapter(this, this, R.layout.member_cr_dr_view, list, 23);
            lvReport.setAdapter(adapter);
            lvReport.setEmptyView(empty_view);
        } else {
            shimmer_layout.setVisibility(View.GONE);
            lvReport.setVisibility(View.VISIBLE);
        }
    }
}
