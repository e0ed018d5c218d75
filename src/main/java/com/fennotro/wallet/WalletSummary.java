/*
 * Shows the wallet ledger and the current balance. onCreate requests ApiUrls.WALLET_SUMMARY
 * through u4_2 with no parameters. It also starts a WorkHelper with this activity as its
 * StringCallback, and onValueReceived writes the received string into the balance view. The two
 * date fields are filled through date pickers in dd/MM/yyyy form. onSearchClick converts them to
 * yyyy-MM-dd and repeats the request with encrypted from_date and to_date. onItemSelected handles
 * each reply, turning the JSON array into WalletItem rows with two-decimal amounts for a
 * NotificationListAdapter.
 */
package com.fennotro.wallet;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.payment.WorkHelper;

import app.errors.InputUtils;

import app.errors.ViewUtils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paybillnew.R;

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
import app.util2.NotificationListAdapter;
import app.util2.SelectionListener;
import app.util2.StringCallback;
import app.util2.WalletItem;

import app.listeners.ItemClickDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import validation.ValidationUtils;

public class WalletSummary extends AppCompatActivity implements SelectionListener, StringCallback {

    public TextView walletBalanceView;
    public EditText fromDateInput, toDateInput;
    public Button searchButton;
    public ListView walletList;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_summary);

        getSupportActionBar().setTitle(R.string.wallet_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        walletBalanceView = findViewById(R.id.tvWalletBalance);
        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        walletList = findViewById(R.id.lvWalletSummary);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        // The first load sends no keys, while onSearchClick always sends both date keys.
        HashMap<String, String> user = new HashMap<>();

        // The list is hidden behind the shimmer until onItemSelected, which undoes this for both
        // success and error responses.
        walletList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        new u4_2(WalletSummary.this, this, ApiUrls.WALLET_SUMMARY, user, this, false).b();

        ViewUtils.applyClickEffect(fromDateInput, toDateInput, searchButton);

        new WorkHelper(this, WalletSummary.this, this, false, 5).execute();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onFromDateClick(View view) {
        Date date;
        Calendar dt = Calendar.getInstance();
        // The picker opens at today's date when the field is empty, or at the date already in the
        // field.
        if(!InputUtils.textEquals(fromDateInput, "")) {
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                // When the field text cannot be parsed, the date returned by
                // ValidationUtils.fallbackDate is used instead.
                date = ValidationUtils.fallbackDate(e);
            }
            dt.setTime(date);
        }

        //Date Picker Dialog
        int year = dt.get(Calendar.YEAR);
        int month = dt.get(Calendar.MONTH);
        int day = dt.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(WalletSummary.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Pads day and month to two digits and converts the zero-based month. Day 5 with
                // month index 2 gives 05/03/ followed by the year, the same form that
                // onSearchClick parses.
                String date = (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth) + "/" + (month + 1 < 10 ? "0" + (month + 1) : month + 1) + "/" + year;
                fromDateInput.setText(date);
            }
        }, year, month, day);
        ValidationUtils.showPicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Mirrors onFromDateClick for the end date. Both must keep the dd/MM/yyyy form that
     * onSearchClick expects.
     */
    public void onToDateClick(View view) {
        Date date;
        Calendar dt = Calendar.getInstance();
        if(!InputUtils.textEquals(toDateInput, "")) {
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = ValidationUtils.fallbackDate(e);
            }
            dt.setTime(date);
        }

        //Date Picker Dialog
        int year = dt.get(Calendar.YEAR);
        int month = dt.get(Calendar.MONTH);
        int day = dt.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(WalletSummary.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String date = (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth) + "/" + (month + 1 < 10 ? "0" + (month + 1) : month + 1) + "/" + year;
                toDateInput.setText(date);
            }
        }, year, month, day);
        ValidationUtils.showPicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    public void onSearchClick(View view) {
        String fromDate = "";

        // An empty or unparseable field leaves fromDate empty. The key is still sent with the
        // encrypted empty value.
        if (!InputUtils.textEquals(fromDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                // Locale.US keeps the output digits and pattern independent of the device locale.
                // A day-first 05/03 date becomes the year followed by -03-05.
                fromDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        String toDate = "";
        if (!InputUtils.textEquals(toDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        HashMap<String, String> user = new HashMap<>();
        user.put("from_date", AppUtils.encrypt(fromDate));
        user.put("to_date", AppUtils.encrypt(toDate));
        // Unlike the first load, the search leaves the list and shimmer visibility as they are.
        new u4_2(WalletSummary.this, this, ApiUrls.WALLET_SUMMARY, user, this, true).b();
    }

    @Override
    public final void onItemSelected(String Response, boolean error) {
        if (!error) {
            walletList.setVisibility(View.VISIBLE);
            // The rows are collected in the list that SharedHelpers.setShimmerVisibility returns
            // for the shimmer and View.GONE.
            ArrayList<WalletItem> walletItem =
                    SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);
            try {
                JSONArray jsonArray = new JSONArray(Response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String date = jsonObject.getString("created_at");
                    Date newDate = new Date();
                    // If created_at does not match the expected pattern, newDate keeps the current
                    // time instead of failing the row.
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        newDate = format.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Day-first 12-hour form, so 14:07:09 is shown as 02:07:09 PM.
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                    date = format.format(newDate);

                    BigDecimal creditAmt = BigDecimal.ZERO;
                    // Each amount falls back to zero when its key is missing or not numeric, so
                    // one bad field does not drop the row.
                    try {
                        creditAmt = new BigDecimal(jsonObject.getString("credit_amount"));
                    } catch (Exception e) { }

                    BigDecimal debitAmt = BigDecimal.ZERO;
                    try {
                        debitAmt = new BigDecimal(jsonObject.getString("debit_amount"));
                    } catch (Exception e) { }

                    BigDecimal balAmt = BigDecimal.ZERO;
                    try {
                        balAmt = new BigDecimal(jsonObject.getString("wallet_balance"));
                    } catch (Exception e) { }

                    // remark and transaction_type are required. A missing one throws JSONException
                    // and ends the loop, and earlier rows are kept.
                    String remarks = jsonObject.getString("remark");
                    String transactionType = jsonObject.getString("transaction_type");

                    String billNo = null;
                    // billNo stays null when number is absent or reads as the text null, which is
                    // also what getString gives for a JSON null.
                    if (jsonObject.has("number")) {
                        if (!jsonObject.getString("number").equals("null"))
                            billNo = jsonObject.getString("number");
                    }

                    // Rounds HALF_UP to two places, so 12.345 becomes 12.35 and 7 becomes 7.00.
                    // Every amount therefore shows two decimals.
                    walletItem.add(new WalletItem(date, creditAmt.setScale(2, RoundingMode.HALF_UP), debitAmt.setScale(2, RoundingMode.HALF_UP), balAmt.setScale(2, RoundingMode.HALF_UP), remarks, transactionType, billNo));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            NotificationListAdapter adapter = new NotificationListAdapter(WalletSummary.this, R.layout.list_item_wallet, walletItem, 4);
            walletList.setAdapter(adapter);
            // Item taps go to an ItemClickDispatcher built with this activity, set again on each
            // successful reply.
            walletList.setOnItemClickListener(new ItemClickDispatcher(this, 15));
            // Set with the adapter, so emptyView appears when the reply produced no rows.
            walletList.setEmptyView(emptyView);
        } else {
            // On an error response the shimmer is removed and the list shown with whatever adapter
            // it already had.
            shimmerLayout.setVisibility(View.GONE);
            walletList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onValueReceived(String value) {
        // The received text is shown as it is, with no formatting here.
        walletBalanceView.setText(value);
    }
}
