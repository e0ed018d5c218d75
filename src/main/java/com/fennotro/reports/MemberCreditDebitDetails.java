/*
 * Displays one credit/debit entry that arrives in the Details intent extra as a string map,
 * reading the member_name, date, amount, status, member_id and remark keys. A status of "1" is
 * shown as a credit in green, and any other value as a debit in dark red. Without the extra the
 * views keep their layout text.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import compat.ColorCompat;

import com.paybillnew.R;

import java.util.HashMap;

public class MemberCreditDebitDetails extends AppCompatActivity {

    public TextView tvMemberID, tvRemark, tvMemberName, tvAmount, tvDate, tvStatus;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_credit_debit_details);
        getSupportActionBar().setTitle(R.string.member_credit_debit_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        tvMemberID = findViewById(R.id.tvMemberID);
        tvRemark = findViewById(R.id.tvRemark);
        tvMemberName = findViewById(R.id.tvMemberName);
        tvAmount = findViewById(R.id.tvAmount);
        tvDate = findViewById(R.id.tvDate);
        tvStatus = findViewById(R.id.tvStatus);

        Intent i = getIntent();
        if (i.hasExtra("Details")) {
            HashMap<String, String> details = (HashMap<String, String>) i.getSerializableExtra("Details");
            tvMemberName.setText(details.get("member_name"));
            tvDate.setText(details.get("date"));
            // The amount is shown as received, after the R.string.rupee text and a single space.
            tvAmount.setText(getResources().getString(R.string.rupee) + " " + details.get("amount"));
            if (details.get("status").equals("1")) {
                tvStatus.setText(R.string.credit);
                tvStatus.setTextColor(ColorCompat.getColor(this,R.color.green));
            } else {
                tvStatus.setText(R.string.debit);
                tvStatus.setTextColor(ColorCompat.getColor(this,android.R.color.holo_red_dark));
            }
            tvMemberID.setText(details.get("member_id"));
            tvRemark.setText(details.get("remark"));
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
