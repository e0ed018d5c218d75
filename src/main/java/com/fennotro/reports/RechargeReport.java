/*
 * Shows a recharge summary: commission earned plus recharge amount and total for today, yesterday,
 * this month and last month. onCreate binds the nine value views and sends one request that gets
 * this activity in three argument positions. setSummary, which the activity provides as a
 * RechargeReportHost, then writes the values as given.
 */
package com.fennotro.reports;

import static java.lang.Boolean.TRUE;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.payment.PaymentResponseHandler;

import com.paybillnew.R;

import app.util2.RechargeReportHost;

public class RechargeReport extends AppCompatActivity implements RechargeReportHost {
    public TextView commissionEarnedView, todayRechargeAmountView, todayTotalRechargeView,
            yesterdayRechargeAmountView, yesterdayTotalRechargeView, thisMonthRechargeAmountView,
            thisMonthTotalRechargeView, lastMonthRechargeAmountView, lastMonthTotalRechargeView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All nine views must exist in this layout, since setSummary writes to each without
        // checks.
        setContentView(R.layout.activity_recharge_report);

        getSupportActionBar().setTitle(R.string.recharge_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        commissionEarnedView = findViewById(R.id.tvCommissionEarned);
        todayRechargeAmountView = findViewById(R.id.tvTodaysRechargeAmount);
        todayTotalRechargeView = findViewById(R.id.tvTodaysTotalRecharge);
        yesterdayRechargeAmountView = findViewById(R.id.tvYesterdaysRechargeAmount);
        yesterdayTotalRechargeView = findViewById(R.id.tvYesterdaysTotalRecharge);
        thisMonthRechargeAmountView = findViewById(R.id.tvThisMonthRechargeAmount);
        thisMonthTotalRechargeView = findViewById(R.id.tvThisMonthTotalRecharge);
        lastMonthRechargeAmountView = findViewById(R.id.tvLastMonthRechargeAmount);
        lastMonthTotalRechargeView = findViewById(R.id.tvLastMonthTotalRecharge);

        CardView cvCommission = findViewById(R.id.cvCommission);
        TextView tvCommissionEarned = findViewById(R.id.tvCommissionEarnedLabel);
        // The label text is set in code, so the resource string wins over any text in the layout.
        tvCommissionEarned.setText(R.string.commission_earned);

        // The TRUE flag and 6 are passed as given; the value views keep their layout text until
        // setSummary runs.
        new PaymentResponseHandler(this, this, this,
                TRUE, 6).sendRequest();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Writes the strings unformatted. The last1Days values fill the yesterday views and the
     * last1Months values fill the this-month views, so callers must pass all nine arguments in
     * exactly this parameter order or values land under the wrong heading.
     */
    public final void setSummary(String commissionEarned, String todaysRechargeAmount, String todaysTotalRecharge, String last1DaysRechargeAmount, String last1DaysTotalRecharge, String last1MonthsRechargeAmount, String last1MonthsTotalRecharge, String lastMonthRechargeAmount, String lastMonthTotalRecharge) {
        commissionEarnedView.setText(commissionEarned);
        todayRechargeAmountView.setText(todaysRechargeAmount);
        todayTotalRechargeView.setText(todaysTotalRecharge);
        yesterdayRechargeAmountView.setText(last1DaysRechargeAmount);
        yesterdayTotalRechargeView.setText(last1DaysTotalRecharge);
        thisMonthRechargeAmountView.setText(last1MonthsRechargeAmount);
        thisMonthTotalRechargeView.setText(last1MonthsTotalRecharge);
        lastMonthRechargeAmountView.setText(lastMonthRechargeAmount);
        lastMonthTotalRechargeView.setText(lastMonthTotalRecharge);
    }
}
