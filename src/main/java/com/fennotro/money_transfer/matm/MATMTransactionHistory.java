/*
 * Lists past card transactions, filtered by an optional date range and transaction ID.
 * fetchTransactions runs on open and on each search. It hides the list, shows a shimmer
 * placeholder, converts the dd/MM/yyyy date fields to yyyy-MM-dd, encrypts the three filters and
 * passes them with the history URL to u4_2. onItemSelected turns a JSON array response into row
 * maps for RecordListAdapter, or clears the list on error. The two date click handlers open
 * pickers that start from the date already in their field.
 */
package com.fennotro.money_transfer.matm;

import validation.ValidationUtils;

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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paybillnew.R;

import app.handlers.RecordListAdapter;
import app.handlers.SharedHelpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.errors.FormUtils;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.SelectionListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class MATMTransactionHistory extends AppCompatActivity implements SelectionListener {

    public EditText fromDateInput, toDateInput, transactionIdInput;
    public ListView transactionList;
    public Button searchButton;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matmtransaction_history);
        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        transactionIdInput = findViewById(R.id.txtTransactionID);
        transactionList = findViewById(R.id.lvTransactionList);
        searchButton = findViewById(R.id.btnSearch);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        // The first load runs with every field empty, so each filter is sent as an encrypted empty
        // string.
        fetchTransactions();
        FormUtils.bindDateRange(searchButton, fromDateInput, toDateInput);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onItemSelected(String Response, boolean isError) {
        if (!isError) {
            transactionList.setVisibility(View.VISIBLE);
            // Called with the shimmer and GONE, matching the direct hide in the error branch. The
            // list it returns is the one that receives the parsed rows.
            ArrayList<HashMap<String, String>> arrayList = SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);

            try {
                JSONArray jsonArray = new JSONArray(Response);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // getString throws if any of these keys is missing. Parsing then stops at that
                    // record, but earlier rows are kept and still shown.
                    String rrn = jsonObject.getString("rrn");
                    String txnId = jsonObject.getString("txn_id");
                    String amount = jsonObject.getString("amount");
                    String bankName = jsonObject.getString("bank_name");
                    String cardNumber = jsonObject.getString("card_number");
                    String status = jsonObject.getString("status");
                    String description = jsonObject.getString("description");
                    String apiTxnType = jsonObject.getString("api_txn_type");
                    String cardType = jsonObject.getString("card_type");
                    String createdAt = jsonObject.getString("created_at");
                    String operatorName = jsonObject.getString("operator_name");

                    HashMap<String, String> map = new HashMap<>();
                    map.put("rrn", rrn);
                    map.put("txn_id", txnId);
                    map.put("amount", amount);
                    map.put("bank_name", bankName);
                    map.put("card_number", cardNumber);
                    map.put("status", status);
                    map.put("description", description);
                    map.put("api_txn_type", apiTxnType);
                    map.put("card_type", cardType);
                    map.put("created_at", createdAt);
                    map.put("operator_name", operatorName);
                    arrayList.add(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter is set even when the array is empty or parsing failed, so zero rows
            // leads to the empty view.
            RecordListAdapter adapter = new RecordListAdapter(this, this, R.layout.matm_transaction_view, arrayList, 12);
            transactionList.setAdapter(adapter);
            transactionList.setEmptyView(emptyView);
        } else {
            shimmerLayout.setVisibility(View.GONE);
            transactionList.setVisibility(View.VISIBLE);
            // A null adapter clears rows left from a previous search before the empty view is
            // shown.
            transactionList.setAdapter(null);
            transactionList.setEmptyView(emptyView);
        }
    }

    public void onFromDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        // An empty field leaves the picker on today's date.
        if (!ViewUtils.textEquals(fromDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                // When the text does not match dd/MM/yyyy, the picker starts from whatever date
                // handleParseError returns.
                date = ValidationUtils.handleParseError(e);
            }
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, like DatePickerDialog's month argument, so it is passed
        // through unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (datePicker, y, m, d) -> {
            Calendar selected = Calendar.getInstance();
            // set(y, m, d) keeps the current time of day, but only the date part is formatted back
            // into the field.
            selected.set(y, m, d);
            fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(selected.getTime()));
        }, year, month, day);
        ValidationUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    public void onToDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        if (!ViewUtils.textEquals(toDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = ValidationUtils.handleParseError(e);
            }
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (datePicker, y, m, d) -> {
            Calendar selected = Calendar.getInstance();
            selected.set(y, m, d);
            toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(selected.getTime()));
        }, year,month,day);
        ValidationUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    public void onSearchClick(View view) {
        fetchTransactions();
    }

    public void fetchTransactions() {
        transactionList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        String fromDate = "";
        String toDate = "";

        HashMap<String, String> map = new HashMap<>();

        // The field is reformatted from day-first dd/MM/yyyy into year-first yyyy-MM-dd. Text that
        // fails to parse leaves fromDate empty, so the request carries no start date rather than
        // failing.
        if (!ViewUtils.textEquals(fromDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                fromDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (!ViewUtils.textEquals(toDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // All three keys are always sent, even when empty, and each value is encrypted on its own.
        map.put("from_date", AppUtils.encrypt(fromDate));
        map.put("to_date", AppUtils.encrypt(toDate));
        map.put("txn_id", AppUtils.encrypt(transactionIdInput.getText().toString().trim()));
        // This activity is passed as the context and also as the SelectionListener whose
        // onItemSelected handles the outcome.
        new u4_2(this, this, ApiUrls.MATM_TRANSACTION_HISTORY, map, this, false).b();
    }
}
