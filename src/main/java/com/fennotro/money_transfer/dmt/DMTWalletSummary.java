/*
 * Lists wallet entries from the DMT wallet summary endpoint for a date range chosen by the user.
 * onCreate fills both date fields with today and calls loadWalletSummary at once; the search
 * button calls it again after the dates change. loadWalletSummary shows the shimmer and turns the
 * dd/MM/yyyy fields into yyyy-MM-dd parameters. It passes them through AppUtils.encrypt and hands
 * them to u4_2, with this activity as its SelectionListener. onItemSelected takes the resulting
 * JSON array text, turns each entry into a WalletItem with amounts at two decimals and binds them
 * to the list through NotificationListAdapter.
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

import app.errors.ViewStyler;

import app.handlers.SharedHelpers;

import app.util2.ApiEndpoints;
import app.util2.AppUtils;
import app.util2.NotificationListAdapter;
import app.util2.SelectionListener;
import app.util2.WalletItem;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paybillnew.R;

import pickers.DatePickerListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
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

public class DMTWalletSummary extends AppCompatActivity implements SelectionListener {

    /**
     * Hidden while a load is pending; onItemSelected makes it visible again on both the success
     * and the error path.
     */
    public ListView walletList;
    public EditText fromDate, toDate;
    public Button searchButton;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_d_m_t_wallet_summary);
        getSupportActionBar().setTitle(R.string.wallet_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        walletList = findViewById(R.id.lvWalletSummary);
        fromDate = findViewById(R.id.txtFromDate);
        toDate = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        // Both fields default to today, so the first load sends the same date for both bounds.
        fromDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        loadWalletSummary();

        ViewStyler.style(fromDate, toDate, searchButton);
    }

    public void onFromDateClick(View view) {
        // The picker opens on the date already in the field, or on today when the field is empty;
        // unparsable text falls back to whatever ValidationUtils.dateOnParseError returns.
        Calendar calendar = Calendar.getInstance();
        if(!ViewUtils.textEquals(fromDate, "")){
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
            } catch (ParseException e) {
                date = ValidationUtils.dateOnParseError(e);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The listener is built with 0 here and 1 in onToDateClick; that argument is the only
        // difference between the two pickers' listeners.
        DatePickerDialog dialog = new DatePickerDialog(DMTWalletSummary.this, new DatePickerListener(this, 0), year, month, day);
        ValidationUtils.showDatePickerDialog(dialog.getDatePicker(), dialog);
    }

    /**
     * Same as onFromDateClick, but for the to-date field.
     */
    public void onToDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        if(!ViewUtils.textEquals(toDate, "")){
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDate.getText().toString().trim());
            } catch (ParseException e) {
                date = ValidationUtils.dateOnParseError(e);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(DMTWalletSummary.this, new DatePickerListener(this, 1), year, month, day);
        ValidationUtils.showDatePickerDialog(dialog.getDatePicker(), dialog);
    }

    public final void loadWalletSummary() {
        // The list stays hidden behind the shimmer until onItemSelected gets a result.
        walletList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        String from_date = "";
        String to_date = "";

        // A new map is built on each call. An empty or unparsable field leaves its value as the
        // empty string, which is still passed through encrypt, so both keys are always present.
        HashMap<String, String> params = new HashMap<String, String>();
        if (!ViewUtils.textEquals(fromDate, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
                // Locale.US keeps the digits ASCII whatever the device locale, so the parameter is
                // always plain yyyy-MM-dd text.
                from_date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (!ViewUtils.textEquals(toDate, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDate.getText().toString().trim());
                to_date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        params.put("from_date", AppUtils.encrypt(from_date));
        params.put("to_date", AppUtils.encrypt(to_date));

        new u4_2(this, this, ApiEndpoints.DMT_WALLET_SUMMARY, params, this, Boolean.FALSE).b();
    }

    @Override
    public final void onItemSelected(String result, boolean error) {
        if (!error) {
            walletList.setVisibility(View.VISIBLE);
            // The list returned by SharedHelpers.setShimmerVisibility, which also hides the
            // shimmer, is the one the rows are added to and then handed to the adapter.
            ArrayList rowItems = SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);
            try {
                JSONArray transactions = new JSONArray(result);
                for (int i = 0; i < transactions.length(); i++) {
                    JSONObject transactionObject = transactions.getJSONObject(i);

                    String created_at = transactionObject.getString("created_at");
                    // A created_at that does not match yyyy-MM-dd HH:mm:ss is shown as the current
                    // time.
                    Date date = new Date();
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        date = sdf.parse(created_at);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String createdAt = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);

                    // A missing key or non-numeric text makes getString or the BigDecimal
                    // constructor throw, and the catch turns that into zero, so a bad amount never
                    // ends the loop.
                    BigDecimal credit_amount;
                    try {
                        credit_amount = new BigDecimal(transactionObject.getString("credit_amount"));
                    } catch (Exception e) {
                        credit_amount = BigDecimal.ZERO;
                    }

                    BigDecimal debit_amount;
                    try {
                        debit_amount = new BigDecimal(transactionObject.getString("debit_amount"));
                    } catch (Exception e) {
                        debit_amount = BigDecimal.ZERO;
                    }

                    BigDecimal wallet_balance;
                    try {
                        wallet_balance = new BigDecimal(transactionObject.getString("wallet_balance"));
                    } catch (Exception e) {
                        wallet_balance = BigDecimal.ZERO;
                    }

                    // The literal text "null" is shown as blank; a missing txn_id or
                    // transaction_type key instead throws JSONException and ends the loop.
                    String ref_no = transactionObject.getString("txn_id");
                    if (ref_no.equals("null")) {
                        ref_no = "";
                    }

                    String transaction_type = transactionObject.getString("transaction_type");

                    // setScale(2, HALF_UP) gives every amount two decimals: "12.345" becomes
                    // 12.35, "5" becomes 5.00, and a bad value becomes 0.00.
                    rowItems.add(new WalletItem(createdAt, credit_amount.setScale(2, RoundingMode.HALF_UP), debit_amount.setScale(2, RoundingMode.HALF_UP), wallet_balance.setScale(2, RoundingMode.HALF_UP), ref_no, transaction_type));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Rows parsed before a malformed entry are still shown
            NotificationListAdapter adapter = new NotificationListAdapter(this, R.layout.list_item_wallet, rowItems, 4);
            walletList.setAdapter(adapter);
            // With the empty view attached, an empty array, or one whose first entry is malformed,
            // shows emptyView in place of a blank list.
            walletList.setEmptyView(emptyView);
        } else {
            shimmerLayout.setVisibility(View.GONE);
            walletList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads with the current field values; each load replaces the adapter instead of appending
     * to it.
     */
    public void onSearchClick(View view) {
        loadWalletSummary();
    }

    /**
     * The up arrow acts like Back before the superclass handles navigation.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
