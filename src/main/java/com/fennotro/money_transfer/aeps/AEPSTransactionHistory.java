/*
 * Lists AEPS transactions fetched from the server, filtered by an optional date range and
 * transaction ID. loadTransactions reads the three fields, converts the dates, encrypts each value
 * and builds a request for ApiUrls.AEPS_TRANSACTION_HISTORY. onItemSelected takes the response
 * text, turns each JSON row into a string map and hands the list to RecordListAdapter. The two
 * date click handlers open pickers prefilled from their fields, passing 0 for the from field and 1
 * for the to field to TransactionHistoryDateListener.
 */
package com.fennotro.money_transfer.aeps;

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

import java.math.BigDecimal;
import java.math.RoundingMode;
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

import app.listeners.TransactionHistoryDateListener;

import app.errors.SearchFormHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class AEPSTransactionHistory extends AppCompatActivity implements SelectionListener {

    public EditText fromDate, toDate, transactionIdField;
    public ListView transactionList;
    public Button searchButton;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Hides the list and shows the shimmer; onItemSelected is where the shimmer is hidden again.
     */
    public final void loadTransactions() {

        transactionList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();

        // Each date field holds day/month/year text and is sent as year-month-day. An empty field,
        // or text that fails to parse, sends an empty string. The parser is lenient by default, so
        // an out-of-range day such as 32 rolls into the next month instead of failing.
        String frmDate = "";
        if (!ViewUtils.textEquals(fromDate, "")) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat("dd/MM/yyyy");
                Date fd = parser.parse(fromDate.getText().toString().trim());
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                frmDate = formatter.format(fd);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String toDt = "";
        if (!ViewUtils.textEquals(toDate, "")) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat("dd/MM/yyyy");
                Date td = parser.parse(toDate.getText().toString().trim());
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                toDt = formatter.format(td);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // All three values pass through AppUtils.encrypt, empty ones included, so every key is
        // always sent.
        params.put("from_date", AppUtils.encrypt(frmDate));
        params.put("to_date", AppUtils.encrypt(toDt));
        params.put("transaction_id", AppUtils.encrypt(transactionIdField.getText().toString().trim()));

        u4_2 apiCalling = new u4_2(this, this, ApiUrls.AEPS_TRANSACTION_HISTORY, params, this, true);
        apiCalling.b();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_e_p_s_transaction_history);
        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        fromDate = findViewById(R.id.txtFromDate);
        toDate = findViewById(R.id.txtToDate);
        transactionIdField = findViewById(R.id.txtTransactionID);
        transactionList = findViewById(R.id.lvTransactionList);
        searchButton = findViewById(R.id.btnSearch);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        // The first load runs with the fields as inflated, before the user has entered any filter.
        loadTransactions();

        SearchFormHelper.bind(searchButton, fromDate, toDate);
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {

        if (!isError) {

            transactionList.setVisibility(View.VISIBLE);

            ArrayList<HashMap<String, String>> list = SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);

            try {
                // If response is not a JSON array, no rows are added and the empty view
                // shows.
                JSONArray array = new JSONArray(response);
                // If a row lacks any required key, getString throws and the loop ends. Rows added
                // before it stay, the rest are dropped, and the exception is only logged. Of the
                // base fields, only bank_name may be absent, and it defaults to an empty string.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    String rrnNo = object.getString("rrn"),
                            txnId = object.getString("txn_id"),
                            optId = object.getString("operator_id"),
                            amount = object.getString("amount"),
                            bank = object.has("bank_name") ? object.getString("bank_name") : "",
                            txnDate = object.getString("created_at"),
                            status = object.getString("status"),
                            sCharge = object.getString("surcharge"),
                            comm = object.getString("commission"),
                            desc = object.getString("description"),
                            operator = object.getString("operator_name"),
                            id = object.getString("id");

                    // Amount, surcharge and commission are each rounded to two places, half up,
                    // and unparseable text becomes 0.00. For example, "12.345" gives "12.35" and
                    // "5" gives "5.00".
                    BigDecimal amount_dec;
                    try {
                        amount_dec = new BigDecimal(amount);
                    } catch (Exception e) {
                        amount_dec = BigDecimal.ZERO;
                    }

                    BigDecimal comm_dec;
                    try {
                        comm_dec = new BigDecimal(comm);
                    } catch (Exception e) {
                        comm_dec = BigDecimal.ZERO;
                    }

                    BigDecimal s_charge_dec;
                    try {
                        s_charge_dec = new BigDecimal(sCharge);
                    } catch (Exception e) {
                        s_charge_dec = BigDecimal.ZERO;
                    }

                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("rrn", rrnNo);
                    hashMap.put("txn_id", txnId);
                    hashMap.put("operator_id", optId);
                    hashMap.put("amount", amount_dec.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    hashMap.put("bank_name", bank);
                    hashMap.put("txn_date", txnDate);
                    hashMap.put("status", status);
                    hashMap.put("surcharge", s_charge_dec.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    hashMap.put("commission", comm_dec.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    hashMap.put("description", desc);
                    hashMap.put("operator_name", operator);
                    hashMap.put("id", id);
                    // Optional keys are copied only when present, and some are renamed:
                    // aadhaar_uid becomes aadhaar_number and api_txn_id becomes order_id, just as
                    // created_at became txn_date above.
                    if(object.has("account_number")){
                        hashMap.put("account_number", object.getString("account_number"));
                    }
                    if(object.has("ifsc")){
                        hashMap.put("ifsc", object.getString("ifsc"));
                    }
                    if(object.has("bene_name")){
                        hashMap.put("bene_name", object.getString("bene_name"));
                    }
                    if(object.has("aadhaar_uid")){
                        hashMap.put("aadhaar_number", object.getString("aadhaar_uid"));
                    }
                    if(object.has("api_txn_id")){
                        hashMap.put("order_id", object.getString("api_txn_id"));
                    }
                    if(object.has("account_balance")){
                        hashMap.put("account_balance", object.getString("account_balance"));
                    }
                    list.add(hashMap);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter is rebuilt even when no rows were parsed; setEmptyView makes emptyView
            // show in place of an empty list.
            RecordListAdapter adapter = new RecordListAdapter(this, this, R.layout.aeps_transaction_view, list, 4);
            transactionList.setAdapter(adapter);
            transactionList.setEmptyView(emptyView);
        } else {
            shimmerLayout.setVisibility(View.GONE);
            transactionList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-runs the query with the current field values.
     */
    public void onSearchClick(View v) {
        loadTransactions();
    }

    /**
     * The picker opens on today's date, or on the date already in the field. If that text fails to
     * parse, the Date comes from ValidationUtils.wrapParseException instead. Calendar.MONTH is
     * zero-based, which is what DatePickerDialog expects.
     */
    public void onFromDateClick(View view) {
        final Calendar calendar = Calendar.getInstance();
        if (!ViewUtils.textEquals(fromDate, "")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date;
            try {
                date = dateFormat.parse(fromDate.getText().toString().trim());
            } catch (ParseException e) {
                date = ValidationUtils.wrapParseException(e);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(AEPSTransactionHistory.this, new TransactionHistoryDateListener(this, 0), year, month, day);
        ValidationUtils.showDatePicker(fromDatePickerDialog.getDatePicker(), fromDatePickerDialog);
    }

    /**
     * Works like onFromDateClick but for the to-date field, passing 1 instead of 0 to
     * TransactionHistoryDateListener.
     */
    public void onToDateClick(View view) {
        final Calendar calendar = Calendar.getInstance();
        if (!ViewUtils.textEquals(toDate, "")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date;
            try {
                date = dateFormat.parse(toDate.getText().toString().trim());
            } catch (ParseException e) {
                date = ValidationUtils.wrapParseException(e);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog toDatePickerDialog = new DatePickerDialog(AEPSTransactionHistory.this, new TransactionHistoryDateListener(this, 1), year, month, day);
        ValidationUtils.showDatePicker(toDatePickerDialog.getDatePicker(), toDatePickerDialog);
    }
}
