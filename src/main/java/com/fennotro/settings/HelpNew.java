/*
 * Top-level help menu with two frames, recharge and bill payment, each given a
 * HelpMenuClickListener with this activity and index 0 or 1. Both frames then go through
 * ViewUtils.prepareViews.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import app.ui.HelpMenuClickListener;

import app.errors.ViewUtils;

public class HelpNew extends AppCompatActivity {
    public FrameLayout rechargeFrame, billPaymentFrame;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_new);
        getSupportActionBar().setTitle(R.string.help);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        rechargeFrame = (FrameLayout) findViewById(R.id.recharge_frame);
        billPaymentFrame = (FrameLayout) findViewById(R.id.bill_payment_frame);

        // Indexes are fixed per frame, 0 for recharge and 1 for bill payment; swapping them swaps
        // the value each frame's listener holds.
        rechargeFrame.setOnClickListener(new HelpMenuClickListener(this, 0));
        billPaymentFrame.setOnClickListener(new HelpMenuClickListener(this, 1));

        ViewUtils.prepareViews(rechargeFrame, billPaymentFrame);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
