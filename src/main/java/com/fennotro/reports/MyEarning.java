/*
 * Lists the signed-in user's recharge earnings, with commission and amount totals. onCreate
 * requests the report for AppUtils.userName alone, with the list hidden behind the shimmer.
 * onSearchClick repeats the request, adding the number filter and the two dates from the form,
 * converted from day/month/year to year-month-day. Both hand this activity to u4_2 as its
 * SelectionListener. onItemSelected parses the JSON array it receives into EarningItem rows, sums
 * commissions and amounts, and binds the rows to lvEarning through NotificationListAdapter. The
 * date pickers report through EarningDateListener.
 */
package com.fennotro.reports;

import validation.ValidationUtils;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.errors.ViewUtils;
import app.forms.SearchFormUtils;
import app.handlers.SharedHelpers;
import app.listeners.ItemClickDispatcher;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.NotificationListAdapter;
import app.util2.SelectionListener;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paybillnew.R;

import app.reports.EarningDateListener;
import app.models.EarningItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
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

public class MyEarning extends AppCompatActivity implements SelectionListener {

    public ListView lvEarning;
    public EditText txtFromDate, txtToDate, txtNumber;
    public Button btnSearch;
    public TextView tvTotalCommission, tvTotalAmount;
    public RelativeLayout empty_view;
    public ShimmerFrameLayout shimmer_layout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earning);
        getSupportActionBar().setTitle(R.string.my_earning);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lvEarning = (ListView) findViewById(R.id.lvEarning);
        txtFromDate = (EditText) findViewById(R.id.txtFromDate);
        txtToDate = (EditText) findViewById(R.id.txtToDate);
        txtNumber = (EditText) findViewById(R.id.txtNumber);

        btnSearch = (Button) findViewById(R.id.btnSearch);

        tvTotalCommission = (TextView) findViewById(R.id.tvTotalCommission);
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        empty_view = (RelativeLayout) findViewById(R.id.empty_view);

        shimmer_layout = findViewById(R.id.shimmer_layout);

        // Keeps the soft keyboard down when the screen opens, even though txtNumber is an editable
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The first load sends only the id key, with no number, from_date or to_date.
        // onSearchClick, by contrast, always sends all four.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", AppUtils.encrypt(AppUtils.userName));
        lvEarning.setVisibility(View.GONE);
        shimmer_layout.setVisibility(View.VISIBLE);
        // The first load passes false and relies on the shimmer shown just above. onSearchClick
        // passes true.
        new u4_2(this, this, ApiUrls.MY_EARNING, params, this, false).b();

        // Called last in onCreate, once txtFromDate, txtToDate and btnSearch are bound, because it
        // takes those views.
        SearchFormUtils.setupSearchForm(txtFromDate, txtToDate, btnSearch);
    }

    public void onFromDateClick(View view) {
        // Seeds the picker from txtFromDate when it holds text. It falls back to
        // ValidationUtils.fallbackDate on a parse failure, and to today when the field is empty.
        // Lenient parsing means an out-of-range day such as 32 rolls forward into the next month
        // instead of failing.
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
        // Calendar.MONTH is zero-based, matching what DatePickerDialog expects, so the month
        // passes through unchanged.
        DatePickerDialog datePicker = new DatePickerDialog(this, new EarningDateListener(this, 0), newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        ValidationUtils.showDatePickerDialog(datePicker.getDatePicker(), datePicker);
    }

    public void onToDateClick(View view) {
        // Same steps as onFromDateClick, but it reads txtToDate and gives EarningDateListener 1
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
        DatePickerDialog datePicker = new DatePickerDialog(this, new EarningDateListener(this, 1), newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        ValidationUtils.showDatePickerDialog(datePicker.getDatePicker(), datePicker);
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
            // Only a reply carries a report. A failed request just swaps the shimmer for the list.
            if (!isError) {
                lvEarning.setVisibility(View.VISIBLE);
                // Hides the shimmer and supplies the list that rows are appended to.
                ArrayList<EarningItem> items = SharedHelpers.setShimmerVisibility(shimmer_layout, View.GONE);
                // Totals start at zero on each reply, so a new search replaces the previous totals
                // rather than adding to them.
                BigDecimal totalCommission = BigDecimal.ZERO;
                BigDecimal totalAmount = BigDecimal.ZERO;
                try {
                    // A reply that is not a JSON array throws before any row is read. Both totals
                    // then stay at zero and the list is empty, so empty_view is shown.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A missing key the row shows makes getString throw and ends the loop. Rows
                        // and totals gathered up to that entry are still shown. Keys the row never
                        // shows are read with optString.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String number = jsonObject.getString("number");
                        String rechargeAmountStr = jsonObject.getString("recharge_amount");
                        String operatorId = jsonObject.getString("operator_id");
                        String operatorName = jsonObject.getString("operator_name");
                        String serviceType = jsonObject.getString("service");
                        String creditAmount = jsonObject.getString("credit_amount");
                        String debitAmount = jsonObject.optString("debit_amount");
                        String walletBalance = jsonObject.optString("wallet_balance");
                        String transactionType = jsonObject.optString("transaction_type");
                        String transactionID = jsonObject.getString("txn_id");
                        String remark = jsonObject.optString("remark");
                        String transactionDate = jsonObject.getString("recharge_date");
                        String customerName = jsonObject.getString("name");
                        String operatorImage = jsonObject.getString("icon");
                        BigDecimal rechargeAmount;
                        // An unparseable recharge_amount or credit_amount counts as zero, both in
                        // its row and in the totals, so one bad value does not drop the row.
                        try {
                            rechargeAmount = new BigDecimal(rechargeAmountStr);
                        } catch (Exception e) {
                            rechargeAmount = BigDecimal.ZERO;
                        }
                        BigDecimal commission;
                        try {
                            commission = new BigDecimal(creditAmount);
                        } catch (Exception e) {
                            commission = BigDecimal.ZERO;
                        }

                        // A recharge_date not in year-month-day 24-hour form leaves date at the
                        // current time.
                        Date date = new Date();
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(transactionDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Shown on a 12-hour clock with AM/PM, so 18:30:00 becomes 06:30:00 PM.
                        Format formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        transactionDate = formatter.format(date);

                        // Each row's commission is rounded half-up to two places for display, so
                        // "1.005" shows "1.01" and "2" shows "2.00". The amount keeps only its
                        // significant digits, so "250.00" shows "250".
                        items.add(new EarningItem(number, rechargeAmount.stripTrailingZeros().toPlainString(), operatorId, transactionID, commission.setScale(2, RoundingMode.HALF_UP).toPlainString(), operatorName, serviceType, transactionDate, customerName, operatorImage));
                        // The totals add the unrounded values, so rounding happens once at the
                        // end. Rows of 0.004 and 0.004 each show 0.00, but they total 0.008, shown
                        // as 0.01.
                        totalCommission = totalCommission.add(commission);
                        totalAmount = totalAmount.add(rechargeAmount);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The commission total uses the same two-place half-up rounding as the rows. The
                // amount total uses stripTrailingZeros with toPlainString, so 100.00 plus 900.00
                // prints as 1000, not 1E+3.
                tvTotalCommission.setText(getResources().getString(R.string.commission) + ": ₹ " + totalCommission.setScale(2, RoundingMode.HALF_UP).toPlainString());
                tvTotalAmount.setText(getResources().getString(R.string.amount) + ": ₹ " + totalAmount.stripTrailingZeros().toPlainString());


                // A new adapter on every successful reply replaces the earlier rows, and
                // empty_view appears when items is empty. The item click listener is attached only
                // here, so rows respond to taps only after a successful reply.
                NotificationListAdapter notificationListAdapter = new NotificationListAdapter(this, R.layout.list_item_earning, items, 5);
                lvEarning.setAdapter(notificationListAdapter);
                lvEarning.setEmptyView(empty_view);
                lvEarning.setOnItemClickListener(new ItemClickDispatcher(this,13));

            } else {
                // The current adapter and both totals stay as they were, so a failed search still
                // shows the previous results.
                shimmer_layout.setVisibility(View.GONE);
                lvEarning.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Unlike the first load, a search always sends number, from_date and to_date, each encrypted.
     * A blank field is sent as an empty string.
     */
    public void onSearchClick(View view) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", AppUtils.encrypt(AppUtils.userName));
        if (ViewUtils.textEquals(txtNumber, "")) {
            params.put("number", AppUtils.encrypt(""));
        } else {
            params.put("number", AppUtils.encrypt(txtNumber.getText().toString().trim()));
        }
        String fromDate = "";
        // A field that fails to parse is treated like a blank one, and its date goes out as an
        // empty string. Locale.US keeps the year-month-day digits ASCII regardless of device
        // locale.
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
        // Passes true here, where onCreate passed false. The shimmer is not shown again for a
        // search.
        new u4_2(this, this, ApiUrls.MY_EARNING, params, this, true).b();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up behaves like the back key by going through onBackPressed.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
