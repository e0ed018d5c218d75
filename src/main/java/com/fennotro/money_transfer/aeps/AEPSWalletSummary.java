/*
 * Lists AEPS wallet ledger entries for a chosen date range. The two date fields hold dd/MM/yyyy
 * text, start at today and open date pickers seeded from their current text. loadSummary converts
 * both dates to yyyy-MM-dd, passes each through AppUtils.encrypt and hands the map to u4_2 with
 * this activity as listener. onItemSelected turns a JSON array response into WalletItem rows with
 * two-decimal amounts, or shows the empty view when no rows result.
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

import app.errors.ViewHelper;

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

import app.util2.NotificationListAdapter;
import app.util2.ApiUrls;
import app.util2.WalletItem;
import app.util2.AppUtils;
import app.util2.SelectionListener;

import app.listeners.WalletSummaryDateListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AEPSWalletSummary extends AppCompatActivity implements SelectionListener {

    public ListView transactionList;
    public EditText fromDateInput, toDateInput;
    public Button searchButton;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_e_p_s_wallet_summary);

        getSupportActionBar().setTitle(R.string.wallet_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        transactionList = findViewById(R.id.lvWalletSummary);
        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        // Both fields default to today, so the first loadSummary call in onCreate covers today to
        // today.
        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        loadSummary();

        ViewHelper.styleViews(fromDateInput, toDateInput, searchButton);
    }

    /**
     * Seeds the picker with the date already in the field, or today when the field is empty; the
     * listener gets 0 here and 1 in onToDateClick, which is the only difference between the two
     * handlers.
     */
    public void onFromDateClick(View view) {
        Calendar newCalendar = Calendar.getInstance();
        Date startDate = null;
        if (!ViewUtils.textEquals(fromDateInput, "")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            try {
                startDate = simpleDateFormat.parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                // When the field text is not in dd/MM/yyyy form, the fallback date comes from
                // ValidationUtils.handleParseError.
                startDate = ValidationUtils.handleParseError(e);
            }
            newCalendar.setTime(startDate);
        }

        int year = newCalendar.get(Calendar.YEAR);
        // Calendar months are zero-based, which is also what DatePickerDialog takes, so the value
        // is passed through unchanged.
        int month = newCalendar.get(Calendar.MONTH);
        int day = newCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new WalletSummaryDateListener(this,0), year, month, day);
        ValidationUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    public void onToDateClick(View view) {
        Calendar newCalendar = Calendar.getInstance();
        Date startDate = null;
        if (!ViewUtils.textEquals(toDateInput, "")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            try {
                startDate = simpleDateFormat.parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                startDate = ValidationUtils.handleParseError(e);
            }
            newCalendar.setTime(startDate);
        }
        int year = newCalendar.get(Calendar.YEAR);
        int month = newCalendar.get(Calendar.MONTH);
        int day = newCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new WalletSummaryDateListener(this, 1), year, month, day);
        ValidationUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Hides the list behind the shimmer placeholder before the call; both branches of
     * onItemSelected make the list visible again.
     */
    public final void loadSummary() {
        transactionList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> map = new HashMap<>();
        String startDate = "";
        String endDate = "";

        // An empty or unparsable field leaves its date as "", which is still passed to
        // AppUtils.encrypt and stored, so both keys are always in the map.
        if (!ViewUtils.textEquals(fromDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                // Reorders day/month/year into year-month-day, e.g. 31/01/YYYY becomes YYYY-01-31;
                // Locale.US keeps the digits ASCII whatever the device locale.
                startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!ViewUtils.textEquals(toDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        map.put("from_date", AppUtils.encrypt(startDate));
        map.put("to_date", AppUtils.encrypt(endDate));

        new u4_2(this, this, ApiUrls.AEPS_WALLET_SUMMARY, map, this, false).b();
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        if (!isError) {
            transactionList.setVisibility(View.VISIBLE);
            // Rows are appended to the list returned by SharedHelpers.setShimmerVisibility, which
            // is called with GONE.
            ArrayList<Object> list = SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String created_at = object.getString("created_at");

                    // An unparsable created_at falls back to the current time, which is then shown
                    // in the 12-hour form with an AM/PM marker.
                    Date date = new Date();
                    String strFormat = "yyyy-MM-dd HH:mm:ss";
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strFormat);
                    try {
                        date = simpleDateFormat.parse(created_at);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String dateFormat = "dd/MM/yyyy hh:mm:ss aa";
                    SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
                    String strDate = dateFormatter.format(date);

                    // A missing or non-numeric amount or balance stays zero because the exception
                    // is swallowed: getString fails on a missing key, and new BigDecimal fails on
                    // bad text.
                    BigDecimal credit_amount = BigDecimal.ZERO;
                    try {
                        credit_amount = new BigDecimal(object.getString("credit_amount"));
                    } catch (Exception ignored) { }
                    BigDecimal debit_amount = BigDecimal.ZERO;
                    try {
                        debit_amount = new BigDecimal(object.getString("debit_amount"));
                    } catch (Exception ignored) { }
                    BigDecimal closing_balance = BigDecimal.ZERO;
                    try {
                        closing_balance = new BigDecimal(object.getString("balance"));
                    } catch (Exception ignored) { }

                    // Unlike the amounts, a missing transaction_type throws JSONException and ends
                    // the loop; the rows added so far are still shown, because the adapter is
                    // built after the catch.
                    String walletTransactionType = object.getString("transaction_type");
                    // Amounts are rounded half-up to two places, e.g. "12.345" becomes 12.35 and
                    // "7" becomes 7.00.
                    WalletItem item = new WalletItem(strDate, credit_amount.setScale(2, RoundingMode.HALF_UP), debit_amount.setScale(2, RoundingMode.HALF_UP), closing_balance.setScale(2, RoundingMode.HALF_UP), "", walletTransactionType);
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NotificationListAdapter adapter = new NotificationListAdapter(this, R.layout.list_item_wallet, list, 4);
            transactionList.setAdapter(adapter);
            // When no rows were added, the list shows emptyView instead.
            transactionList.setEmptyView(emptyView);
        } else {
            shimmerLayout.setVisibility(View.GONE);
            transactionList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs loadSummary again with whatever dates the fields now hold.
     */
    public void onSearchClick(View view) {
        loadSummary();
    }
}
