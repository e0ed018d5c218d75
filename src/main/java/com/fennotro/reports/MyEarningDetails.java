/*
 * Shows one earning in detail, taking every value as a string extra from the starting intent and
 * writing it into labelled views. Nothing is parsed or recalculated: amount and commission are
 * shown as received, with a rupee sign in front. It makes no request and keeps no state beyond the
 * views.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util2.AppUtils;

import com.paybillnew.R;

public class MyEarningDetails extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earning_details);
        getSupportActionBar().setTitle(R.string.my_earning);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView imgOperator = (ImageView) findViewById(R.id.ivOperator);
        TextView tvMobileNumber = (TextView) findViewById(R.id.tvNumber);
        TextView tvOperatorName = (TextView) findViewById(R.id.tvOperator);
        TextView tvCommission = (TextView) findViewById(R.id.tvCommission);
        TextView tvAmount = (TextView) findViewById(R.id.tvAmount);
        TextView tvTransactionID = (TextView) findViewById(R.id.tvTransactionID);
        TextView tvDateTime = (TextView) findViewById(R.id.tvDateTime);

        TextView tvCommissionLabel = (TextView) findViewById(R.id.tvCommissionLabel);
        TextView tvOperator = (TextView) findViewById(R.id.tvOperatorName);
        TextView tvServiceType = (TextView) findViewById(R.id.tvServiceType);
        TextView tvTxnID = (TextView) findViewById(R.id.txtTransactionID);
        TextView tvComAmount = (TextView) findViewById(R.id.txtAmount);
        TextView tvCommission1 = (TextView) findViewById(R.id.txtCommission);
        TextView tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
        TextView tvCommissions1 = (TextView) findViewById(R.id.tvCommissionLabel1);

        // Both commission labels are set before the extras check, so they appear even when the
        // intent is incomplete.
        tvCommissionLabel.setText(getResources().getString(R.string.commission) + ": ");
        tvCommissions1.setText(getResources().getString(R.string.commission));

        Intent intent = getIntent();
        // All ten extras must be present. If any one is missing, none of the values are filled and
        // the views keep their layout defaults.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("RechargeAmount") && intent.hasExtra("OperatorID") && intent.hasExtra("TransactionID") && intent.hasExtra("Commission") && intent.hasExtra("OperatorName") && intent.hasExtra("ServiceType") && intent.hasExtra("TransactionDate") && intent.hasExtra("CustomerName") && intent.hasExtra("OperatorImage")) {
            AppUtils.loadImageWithBase(this, imgOperator, intent.getStringExtra("OperatorImage"));
            tvMobileNumber.setText(intent.getStringExtra("MobileNumber"));
            tvOperatorName.setText(intent.getStringExtra("OperatorName"));
            // Amount and commission each appear in two views, each time with a rupee sign
            // prepended to the text as received.
            tvAmount.setText("₹ " + intent.getStringExtra("RechargeAmount"));
            tvTransactionID.setText("Tx. ID. " + intent.getStringExtra("TransactionID"));
            tvDateTime.setText(intent.getStringExtra("TransactionDate"));
            tvOperator.setText(intent.getStringExtra("OperatorName"));
            tvServiceType.setText(intent.getStringExtra("ServiceType"));
            tvTxnID.setText(intent.getStringExtra("TransactionID"));
            tvComAmount.setText("₹ " + intent.getStringExtra("RechargeAmount"));
            tvCommission1.setText("₹ " + intent.getStringExtra("Commission"));
            tvCustomerName.setText(intent.getStringExtra("CustomerName"));
            tvCommission.setText("₹ " + intent.getStringExtra("Commission"));
            String image = intent.getStringExtra("OperatorImage");
            // tvOperatorName is shown only when OperatorImage is an empty string; any other value
            // hides it.
            tvOperatorName.setVisibility(image.equals("") ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up goes through onBackPressed, matching the back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
