/*
 * Recharge help menu with four frames: prepaid, postpaid, DTH and landline. Each is given a
 * HelpRechargeClickListener with this activity and an index from 0 to 3 in that order, and all
 * four are then passed to ViewUtils.prepareViews.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import app.ui.HelpRechargeClickListener;

import app.errors.ViewUtils;

public class HelpRechargeNew extends AppCompatActivity {
    public FrameLayout prepaidFrame, postpaidFrame, dthFrame, landlineFrame;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_recharge_new);
        getSupportActionBar().setTitle(R.string.recharge);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        prepaidFrame = (FrameLayout) findViewById(R.id.prepaid_frame);
        postpaidFrame = (FrameLayout) findViewById(R.id.postpaid_frame);
        dthFrame = (FrameLayout) findViewById(R.id.dth_frame);
        landlineFrame = (FrameLayout) findViewById(R.id.landline_frame);

        // Indexes run 0 prepaid, 1 postpaid, 2 DTH, 3 landline, matching the order the frames are
        // looked up.
        prepaidFrame.setOnClickListener(new HelpRechargeClickListener(this, 0));
        postpaidFrame.setOnClickListener(new HelpRechargeClickListener(this, 1));
        dthFrame.setOnClickListener(new HelpRechargeClickListener(this, 2));
        landlineFrame.setOnClickListener(new HelpRechargeClickListener(this, 3));

        ViewUtils.prepareViews(prepaidFrame, postpaidFrame, dthFrame, landlineFrame);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
