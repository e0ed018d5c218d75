/*
 * Shows the signed-in user's profile header and a grid of sales totals for a date range. onCreate
 * fills both date fields with today, starts a WorkHelper that has this activity as its
 * BooleanCallback2, and then calls loadSalesReport. loadSalesReport turns the dd/MM/yyyy field
 * text into yyyy-MM-dd, encrypts both values and hands them to u4_2 along with this activity. This
 * activity is also the SelectionListener, and its onItemSelected parses eight amounts into
 * title/value rows that showSummaryRows renders. The from and to click handlers open date pickers,
 * and onSearchClick reruns loadSalesReport with whatever the fields now hold.
 */
package com.fennotro.reports;

import validation.ValidationUtils;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.e_2;
import androidx.appcompat.widget.u4_2;

import com.paybillnew.R;

import listeners.DateSetListener;

import app.handlers.AppConfig;

import app.errors.ViewUtils;

import forms.Fields;

import app.payment.WorkHelper;

import tasks.OutTimeTask;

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
import app.util2.BooleanCallback2;
import app.util2.DialogType;
import app.util2.SelectionListener;

import org.json.JSONObject;

public class TodaysSalesReport extends AppCompatActivity implements SelectionListener, BooleanCallback2 {

    /**
     * Both date fields hold dd/MM/yyyy text. loadSalesReport and the picker handlers parse them
     * with that same pattern, so any text written into them must follow it.
     */
    public EditText fromDate, toDate;
    public Button search;
    public TextView customerName, userID, mobile;
    public GridLayout gridLayout;
    public ImageView ivPhoto;

    /**
     * Views are bound before any text is set, and loadSalesReport runs last because it reads the
     * date fields that are filled here.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_sales_report);

        getSupportActionBar().setTitle(R.string.todays_sales_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        fromDate = (EditText) findViewById(R.id.txtFromDate);
        toDate = (EditText) findViewById(R.id.txtToDate);
        search = (Button) findViewById(R.id.btnSearch);
        customerName = (TextView) findViewById(R.id.tvCustomerName);
        userID = (TextView) findViewById(R.id.tvUserID);
        mobile = (TextView) findViewById(R.id.tvMobileNumber);
        gridLayout = findViewById(R.id.grid_layout);
        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);

        // Both ends start at today, so the first request covers a single day. The same day is sent
        // as yyyy-MM-dd for from_date and to_date.
        fromDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        // The names are joined with one space between them, so an empty lastName leaves a trailing
        // space.
        customerName.setText(AppUtils.userInfo.firstName + " " + AppUtils.userInfo.lastName);
        userID.setText(AppUtils.userInfo.userId);

        mobile.setText(AppUtils.userInfo.mobile);

        // The same activity is passed in three positions. onBooleanResult below is this class's
        // BooleanCallback2 method and loads the profile photo when it receives true.
        new WorkHelper(this, this, this, false, 7).execute();

        ViewUtils.setupFields(fromDate, toDate, search);

        loadSalesReport();
    }

    /**
     * Builds the request from the two date fields. An empty or unparsable field leaves its value
     * as "", and that empty string is still encrypted and sent, so both keys are always present.
     */
    public final void loadSalesReport() {
        HashMap<String, String> data = new HashMap<String, String>();

        String fromDateValue = "", toDateValue = "";
        if (!Fields.textEquals(fromDate, "")) {
            try {
                // SimpleDateFormat is lenient by default, so a day of 32 rolls into the next month
                // rather than failing. Only text that does not fit the pattern reaches the catch.
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
                // Locale.US keeps ASCII digits in the output whatever the device locale is. The
                // parse above uses the default locale.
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

        // The trailing true sits in the same position as the showProgressBar argument that
        // TransactionReport passes.
        u4_2 apiRequest = new u4_2(this, this, ApiUrls.todaysSalesReport, data, this, true);
        apiRequest.b();
    }

    /**
     * Opens a picker preset to the date in fromDate, or to today when the field is empty.
     * Calendar.MONTH is zero-based, which is also what DatePickerDialog takes, so no adjustment is
     * needed. The listener gets index 0 here and 1 in onToDateClick.
     */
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
                // When the text fails to parse, the date comes from handleParseException, and
                // cal.setTime uses whatever it returns.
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
        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this, new DateSetListener(this, 0), mYear, mMonth, mDay);
        // The dialog is passed to configureDatePicker; show() is not called here.
        ValidationUtils.configureDatePicker(fromDatePickerDialog.getDatePicker(), fromDatePickerDialog);
    }

