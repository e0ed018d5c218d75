/*
 * Shows the user's recharge transactions. onCreate sends a TRANSACTION_HISTORY request with the
 * encrypted user name, plus an encrypted recharge_id when the launching Intent has one.
 * onSearchClick repeats the request filtered by the typed number. Each request passes this
 * activity as the SelectionListener, and onItemSelected converts the JSON array into
 * TransactionHistoryItem rows shown by a RecordListAdapter. During the first load the list is
 * hidden and the shimmer shown, and onItemSelected reverses this for both success and error
 * responses.
 */
package com.fennotro.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paybillnew.R;

import app.handlers.RecordListAdapter;
import app.handlers.SharedHelpers;

import app.errors.ViewUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.SelectionListener;
import app.util2.TransactionHistoryItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionHistory extends AppCompatActivity implements SelectionListener {

    public EditText numberInput;
    public Button searchButton;
    public ListView transactionList;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);

        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        numberInput = findViewById(R.id.txtNumber);
        searchButton = findViewById(R.id.btnSearch);
        transactionList = findViewById(R.id.lvTransactionList);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        Intent intent = getIntent();
        // With a recharge_id extra the request is narrowed to that recharge. Without one, only the
        // encrypted AppUtils.userName is sent. Both branches use the same URL and the same
        // visibility change.
        if(intent.hasExtra("recharge_id")) {
            String rechargeID = intent.getStringExtra("recharge_id");

            HashMap<String, String> user = new HashMap<>();
            user.put("id", AppUtils.encrypt(AppUtils.userName));
            user.put("recharge_id", AppUtils.encrypt(rechargeID));

            // The list stays hidden behind the shimmer until a reply arrives.
            transactionList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            new u4_2(TransactionHistory.this, this, ApiUrls.TRANSACTION_HISTORY, user, this, false).b();
        } else {
            HashMap<String, String> user = new HashMap<>();
            user.put("id", AppUtils.encrypt(AppUtils.userName));

            transactionList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            new u4_2(TransactionHistory.this, this, ApiUrls.TRANSACTION_HISTORY, user, this, false).b();
        }

        ViewUtils.applyClickEffect(searchButton);
    }

    public void onSearchClick(View view) {
        HashMap<String, String> user = new HashMap<>();
        user.put("id", AppUtils.encrypt(AppUtils.userName));
        // The number is trimmed before encryption, so spaces around the typed text are not sent.
        // An empty field is still sent as an encrypted empty value.
        user.put("number", AppUtils.encrypt(numberInput.getText().toString().trim()));
        // Unlike onCreate, the search does not hide the list or show the shimmer while it waits.
        new u4_2(TransactionHistory.this, this, ApiUrls.TRANSACTION_HISTORY, user, this, true).b();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onItemSelected(String Response, boolean error) {
        if (!error) {
            transactionList.setVisibility(View.VISIBLE);
            // The rows are collected in the list returned by SharedHelpers.setShimmerVisibility,
            // which is given the shimmer and View.GONE.
            ArrayList<TransactionHistoryItem> transactionHistoryItem =
                    SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);
            try {
                JSONArray jsonArray = new JSONArray(Response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    jsonObject.getString("operator_id");
                    String operatorName = jsonObject.getString("operator_name");
                    String number = jsonObject.getString("number");
                    String status = jsonObject.getString("status");

                    String txnDate = "";

                    String rechargeAmount = jsonObject.getString("recharge_amount");
                    BigDecimal transactionAmount;
                    // A recharge_amount that is not a valid number, such as an empty string,
                    // becomes zero instead of dropping the row.
                    try {
                        transactionAmount = new BigDecimal(rechargeAmount);
                    } catch (Exception e) {
                        transactionAmount = BigDecimal.ZERO;
                    }

                    String txnID = jsonObject.getString("txn_id");
                    String rechargeDate = jsonObject.getString("recharge_date");
                    Date newDate = new Date();
                    // If recharge_date does not match yyyy-MM-dd HH:mm:ss, newDate keeps the
                    // current time, so the row shows the moment of parsing instead of failing.
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        newDate = format.parse(rechargeDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Reformats to day-first 12-hour form, so 14:07:09 becomes 02:07:09 PM. The
                    // AM/PM marker follows the default locale.
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                    txnDate = format.format(newDate);

                    String operatorReference = jsonObject.getString("operator_reference");
                    jsonObject.getString("circle_id");
                    jsonObject.getString("circle_name");
                    String category = jsonObject.getString("service");
                    String apiMessage = jsonObject.getString("api_message");
                    String icon = jsonObject.getString("icon");

                    String customerName = "";
                    // customer_name is optional and defaults to empty. The other keys read with
                    // getString end the loop with a JSONException when they are absent.
                    if(jsonObject.has("customer_name")) customerName = jsonObject.getString("customer_name");

                    // stripTrailingZeros followed by toPlainString turns 150.00 into 150 and 12.50
                    // into 12.5. Without toPlainString, 150 would print as 1.5E+2.
                    transactionHistoryItem.add(new TransactionHistoryItem(operatorName, number, status,
                            transactionAmount.stripTrailingZeros().toPlainString(), txnID, txnDate, operatorReference, category, apiMessage, icon, customerName));
                }
            } catch (JSONException e) {
                // A JSON error ends the loop early, and the rows parsed before the failing element
                // are still shown.
                e.printStackTrace();
            }

            RecordListAdapter adapter = new RecordListAdapter(TransactionHistory.this, transactionHistoryItem, false);
            transactionList.setAdapter(adapter);
            // Set with the adapter, so emptyView appears when the response array produced no rows.
            transactionList.setEmptyView(emptyView);
        } else {
            // On an error response the shimmer is removed and the list made visible with whatever
            // adapter it already had.
            shimmerLayout.setVisibility(View.GONE);
            transactionList.setVisibility(View.VISIBLE);
        }
    }
}
