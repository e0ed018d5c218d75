/*
 * Shows one member's recharge transactions for a date range. onCreate fills both date fields with
 * today and, when the starting intent carries a MemberDetails under "Details", titles the bar from
 * it, stores its memberId in id and calls fetchHistory. fetchHistory, also run by the search
 * button, reads the two date fields, turns them into year-month-day text and hands the encrypted
 * id and dates to u4_2 with this activity as its SelectionListener. onItemSelected then parses the
 * JSON array it receives into TransactionHistoryItem rows for lvReport. The two date pickers let
 * the user change the range before a new search.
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

import app.errors.ViewUtils;
import app.handlers.RecordListAdapter;
import app.handlers.SharedHelpers;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MemberDetails;
import app.util2.SelectionListener;
import app.util2.TransactionHistoryItem;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paybillnew.R;

import app.reports.FromDateListener;

import java.math.BigDecimal;
import java.text.Format;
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

public class MemberTransactionHistoryDetails extends AppCompatActivity implements SelectionListener {

    public EditText txtFromDate,txtToDate;
    public ListView lvReport;
    public RelativeLayout empty_view;
    public ShimmerFrameLayout shimmer_layout;


    /**
     * Member id sent with every request. It stays empty when the activity was started without a
     * "Details" extra, and fetchHistory then sends an encrypted empty string.
     */
    public String id = "";



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_transaction_history_details);

        txtFromDate = (EditText) findViewById(R.id.txtFromDate);
        txtToDate = (EditText) findViewById(R.id.txtToDate);

        Button btnSearch = (Button) findViewById(R.id.btnSearch);

        lvReport = (ListView) findViewById(R.id.lvReport);
        empty_view = (RelativeLayout) findViewById(R.id.empty_view);

        shimmer_layout = findViewById(R.id.shimmer_layout);

        getSupportActionBar().setTitle(R.string.member_transaction_history);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        // Both fields start at today in day/month/year form, so the first fetch covers a single
        // day, with from and to set to the same date.
        txtFromDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        txtToDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        Intent intent = getIntent();
        // Without the extra no request is made at start, and the list stays as the layout left it
        // until the user searches.
        if (intent.hasExtra("Details")) {
            MemberDetails details = (MemberDetails) intent.getSerializableExtra("Details");
            getSupportActionBar().setTitle(details.name + " " + details.code + " (" + details.type + ")");
            id = details.memberId;
            // The list is hidden and the shimmer shown before the first request. onItemSelected
            // reverses both, whether the reply succeeds or fails.
            lvReport.setVisibility(View.GONE);
            shimmer_layout.setVisibility(View.VISIBLE);
            fetchHistory(false);

        }
    }

    public void onFromDateClick(View view) {
        // Opens the picker on the date already typed in txtFromDate, or on today when the field is
        // empty. Unparseable text gives the picker whatever ValidationUtils.fallbackDate returns.
        // SimpleDateFormat is lenient here, so a day of 31 with month 02 rolls over into March
        // rather than failing.
        Calendar newCalendar = Calendar.getInstance();
        Date date = new Date();
        if (!ViewUtils.textEquals(txtFromDate, "")) {
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(txtFromDate.getText().toString().trim());
            } catch (ParseException e) {
                date = ValidationUtils.fallbackDate(e);
            }
            newCalendar.setTime(date);
        }
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the month passes from the
        // Calendar to the dialog unchanged.
        DatePickerDialog datePicker = new DatePickerDialog(this, new FromDateListener(this, 0), newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        ValidationUtils.showDatePickerDialog(datePicker.getDatePicker(), datePicker);
    }

    public void onToDateClick(View view) {
        // Same steps as onFromDateClick, but it reads txtToDate and gives FromDateListener 1
        // instead of 0.
        Calendar newCalendar = Calendar.getInstance();
        Date date = new Date();
        if (!ViewUtils.textEquals(txtToDate, "")) {
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(txtToDate.getText().toString().trim());
            } catch (ParseException e) {
                date = ValidationUtils.fallbackDate(e);
            }
            newCalendar.setTime(date);
        }
        DatePickerDialog datePicker = new DatePickerDialog(this, new FromDateListener(this, 1), newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        ValidationUtils.showDatePickerDialog(datePicker.getDatePicker(), datePicker);
    }

    /**
     * Builds the request from the current field contents, so it must run after onCreate has bound
     * txtFromDate and txtToDate. Each day/month/year field is reformatted to year-month-day with
     * Locale.US, which keeps the digits ASCII whatever the device locale.
     */
    public final void fetchHistory(Boolean showLoader) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", AppUtils.encrypt(id));
        String fromDate = "";
        // An empty field, or text that fails to parse, leaves the date as an empty string. That
        // empty string is still encrypted and sent, so the from_date and to_date keys are always
        // present.
        if (!ViewUtils.textEquals(txtFromDate, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(txtFromDate.getText().toString().trim());
                fromDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String toDate = "";
        if (!ViewUtils.textEquals(txtToDate, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(txtToDate.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        params.put("from_date", AppUtils.encrypt(fromDate));
        params.put("to_date", AppUtils.encrypt(toDate));
        // showLoader is passed straight through: onCreate gives false, with the shimmer already
        // showing the wait, and onSearchClick gives true.
        new u4_2(this, this, ApiUrls.MEMBER_TRANSACTION_HISTORY, params, this, showLoader).b();
    }


    @Override
    public final void onItemSelected(String response, boolean isError) {
        // Only a reply fills the report. A failed request just swaps the shimmer for the list.
        if(!isError) {
            lvReport.setVisibility(View.VISIBLE);
            // setShimmerVisibility hides the shimmer and also supplies the list that the loop
            // below appends rows to.
            ArrayList<TransactionHistoryItem> items = SharedHelpers.setShimmerVisibility(shimmer_layout, View.GONE);
            try {
                // A reply that is not a JSON array, or a row missing any key read with getString,
                // throws JSONException. Rows already added are kept and shown; if there are none,
                // empty_view appears instead.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String operatorId = jsonObject.getString("operator_id");
                    String operatorName = jsonObject.getString("operator_name");
                    String number = jsonObject.getString("number");
                    String status = jsonObject.getString("status");
                    String recharge_amount = jsonObject.getString("recharge_amount");
                    BigDecimal rechargeAmount;
                    // An amount that BigDecimal cannot parse becomes zero rather than dropping the
                    // row. It is shown with stripTrailingZeros then toPlainString, so "150.00"
                    // displays as "150" and "99.50" as "99.5", never in exponent form.
                    try {
                        rechargeAmount = new BigDecimal(recharge_amount);
                    } catch (Exception e) {
                        rechargeAmount = BigDecimal.ZERO;
                    }
                    String txnId = jsonObject.getString("txn_id");
                    String rechargeDate = jsonObject.getString("recharge_date");
                    // If recharge_date does not match year-month-day with 24-hour time, date keeps
                    // the current moment, so the row shows the time the reply was parsed.
                    Date date = new Date();
                    try {
                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(rechargeDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Re-emits the time on a 12-hour clock with an AM/PM marker, so 14:05:09
                    // becomes 02:05:09 PM.
                    Format formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                    rechargeDate = formatter.format(date);

                    String operatorReference = jsonObject.getString("operator_reference");
                    String circleId = jsonObject.getString("circle_id");
                    String circleName = jsonObject.getString("circle_name");
                    String serviceType = jsonObject.getString("service");
                    String apiMessage = jsonObject.getString("api_message");
                    String icon = jsonObject.getString("icon");
                    items.add(new TransactionHistoryItem(operatorName, number, status, rechargeAmount.stripTrailingZeros().toPlainString(), txnId, rechargeDate, operatorReference, serviceType, apiMessage, icon));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new adapter on every successful reply replaces the previous rows, and setEmptyView
            // shows empty_view whenever items is empty.
            RecordListAdapter recordListAdapter = new RecordListAdapter(this, items, true);
            lvReport.setAdapter(recordListAdapter);
            lvReport.setEmptyView(empty_view);
        } else {
            // The current adapter is left in place, so a failed search keeps showing the previous
            // results.
            shimmer_layout.setVisibility(View.GONE);
            lvReport.setVisibility(View.VISIBLE);
        }
    }

    public void onSearchClick(View view) {
        fetchHistory(true);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up runs onBackPressed, so it closes this screen the same way the back key does.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