    /**
     * Does the same as onFromDateClick, but reads toDate and gives the listener index 1.
     */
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
        DatePickerDialog toDatePickerDialog = new DatePickerDialog(this, new DateSetListener(this, 1), mYear, mMonth, mDay);
        ValidationUtils.configureDatePicker(toDatePickerDialog.getDatePicker(), toDatePickerDialog);
    }

    public void onSearchClick(View view) {
        loadSalesReport();
    }

    /**
     * A network error is ignored, so the grid keeps whatever rows it already has. A body of
     * exactly "1" is treated as failure. Any other body is parsed as a JSON object.
     */
    @Override
    public final void onItemSelected(String response, boolean isNetworkError) {
        if(!isNetworkError) {
            if (response.equals("1")) {
                AppUtils.showToast(this, DialogType.ERROR, getResources().getString(R.string.failed_to_get_data));
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // getString throws on a missing key and the outer catch reports it, so one
                    // absent field clears the grid and shows an error.
                    String openingBalance = jsonObject.getString("opening_balance");
                    String closingBalance = jsonObject.getString("closing_balance");
                    String totalCollection = jsonObject.getString("total_recharge");
                    String addBalance = jsonObject.getString("add_balance");
                    String balanceTransfer = jsonObject.getString("transfer_amt");
                    String balanceRefund = jsonObject.getString("refund_amt");
                    String totalCommission = jsonObject.getString("commission");
                    String totalSurcharge = jsonObject.getString("surcharge");

                    BigDecimal opening_balance, closing_balance, total_recharge, add_balance, transfer_amt, refund_amt, commission, surcharge;

                    // Each amount is parsed on its own, so one non-numeric value shows 0.00
                    // instead of failing the whole report. For example, an empty string, or
                    // "null", which is what getString returns for a JSON null.
                    try {
                        opening_balance = new BigDecimal(openingBalance);
                    } catch (Exception e) {
                        opening_balance = BigDecimal.ZERO;
                    }
                    try {
                        closing_balance = new BigDecimal(closingBalance);
                    } catch (Exception e) {
                        closing_balance = BigDecimal.ZERO;
                    }
                    try {
                        total_recharge = new BigDecimal(totalCollection);
                    } catch (Exception e) {
                        total_recharge = BigDecimal.ZERO;
                    }
                    try {
                        add_balance = new BigDecimal(addBalance);
                    } catch (Exception e) {
                        add_balance = BigDecimal.ZERO;
                    }
                    try {
                        transfer_amt = new BigDecimal(balanceTransfer);
                    } catch (Exception e) {
                        transfer_amt = BigDecimal.ZERO;
                    }
                    try {
                        refund_amt = new BigDecimal(balanceRefund);
                    } catch (Exception e) {
                        refund_amt = BigDecimal.ZERO;
                    }
                    try {
                        commission = new BigDecimal(totalCommission);
                    } catch (Exception e) {
                        commission = BigDecimal.ZERO;
                    }
                    try {
                        surcharge = new BigDecimal(totalSurcharge);
                    } catch (Exception e) {
                        surcharge = BigDecimal.ZERO;
                    }

                    // The order of the list is the display order, because showSummaryRows adds
                    // cells in list order. Opening and closing balance come first and surcharge
                    // comes last.
                    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("title", getResources().getString(R.string.opening_balance));
                    // setScale(2, HALF_UP) rounds a half away from zero. For example, 12.345
                    // becomes 12.35 and 7 becomes 7.00. toPlainString prints the digits without
                    // exponent notation.
                    map1.put("value", opening_balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    list.add(map1);
                    HashMap<String, Object> map2 = new HashMap<>();
                    map2.put("title", getResources().getString(R.string.closing_balance));
                    map2.put("value", closing_balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    list.add(map2);
                    HashMap<String, Object> map3 = new HashMap<>();
                    map3.put("title", getResources().getString(R.string.add_balance));
                    map3.put("value", add_balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    list.add(map3);
                    HashMap<String, Object> map4 = new HashMap<>();
                    map4.put("title", getResources().getString(R.string.balance_transfer));
                    map4.put("value", transfer_amt.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    list.add(map4);
                    HashMap<String, Object> map5 = new HashMap<>();
                    map5.put("title", getResources().getString(R.string.total_recharge));
                    map5.put("value", total_recharge.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    list.add(map5);
                    HashMap<String, Object> map6 = new HashMap<>();
                    map6.put("title", getResources().getString(R.string.add_old_refund));
                    map6.put("value", refund_amt.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    list.add(map6);
                    HashMap<String, Object> map7 = new HashMap<>();
                    map7.put("title", getResources().getString(R.string.commission));
                    map7.put("value", commission.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    list.add(map7);
                    HashMap<String, Object> map8 = new HashMap<>();
                    map8.put("title", getResources().getString(R.string.surcharge));
                    map8.put("value", surcharge.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    list.add(map8);

                    showSummaryRows(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    gridLayout.removeAllViews();
                    AppUtils.showToast(this, DialogType.ERROR, getResources().getString(R.string.failed_to_get_data));
                }
            }
        }
    }

    /**
     * Replaces the grid's contents. Old cells are removed first so that repeated searches don't
     * stack. Each map needs a non-null "title" and "value", or toString throws.
     */
    public final void showSummaryRows(ArrayList<HashMap<String, Object>> items) {
        gridLayout.removeAllViews();

        for (HashMap<String, ?> item : items) {
            // Inflating with a null parent drops the row's root layout params from XML, so the
            // params built below are the ones that apply.
            View view = LayoutInflater.from(this).inflate(R.layout.sales_report_view, null);

            TextView tvTitle = view.findViewById(R.id.tvTitle);
            TextView tvAmount = view.findViewById(R.id.tvAmount);

            tvTitle.setText(item.get("title").toString());
            tvAmount.setText(item.get("value").toString());

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // A column weight of 1 on every cell makes the cells share the grid's spare width
            // evenly across its columns.
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);

            gridLayout.addView(view, params);
        }
        // The listener is registered after all the rows are added, so it sees the grid with the
        // new rows. It is added again on each call.
        gridLayout.getViewTreeObserver().addOnGlobalLayoutListener(new e_2(this, 2));
    }

    /**
     * The photo loads only on a true result and a non-blank photo path. The URL is plain
     * concatenation of AppConfig.imageBaseUrl and the path, so any slash between them must already
     * be in one of the two values.
     */
    @Override
    public final void onBooleanResult(Boolean output) {
        if (output) {
            if (!AppUtils.userInfo.photo.trim().equals("")) {
                String imageFileURL = AppConfig.imageBaseUrl + AppUtils.userInfo.photo;
                new OutTimeTask(this).execute(imageFileURL);
            }
        }
    }

    /**
     * Up behaves like Back: onBackPressed runs first, and then the superclass result is returned.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
