/*
 * Fills a read-only detail screen from string extras on the launching intent, one extra per text
 * view, then turns the status extra into a coloured label. Nothing is fetched; every value comes
 * from the intent, and no state outlives onCreate.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import app.util2.FundRequestStatus;

/**
 * Shows one fund request from the extras FundRequestSummary's row puts (ItemClickDispatcher 11).
 */
public class FundRequestDetails extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request_details);
        getSupportActionBar().setTitle(R.string.fund_request_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        // A missing extra gives null, which a TextView shows as empty text; the fields are set one
        // by one, so one absent value leaves the others filled.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tvTransactionNumber)).setText(intent.getStringExtra("TransactionNumber"));
        ((TextView) findViewById(R.id.tvAmount)).setText("₹ " + intent.getStringExtra("Amount"));
        ((TextView) findViewById(R.id.tvFromBank)).setText(intent.getStringExtra("FromBank"));
        ((TextView) findViewById(R.id.tvToBank)).setText(intent.getStringExtra("ToBank"));
        ((TextView) findViewById(R.id.tvRequestDate)).setText(intent.getStringExtra("RequestDate"));
        ((TextView) findViewById(R.id.tvPaymentMode)).setText(intent.getStringExtra("PaymentMode"));
        ((TextView) findViewById(R.id.tvProcessDate)).setText(intent.getStringExtra("ProcessDate"));
        ((TextView) findViewById(R.id.tvRemark)).setText(intent.getStringExtra("Remark"));
        ((TextView) findViewById(R.id.tvPaymentDate)).setText(intent.getStringExtra("PaymentDate"));

        TextView statusView = findViewById(R.id.tvStatus);
        String status = intent.getStringExtra("Status");
        // Each test calls equals on the enum constant's string, so a null or unknown status
        // matches no branch and the view keeps its layout text and colour. Rejected and failed
        // share the dark red. For example, the string of FundRequestStatus.PROCESSING gives the
        // yellow processing label.
        if (FundRequestStatus.APPROVED.toString().equals(status)) {
            statusView.setTextColor(getResources().getColor(R.color.green));
            statusView.setText(R.string.approved);
        } else if (FundRequestStatus.REJECTED.toString().equals(status)) {
            statusView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            statusView.setText(R.string.rejected);
        } else if (FundRequestStatus.PROCESSING.toString().equals(status)) {
            statusView.setTextColor(getResources().getColor(R.color.yellow));
            statusView.setText(R.string.processing);
        } else if (FundRequestStatus.FAILED.toString().equals(status)) {
            statusView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            statusView.setText(R.string.failed);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up acts as Back, so this screen closes and the user returns to whichever screen started
        // it.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
