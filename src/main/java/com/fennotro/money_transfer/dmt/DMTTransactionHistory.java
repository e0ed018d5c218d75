/*
 * Lists money-transfer records fetched for an optional date range and transaction ID.
 * fetchTransactions reads the two day/month/year date fields and the ID field, rewrites the dates
 * as year-month-day and passes each value through AppUtils.encrypt. It then sends them in a u4_2
 * request for ApiUrls.DMT_TRANSACTIONS, with this activity, a SelectionListener, among its
 * arguments. onItemSelected receives the body and turns its JSON array into row maps for a
 * RecordListAdapter. A fetch runs once on creation and again on each search click, and the date
 * fields open pickers seeded from their current text.
 */
package com.fennotro.money_transfer.dmt;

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

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.SelectionListener;

import app.errors.FormHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import listeners.OutTimeTask;

public class DMTTransactionHistory extends AppCompatActivity implements SelectionListener {

    public EditText fromDate, toDate, transactionId;
    Button searchButton;
    ListView transactionList;
    private ShimmerFrameLayout shimmerLayout;
    RelativeLayout emptyView;

    /**
     * Receives the response body. On an error the shimmer gives way to the list.
     */
    @Override
    public void onItemSelected(String data, boolean isConnectionError) {
        // A connection error only swaps the shimmer for the list and leaves the previous adapter
        // and rows in place.
        if (!isConnectionError) {
            transactionList.setVisibility(View.VISIBLE);
            // The row list is returned by SharedHelpers.setShimmerVisibility, which is also given
            // the shimmer to hide; parsed rows are appended to it.
            ArrayList<HashMap<String, String>> list = SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);
            // Every listed key must exist in each object, since getString throws on a missing key.
            // The catch then ends the loop, and only rows parsed before that point are shown. A
            // body that is not a JSON array shows no rows. The charges field is stored under ccf,
            // and name is always empty.
            try {
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    String sender = jsonObject.getString("sender");
                    String accountNumber = jsonObject.getString("account_number");
                    String amount = jsonObject.getString("amount");
                    String gst = jsonObject.getString("gst");
                    String status = jsonObject.getString("status");
                    String ref_no = jsonObject.getString("ref_no");
                    String txn_id = jsonObject.getString("txn_id");
                    String description = jsonObject.getString("description");
                    String bankingName = jsonObject.getString("banking_name");
                    String createdAt = jsonObject.getString("created_at");
                    String operatorName = jsonObject.getString("operator_name");
                    String ccf = jsonObject.getString("charges");
                    String tds = jsonObject.getString("tds");

                    map.put("sender", sender);
                    map.put("account_number", accountNumber);
                    map.put("amount", amount);
                    map.put("ccf", ccf);
                    map.put("gst", gst);
                    map.put("tds", tds);
                    map.put("status", status);
                    map.put("ref_no", ref_no);
                    map.put("txn_id", txn_id);
                    map.put("description", description);
                    map.put("banking_name", bankingName);
                    map.put("created_at", createdAt);
                    map.put("name", "");
                    map.put("operator_name", operatorName);
                    list.add(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new adapter is built for every response, and the empty view takes the list's place
            // when no rows were parsed.
            RecordListAdapter adapter = new RecordListAdapter(this, this, R.layout.dmt_transaction_view,
                    list, 10);
            transactionList.setAdapter(adapter);
            transactionList.setEmptyView(emptyView);
        } else {
            shimmerLayout.setVisibility(View.GONE);
            transactionList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a picker on the date already typed in From, or on today when the field is empty;
     * unparseable text is replaced by the date ValidationUtils.fallbackDate returns. The
     * OutTimeTask gets this activity and 0, where the To picker passes 1.
     */
    public void onFromDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        if (!ViewUtils.textEquals(fromDate, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
            } catch (ParseException e) {
                date = ValidationUtils.fallbackDate(e); // Fallback
            }
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(
                this,
                new OutTimeTask(this, 0),
                year, month, day
        );

        ValidationUtils.setupDatePicker(dialog.getDatePicker(),dialog);
    }

    /**
     * Works like the From picker but reads the To field and passes 1 to OutTimeTask.
     */
    public void onToDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        if (!ViewUtils.textEquals(toDate, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDate.getText().toString().trim());
            } catch (ParseException e) {
                date = ValidationUtils.fallbackDate(e); // Fallback
            }
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog =new DatePickerDialog(this, new OutTimeTask(this, 1), year,
                month, day);
        ValidationUtils.setupDatePicker(dialog.getDatePicker(),dialog);
    }

    /**
     * Hides the list and shows the shimmer until a response arrives. A blank or unparseable date
     * is sent as an empty string before encryption, while valid day/month/year text is reordered
     * to year-month-day.
     */
    public void fetchTransactions() {
        transactionList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        String sqlFormattedDate1 = "";
        String sqlFormattedDate2 = "";
        if (!ViewUtils.textEquals(fromDate, "")) {
            Date date1 = null;
            try {
                date1 = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
                sqlFormattedDate1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!ViewUtils.textEquals(toDate, "")) {
            Date date2 = null;
            try {
                date2 = new SimpleDateFormat("dd/MM/yyyy").parse(toDate.getText().toString().trim());
                sqlFormattedDate2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        params.put("from_date", AppUtils.encrypt(sqlFormattedDate1));
        params.put("to_date", AppUtils.encrypt(sqlFormattedDate2));
        params.put("transaction_id", AppUtils.encrypt(transactionId.getText().toString().trim()));
        String url = ApiUrls.DMT_TRANSACTIONS;
        u4_2 apiRequest = new u4_2(this, this, url, params, this, Boolean.FALSE);
        apiRequest.b();
    }

    /**
     * Binds the views and loads the unfiltered list at once; FormHelper.bindDateFields then links
     * the search button with both date fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_m_t_transaction_history);

        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        fromDate = (EditText) findViewById(R.id.txtFromDate);
        toDate = (EditText) findViewById(R.id.txtToDate);
        transactionId = (EditText) findViewById(R.id.txtTransactionID);
        transactionList = (ListView) findViewById(R.id.lvTransactionList);
        searchButton = (Button) findViewById(R.id.btnSearch);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_layout);
        fetchTransactions();
        FormHelper.bindDateFields(searchButton,fromDate, toDate);
    }

    /**
     * Runs a new fetch with the current filter values.
     */
    public void onSearchClick(View view) {
        fetchTransactions();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
