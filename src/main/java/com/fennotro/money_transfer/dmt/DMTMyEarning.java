/*
 * Lists the user's DMT earnings, filtered by an optional date range and transaction id.
 * fetchEarnings shows a shimmer placeholder and converts the dd/MM/yyyy text in the two date
 * fields to yyyy-MM-dd. It then encrypts the three filters and sends them; the activity is passed
 * along as the SelectionListener. onItemSelected copies each JSON entry of the reply into a
 * key-value map for RecordListAdapter. The two date click handlers open a picker seeded from the
 * field's current text, or from today, and write the chosen day back in dd/MM/yyyy, which is the
 * format fetchEarnings parses.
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

import app.errors.InputUtils;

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

import org.json.JSONArray;
import org.json.JSONObject;

import app.errors.ViewUtils;

public class DMTMyEarning extends AppCompatActivity implements SelectionListener {

    public EditText fromDateInput, toDateInput, transactionIdInput;
    public ListView earningList;
    public Button searchButton;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_m_t_my_earning);

        getSupportActionBar().setTitle(R.string.my_earning);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        transactionIdInput = findViewById(R.id.txtTransactionID);
        earningList = findViewById(R.id.lvEarningList);
        searchButton = findViewById(R.id.btnSearch);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        // The first load runs with all three fields empty, so each filter is sent as an encrypted
        // empty string.
        fetchEarnings();

        ViewUtils.setupViews(searchButton, fromDateInput, toDateInput);

    }

    public final void fetchEarnings() {

        // The list is hidden and the shimmer shown until onItemSelected swaps them back.
        earningList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> request = new HashMap<>();

        // Stays empty when the field is empty or cannot be parsed, so that bound is sent blank
        // instead of stopping the request.
        String dbFromDate = "";

        if (!InputUtils.textEquals(fromDateInput, "")) {

            try {
                // Reorders the typed date for the server, so day 07 and month 03 typed as
                // 07/03/yyyy become yyyy-03-07.
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                dbFromDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        String dbToDate = "";
        // The to-date follows the same rules as the from-date: empty or unparsable text sends an
        // empty bound.
        if (!InputUtils.textEquals(toDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                dbToDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // All three keys are always sent, even when empty, and each value is encrypted on its own.
        request.put("from_date", AppUtils.encrypt(dbFromDate));
        request.put("to_date", AppUtils.encrypt(dbToDate));
        request.put("transaction_id", AppUtils.encrypt(transactionIdInput.getText().toString().trim()));

        u4_2 apiRequest = new u4_2(this, this, ApiUrls.DMT_MY_EARNING, request, this, false);
        apiRequest.b();

    }

    public void onFromDateClick(View view){
        final Calendar calender = Calendar.getInstance();

        // The picker opens on the date already in the field when there is one, and otherwise on
        // today.
        if (!InputUtils.textEquals(fromDateInput, "")){
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                // On a parse failure the calendar takes whatever ValidationUtils.handleParseError
                // returns.
                date = ValidationUtils.handleParseError(e);
            }
            calender.setTime(date);
        }

        int year = calender.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, and DatePickerDialog also takes a zero-based month, so
        // the value is passed through unchanged.
        int month = calender.get(Calendar.MONTH);
        int day = calender.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (datePicker, year1, month1, day1) -> {
            Date date;
            // The chosen values are read from the picker itself rather than from the callback's
            // own parameters.
            int day2 = datePicker.getDayOfMonth();
            int month2 = datePicker.getMonth();
            int year2 = datePicker.getYear();

            Calendar calendar = Calendar.getInstance();
            // set changes only the date fields and keeps the current time of day, which the format
            // below drops.
            calendar.set(year2, month2, day2);

            date = calendar.getTime();
            // Written back in dd/MM/yyyy so that fetchEarnings and a later picker opening can
            // parse it again.
            String dateStr = new SimpleDateFormat("dd/MM/yyyy").format(date);
            fromDateInput.setText(dateStr);
        }, year, month, day);

        ValidationUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    public void onToDateClick(View view){
        final Calendar calender = Calendar.getInstance();

        // Mirrors onFromDateClick for the to-date field, seeding from its own text or from today.
        if (!InputUtils.textEquals(toDateInput, "")){
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = ValidationUtils.handleParseError(e);
            }
            calender.setTime(date);
        }

        int year = calender.get(Calendar.YEAR);
        int month = calender.get(Calendar.MONTH);
        int day = calender.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (datePicker, year1, month1, day1) -> {
            Date date;
            int day2 = datePicker.getDayOfMonth();
            int month2 = datePicker.getMonth();
            int year2 = datePicker.getYear();

            Calendar calendar = Calendar.getInstance();
            calendar.set(year2, month2, day2);

            date = calendar.getTime();
            String dateStr = new SimpleDateFormat("dd/MM/yyyy").format(date);
            toDateInput.setText(dateStr);
        }, year, month, day);

        ValidationUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Reruns the request with whatever the three fields hold now.
     */
    public void onSearchClick(View view) {
        fetchEarnings();
    }

    @Override
    public final void onItemSelected(String response, boolean hasError) {
        if (!hasError) {
            // The list is shown before parsing, so it comes back into view even if parsing fails.
            earningList.setVisibility(View.VISIBLE);
            // The shimmer is hidden through the helper, whose returned list receives the parsed
            // rows below.
            ArrayList<HashMap<String, String>> list = SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);
            try {
                JSONArray array = new JSONArray(response);
                // getString throws on a missing key, which ends the loop early; the rows parsed
                // before that are still shown.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject objJSON = array.getJSONObject(i);

                    String creditAmount = objJSON.getString("credit_amount");
                    String amount = objJSON.getString("amount");
                    String txnId = objJSON.getString("txn_id");
                    String accountHolderID = objJSON.getString("customer_display_id");
                    String firstName = objJSON.getString("first_name");
                    String lastName = objJSON.getString("last_name");
                    String date = objJSON.getString("created_at");

                    // Each value is copied under the same key name it had in the JSON.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("credit_amount", creditAmount);
                    map.put("amount", amount);
                    map.put("txn_id", txnId);
                    map.put("customer_display_id", accountHolderID);
                    map.put("first_name", firstName);
                    map.put("last_name", lastName);
                    map.put("created_at", date);

                    list.add(map);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The adapter is built even after a parse failure, so the screen shows whatever rows
            // were collected.
            RecordListAdapter adapter = new RecordListAdapter(this, this, R.layout.dmt_my_earning_view,
                    list, 9);
            earningList.setAdapter(adapter);
            // Shows emptyView in place of the list when the adapter has no rows, such as for an
            // empty reply array.
            earningList.setEmptyView(emptyView);

        } else {
            // On an error reply the shimmer is hidden and the list shown again with its previous
            // adapter unchanged.
            shimmerLayout.setVisibility(View.GONE);
            earningList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean onSupportNavigateUp(){
        // Handles the action bar's up arrow the same way as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
