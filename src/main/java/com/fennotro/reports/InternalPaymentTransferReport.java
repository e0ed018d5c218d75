/*
 * Shows a list of internal payment transfers, filtered by an optional from/to date range.
 * loadReport hides the list, shows the shimmer placeholder, converts the dd/MM/yyyy text of both
 * date fields to yyyy-MM-dd, passes each through AppUtils.encrypt, and hands the map with
 * ApiUrls.INTERNAL_PAYMENT_TRANSFER_REPORT to u4_2. It runs once from onCreate and again from
 * onSearchClick. onItemSelected, the SelectionListener callback, hides the shimmer and fills the
 * list from a JSON array string, while the two date-click handlers open pickers seeded from each
 * field's current text.
 */
package com.fennotro.reports;

import android.app.DatePickerDialog;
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
import app.listeners.InternalTransferDateListener;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.SelectionListener;
import app.views.ViewEffects;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paybillnew.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InternalPaymentTransferReport extends AppCompatActivity implements SelectionListener {

    public EditText txtFromDate, txtToDate;
    public ListView lvTransactionList;
    public Button btnSearch;
    /**
     * Attached as the list's empty view only after a successful response, so it appears when that
     * response yields no rows.
     */
    public RelativeLayout empty_view;
    public ShimmerFrameLayout shimmer_layout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internal_payment_transfer_report);
        getSupportActionBar().setTitle(R.string.internal_payment_transfer_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        txtFromDate = findViewById(R.id.txtFromDate);
        txtToDate = findViewById(R.id.txtToDate);
        lvTransactionList = findViewById(R.id.lvTransactionList);
        btnSearch = findViewById(R.id.btnSearch);
        empty_view = findViewById(R.id.empty_view);
        shimmer_layout = findViewById(R.id.shimmer_layout);

        // The first load runs before any date is picked, so unless the layout fills the fields,
        // both dates go out as encrypted empty strings.
        loadReport();

        ViewEffects.apply(btnSearch, txtFromDate, txtToDate);
    }

    /**
     * Up navigation behaves like Back: onBackPressed runs first, then the superclass result is
     * returned.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onSearchClick(View view) {
        loadReport();
    }

    public void onFromDateClick(View view) {
        Calendar cldr = Calendar.getInstance();
        // The picker opens on today unless the field has text. That text is then read as
        // dd/MM/yyyy to set the start, and an unparsable value is replaced by whatever
        // ValidationUtils.handleParseError returns.
        if (!ViewUtils.textEquals(txtFromDate, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(this.txtFromDate.getText().toString().trim());
            } catch (ParseException parseException) {
                date = ValidationUtils.handleParseError(parseException);
            }
            cldr.setTime(date);
        }
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based (0 for January), the same convention DatePickerDialog
        // takes, so it is passed through with no offset.
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);

        // date picker dialog
        DatePickerDialog picker = new DatePickerDialog(InternalPaymentTransferReport.this, new InternalTransferDateListener(this, 0), year, month, day);
        // The listener here is built with 0 and the one in onToDateClick with 1; that argument is
        // the only difference between the two listeners created.
        ValidationUtils.showDatePicker(picker.getDatePicker(), picker);
    }

    public void onToDateClick(View view) {
        Calendar cldr = Calendar.getInstance();
        // Same seeding as onFromDateClick, read from txtToDate instead.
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
        DatePickerDialog picker = new DatePickerDialog(InternalPaymentTransferReport.this, new InternalTransferDateListener(this, 1), year, month, day);
        ValidationUtils.showDatePicker(picker.getDatePicker(), picker);
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        if (!isError) {
            lvTransactionList.setVisibility(View.VISIBLE);
            // Rows are appended to the list returned by SharedHelpers.setShimmerVisibility, the
            // same call that hides the shimmer.
            ArrayList<JSONObject> list = SharedHelpers.setShimmerVisibility(shimmer_layout, View.GONE);
            try {
                // A malformed response or element throws JSONException. Rows parsed before it stay
                // in the list, and the adapter is still installed with them.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each row reaches RecordListAdapter as the raw JSONObject with the
            // list_item_fund_request layout. A new adapter replaces the old one on every
            // successful response.
            RecordListAdapter adapterFundRequest = new RecordListAdapter(this, this, R.layout.list_item_fund_request, list, 22);
            lvTransactionList.setAdapter(adapterFundRequest);
            lvTransactionList.setEmptyView(empty_view);
        } else {
            // On error the list is shown again without a new adapter, so rows from an earlier load
            // stay visible.
            shimmer_layout.setVisibility(View.GONE);
            lvTransactionList.setVisibility(View.VISIBLE);
        }
    }

    public final void loadReport() {
        // The list is hidden and the shimmer shown for the wait; onItemSelected reverses both on
        // either outcome.
        lvTransactionList.setVisibility(View.GONE);
        shimmer_layout.setVisibility(View.VISIBLE);

        HashMap<String, String> data = new HashMap<>();
        String FromDate = "", ToDate = "";
        // A field with text is reread as dd/MM/yyyy and rewritten as yyyy-MM-dd with Locale.US,
        // which keeps the digits ASCII whatever the device locale. If parsing fails the value
        // stays empty and the request still goes out.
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
        // Both keys are always sent, each value passed through AppUtils.encrypt even when empty.
        data.put("from_date", AppUtils.encrypt(FromDate));
        data.put("to_date", AppUtils.encrypt(ToDate));
        new u4_2(this, this, ApiUrls.INTERNAL_PAYMENT_TRANSFER_REPORT, data, InternalPaymentTransferReport.this, Boolean.TRUE).b();
    }
}
