/*
 * Shows wallet top-up records for one member, passed in as a serialized MemberDetails under the
 * "Details" extra. onCreate titles the screen with the member's name and code, stores their id in
 * downlineID, and calls performClick on the search button. Without the extra it only binds the
 * views. onSearchClick sends the encrypted date range and downlineID through u4_2. onItemSelected
 * adds each JSON object from the array reply to the list bound to RecordListAdapter.
 */
package com.fennotro.reports;

import validation.ValidationUtils;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paybillnew.R;

import listeners.WalletTopupDateListener;

import app.handlers.RecordListAdapter;
import app.handlers.SharedHelpers;

import app.errors.ViewUtils;

import forms.Fields;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MemberDetails;
import app.util2.SelectionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletTopup extends AppCompatActivity implements SelectionListener {

    public EditText fromDate, toDate;
    public Button search;
    public ListView lvFundRequest;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Set only from the Details extra. Without that extra, the empty string is encrypted and sent
     * as downline_id.
     */
    public String downlineID = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_topup);

        getSupportActionBar().setTitle(R.string.member_wallet_topup);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        fromDate = (EditText) findViewById(R.id.txtFromDate);
        toDate = (EditText) findViewById(R.id.txtToDate);
        search = (Button) findViewById(R.id.btnSearch);
        lvFundRequest = (ListView) findViewById(R.id.lvFundRequest);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_layout);

        // Keeps the soft keyboard hidden when the screen opens, even though the date fields are
        // EditTexts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent i = getIntent();

        if(i.hasExtra("Details")) {
            MemberDetails details = (MemberDetails) i.getSerializableExtra("Details");
            getSupportActionBar().setTitle(details.firstName + " " + details.lastName + " (" + details.userCode + ")");
            downlineID = details.id;
            // The list is hidden and the shimmer shown before the click, so the placeholder is up
            // while the reply is awaited. onItemSelected reverses both on success.
            lvFundRequest.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            search.performClick();
        }

        ViewUtils.setupFields(search, fromDate, toDate);
    }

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
        // Listener index 0 marks the from date here, and 1 marks the to date.
        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this, new WalletTopupDateListener(this, 0), mYear, mMonth, mDay);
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
        DatePickerDialog toDatePickerDialog = new DatePickerDialog(this, new WalletTopupDateListener(this, 1), mYear, mMonth, mDay);
        ValidationUtils.configureDatePicker(toDatePickerDialog.getDatePicker(), toDatePickerDialog);
    }

    /**
     * Builds the request from the current date fields plus downlineID. Dates that are empty or
     * fail to parse are sent as encrypted empty strings.
     */
    public void onSearchClick(View view) {
        HashMap<String, String> data = new HashMap<String, String>();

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
        data.put("downline_id", AppUtils.encrypt(downlineID));

        // The trailing true is in the position where TransactionReport passes its showProgressBar
        // flag.
        u4_2 apiRequest = new u4_2(this, this, ApiUrls.memberWalletTopup, data, this, true);
        apiRequest.b();
    }

    /**
     * Rows are kept as JSONObjects rather than copied into string maps as in TransactionReport,
     * which is why list has the raw ArrayList type. A JSONException keeps the entries added so
     * far, and the adapter is still set. Nothing is done on a network error.
     */
    @Override
    public final void onItemSelected(String response, boolean isNetworkError) {
        if(!isNetworkError) {
            lvFundRequest.setVisibility(View.VISIBLE);
            ArrayList list = SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);

            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    list.add(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Passes layout list_item_fund_request with 25, where TransactionReport passes 24.
            RecordListAdapter recordListAdapter = new RecordListAdapter(this, this, R.layout.list_item_fund_request, list, 25);
            lvFundRequest.setAdapter(recordListAdapter);
            lvFundRequest.setEmptyView(emptyView);
        }
    }

    /**
     * Up runs onBackPressed and then returns the superclass result.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
