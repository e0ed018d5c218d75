/*
 * Shows the details of one QR collection record passed in the launching Intent under
 * "QRCollection": amount, date, identifiers, names and a coloured status. All work is done in
 * onCreate; without that extra the views keep whatever the layout gives them.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util2.FundRequestStatus;
import app.util2.QRCollectionRecord;

public class QRCollectionReportDetails extends AppCompatActivity {
    public TextView amountView, dateView, transactionIdView, upiReferenceView,
            customerNameView, businessNameView, displayIdView, statusView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcollection_report_details);
        getSupportActionBar().setTitle(R.string.transaction_details);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountView = findViewById(R.id.tvAmount);
        dateView = findViewById(R.id.tvTransactionDate);
        transactionIdView = findViewById(R.id.tvTransactionID);
        upiReferenceView = findViewById(R.id.tvUPIReferenceNumber);
        customerNameView = findViewById(R.id.tvCustomerName);
        businessNameView = findViewById(R.id.tvBusinessName);
        displayIdView = findViewById(R.id.tvDisplayID);
        statusView = findViewById(R.id.tvStatus);

        Intent intent = getIntent();
        if (intent.hasExtra("QRCollection")) {
            // The extra must be a QRCollectionRecord; any other Serializable type throws
            // ClassCastException here.
            QRCollectionRecord qrCollectionRecord = (QRCollectionRecord) intent.getSerializableExtra("QRCollection");
            BigDecimal amount;
            try {
                // A null or unparsable amount is caught by the general catch and shown as 0.
                amount = new BigDecimal(qrCollectionRecord.amount);
            } catch (Exception e) {
                amount = new BigDecimal(BigInteger.ZERO);
            }
            // stripTrailingZeros alone would turn 100 into 1E+2; toPlainString prints it as 100,
            // and 150.50 becomes 150.5.
            amountView.setText(amount.stripTrailingZeros().toPlainString());
            String dateText = "";
            try {
                // A 24-hour "yyyy-MM-dd HH:mm:ss" value is shown day-first with a 12-hour clock
                // and marker, so 13:05:00 becomes 01:05:00 PM; text in another format leaves the
                // date blank.
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(qrCollectionRecord.transactionDate);
                dateText = new SimpleDateFormat("dd-MM-yyyy").format(date) + " " + new SimpleDateFormat("hh:mm:ss aa").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dateView.setText(dateText);
            transactionIdView.setText(qrCollectionRecord.transactionId);
            upiReferenceView.setText(qrCollectionRecord.upiReferenceNumber);
            customerNameView.setText(qrCollectionRecord.customerName);
            businessNameView.setText(qrCollectionRecord.businessName);
            displayIdView.setText(qrCollectionRecord.displayId);

            String status = qrCollectionRecord.status;

            // A null status hides the view; a value matching none of the four FundRequestStatus
            // names leaves it visible with the layout's own text and colour.
            if (status != null) {
                statusView.setVisibility(View.VISIBLE);

                // Matching uses each enum value's toString with equals, so the stored status must
                // match exactly, case included.
                if (status.equals(FundRequestStatus.APPROVED.toString())) {
                    statusView.setTextColor(getResources().getColor(R.color.green));
                    statusView.setText(R.string.approved);
                } else if (status.equals(FundRequestStatus.REJECTED.toString())){
                    statusView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                    statusView.setText(R.string.rejected);
                } else if (status.equals(FundRequestStatus.PROCESSING.toString())) {
                    statusView.setTextColor(getResources().getColor(R.color.yellow));
                    statusView.setText(R.string.processing);
                } else if (status.equals(FundRequestStatus.FAILED.toString())) {
                    statusView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                    statusView.setText(R.string.failed);
                }
            } else {
                statusView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
