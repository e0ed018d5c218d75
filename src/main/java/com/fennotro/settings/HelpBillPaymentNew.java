/*
 * Bill payment help menu with two tappable frames, electricity and insurance, each given a
 * HelpBillPaymentClickListener with this activity and index 0 or 1. A help_str text sits below
 * them, and both frames are then passed to ViewUtils.prepareViews.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import app.ui.HelpBillPaymentClickListener;

import app.errors.ViewUtils;

public class HelpBillPaymentNew extends AppCompatActivity {
    public FrameLayout electricityFrame, insuranceFrame;
    public TextView helpText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_bill_payment_new);
        getSupportActionBar().setTitle(R.string.bill_payment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        electricityFrame = (FrameLayout) findViewById(R.id.electricity_frame);
        insuranceFrame = (FrameLayout) findViewById(R.id.insurance_frame);

        helpText = (TextView) findViewById(R.id.tvHelp);

        // Both frames share one listener class and differ only in the index passed: 0 for
        // electricity, 1 for insurance.
        electricityFrame.setOnClickListener(new HelpBillPaymentClickListener(this, 0));
        insuranceFrame.setOnClickListener(new HelpBillPaymentClickListener(this, 1));

        String help = getResources().getString(R.string.help_str);

        helpText.setText(help);

        ViewUtils.prepareViews(electricityFrame, insuranceFrame);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
