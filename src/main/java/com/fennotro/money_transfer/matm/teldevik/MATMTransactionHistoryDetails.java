/*
 * Shows one stored micro ATM transaction, passed in as a string map under the "Transaction" extra,
 * and can reopen it as a receipt. onCreate copies the map values into text views. Along the way it
 * turns status into a colored success or failed label, the amount into a two-decimal figure and
 * created_at into a 12-hour display date. onReceiptClick then reads the text back from those
 * views, so the receipt gets the formatted values. It also derives the service code from the end
 * of the shown transaction type.
 */
package com.fennotro.money_transfer.matm.teldevik;

import validation.ValidationUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import app.errors.ViewUtils;
import app.errors.InputUtils;

import com.paybillnew.R;
import com.fennotro.money_transfer.matm.MATMReceipt;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import compat.ColorCompat;

public class MATMTransactionHistoryDetails extends AppCompatActivity {

    public TextView tvStatus, tvTransactionDate, tvRRN, tvCardNumber, tvBank, tvOperator, tvTransactionID,
            tvTransactionType, tvAmount, tvCardType, tvDescription;
    /**
     * Raw status value from the map; "1" means success both for the label and for the receipt's
     * status flag.
     */
    public String status = "";
    public AppCompatButton btnReceipt;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matmtransaction_history_details);

        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        tvStatus = findViewById(R.id.tvStatus);
        tvTransactionDate = findViewById(R.id.tvTransactionDate);
        tvRRN = findViewById(R.id.tvRRN);
        tvBank = findViewById(R.id.tvBank);
        tvCardNumber = findViewById(R.id.tvCardNumber);
        tvCardType = findViewById(R.id.tvCardType);
        tvOperator = findViewById(R.id.tvOperator);
        tvTransactionID = findViewById(R.id.tvTransactionID);
        tvTransactionType = findViewById(R.id.tvTransactionType);
        tvAmount = findViewById(R.id.tvAmount);
        tvDescription = findViewById(R.id.tvDescription);
        btnReceipt = findViewById(R.id.btnReceipt);

        Intent intent = getIntent();
        // Without this extra, every view keeps its layout default and status stays empty, so a
        // receipt opened from that state is marked as failed.
        if (intent.hasExtra("Transaction")) {
            HashMap<String, String> transaction = (HashMap<String, String>) intent.getSerializableExtra("Transaction");

            String rrNo = transaction.get("rrn");
            String txnId = transaction.get("txn_id");
            String transactionAmount = transaction.get("amount");
            String bankName = transaction.get("bank_name");
            String cardNumber = transaction.get("card_number");
            status = transaction.get("status");
            String description = transaction.get("description");
            String transactionType = transaction.get("api_txn_type");
            String cardType = transaction.get("card_type");
            String transactionDateString = transaction.get("created_at");
            String operator = transaction.get("operator_name");

            tvCardNumber.setText(cardNumber);
            tvOperator.setText(operator);
            tvTransactionID.setText(txnId);
            tvRRN.setText(rrNo);
            tvBank.setText(bankName);
            tvCardType.setText(cardType);
            tvTransactionType.setText(transactionType);
            tvDescription.setText(description);

            if (status.equals("1")) {
                tvStatus.setText(R.string.success);
                tvStatus.setTextColor(ColorCompat.getColor(MATMTransactionHistoryDetails.this, R.color.green));
            } else {
                tvStatus.setText(R.string.failed);
                tvStatus.setTextColor(ColorCompat.getColor(MATMTransactionHistoryDetails.this, android.R.color.holo_red_dark));
            }

            // A missing or non-numeric amount becomes zero, and the result is rounded half up to
            // two places: "12.345" shows "12.35" and "abc" shows "0.00".
            BigDecimal transAmount;
            try {
                transAmount = new BigDecimal(transactionAmount);
            } catch (Exception e1) {
                transAmount = BigDecimal.ZERO;
            }
            tvAmount.setText(transAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());

            // Defaults to the current time, so an unparseable created_at shows the current time
            // instead.
            Date transactionDate = new Date();
            try {
                // Parses the stored form, year-month-day with 24-hour time; the display below uses
                // day/month/year with a 12-hour clock and an AM/PM marker.
                transactionDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(transactionDateString);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            String formattedDate = InputUtils.formatDate("dd/MM/yyyy hh:mm:ss aa", transactionDate);
            tvTransactionDate.setText(formattedDate);
        }

        ViewUtils.applyTouchFeedback(btnReceipt);
    }

    public void onReceiptClick(View view) {
        Intent intent = new Intent(MATMTransactionHistoryDetails.this, MATMReceipt.class);
        String service = "";
        // The service code comes from the suffix of the shown type: a type ending in "BE" gives
        // "BE", and one ending in neither "BE" nor "CW" leaves the service empty. For "BE", the
        // shown amount is also sent as BalAmount.
        if (tvTransactionType.getText().toString().trim().endsWith("BE")) {
            service = "BE";
            ValidationUtils.putTextExtra(tvAmount, intent, "BalAmount");
        } else if (tvTransactionType.getText().toString().trim().endsWith("CW")) {
            service = "CW";
        }
        intent.putExtra("SERVICE", service);
        // Sent as a boolean, matching the status extra that MATMActivity sends to the receipt.
        intent.putExtra("status", status.equals("1"));
        ValidationUtils.putTextExtra(tvDescription, intent, "message");
        ValidationUtils.putTextExtra(tvAmount, intent, "TransAmount");
        ValidationUtils.putTextExtra(tvRRN, intent, "BankRrn");
        ValidationUtils.putTextExtra(tvTransactionID, intent, "TxnId");
        ValidationUtils.putTextExtra(tvTransactionType, intent, "TransType");
        ValidationUtils.putTextExtra(tvCardNumber, intent, "CardNumber");
        ValidationUtils.putTextExtra(tvCardType, intent, "CardType");
        ValidationUtils.putTextExtra(tvBank, intent, "BankName");
        // Only this path sends TransDate; the receipt intent built in MATMActivity carries no
        // date.
        intent.putExtra("TransDate", tvTransactionDate.getText().toString().trim());
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
