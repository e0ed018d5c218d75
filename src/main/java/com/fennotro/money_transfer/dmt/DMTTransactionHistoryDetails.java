/*
 * Shows one money-transfer record from history, taken from a HashMap<String, String> passed in the
 * "Transaction" intent extra, and offers receipt and dispute actions for it. onCreate binds the
 * views, hides the TDS and GST rows and fills each field from the map. It also colours the status
 * and computes a total of amount plus charges. The click handlers never reread the map: they copy
 * the text now displayed in the views into new intents. The views are therefore the state shared
 * between onCreate and the handlers, and any change to what onCreate writes changes what the
 * receipt and dispute screens receive.
 */
package com.fennotro.money_transfer.dmt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import app.errors.ViewUtils;

import app.errors.ViewStyler;

import app.util2.TransactionStatus;

import com.paybillnew.R;
import com.fennotro.other_services.Dispute;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DMTTransactionHistoryDetails extends AppCompatActivity {

    /**
     * Set in onCreate and read back as text by onReceiptClick and onRaiseDisputeClick; tds and gst
     * are still filled even though their rows are hidden.
     */
    public TextView sender, receiver, accountNumber, bank, mode, referenceNumber, transactionId, amount, ccf,
            gst, tds, totalAmount, description, status, transactionDate;

    public AppCompatButton raiseDisputeButton, receiptButton;
    public TextView ccfLabel;
    public LinearLayout tdsLayout, gstLayout, bankLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_d_m_t_transaction_history_details);
        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        transactionDate = findViewById(R.id.tvTransactionDate);
        sender = findViewById(R.id.tvSender);
        receiver = findViewById(R.id.tvReceiver);
        accountNumber = findViewById(R.id.tvAccountNumber);
        bank = findViewById(R.id.tvBank);
        mode = findViewById(R.id.tvMode);
        referenceNumber = findViewById(R.id.tvReferenceNumber);
        transactionId = findViewById(R.id.tvTransactionID);
        amount = findViewById(R.id.tvAmount);
        ccf = findViewById(R.id.tvCCF);
        gst = findViewById(R.id.tvGST);
        tds = findViewById(R.id.tvTDS);
        description = findViewById(R.id.tvDescription);
        status = findViewById(R.id.tvStatus);
        raiseDisputeButton = findViewById(R.id.btnRaiseDispute);
        totalAmount = findViewById(R.id.tvTotalAmount);
        receiptButton = findViewById(R.id.btnReceipt);
        ccfLabel = findViewById(R.id.tvCCFLabel);
        tdsLayout = findViewById(R.id.tds_layout);
        gstLayout = findViewById(R.id.gst_layout);
        bankLayout = findViewById(R.id.bankLayout);

        // The charges value is shown under this label in place of whatever text the layout gives
        // tvCCFLabel.
        ccfLabel.setText(R.string.charges);

        // Both rows are hidden unconditionally, so the TDS and GST values set later are never
        // visible, though they stay in the views.
        tdsLayout.setVisibility(View.GONE);
        gstLayout.setVisibility(View.GONE);

        TextView tvReferenceNoLabel = findViewById(R.id.tvReferenceNoLabel);

        Intent intent = getIntent();
        // Without this extra every field keeps its layout text, and the click handlers forward
        // that text.
        if (intent.hasExtra("Transaction")) {

            // Unchecked cast; a key absent from the map makes get return null for that field.
            HashMap<String, String> transaction = (HashMap<String, String>) intent.getSerializableExtra("Transaction");

            String senderName = transaction.get("sender");
            String accountNo = transaction.get("account_number");
            String transactionAmount = transaction.get("amount");
            String transactionCCF = transaction.get("ccf");
            String transactionGST = transaction.get("gst");
            String transactionTDS = transaction.get("tds");
            String transactionStatus = transaction.get("status");
            String refNo = transaction.get("ref_no");
            String txnID = transaction.get("txn_id");
            String message = transaction.get("description");
            String banking_name = transaction.get("banking_name");
            String createdAt = transaction.get("created_at");
            String bankName = transaction.get("name");
            String operatorName = transaction.get("operator_name");

            // The date falls back to the current time when created_at does not match the pattern
            // below, so a bad timestamp shows as now instead of failing.
            Date date = new Date();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date = sdf.parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Converts a 24-hour timestamp such as 14:05:09 to a 12-hour display with a marker,
            // 02:05:09 PM, via ViewUtils.formatDate.
            String transactionDateStr = ViewUtils.formatDate("dd/MM/yyyy hh:mm:ss aa", date);

            transactionDate.setText(transactionDateStr);
            sender.setText(senderName);
            receiver.setText(banking_name);
            accountNumber.setText(accountNo);
            // An empty value or the literal text "null" hides the whole bank row; the bank view
            // then keeps its layout text, which onReceiptClick still forwards as "Bank".
            if(bankName.equals("") || bankName.equals("null")) {
                bankLayout.setVisibility(View.GONE);
            } else {
                bank.setText(bankName);
            }
            mode.setText(operatorName);
            referenceNumber.setText(refNo);
            transactionId.setText(txnID);
            amount.setText(transactionAmount);
            ccf.setText(transactionCCF);
            gst.setText(transactionGST);
            tds.setText(transactionTDS);
            description.setText(message);

            // Compares the raw status with each TransactionStatus constant's toString; an
            // unmatched status leaves the status view uncoloured with its layout text, and
            // onReceiptClick then treats it as neither success nor failure.
            if (transactionStatus.equals(TransactionStatus.SUCCESS.toString())) {
                status.setTextColor(getResources().getColor(R.color.green));
                // The localized success and failed strings set here are what onReceiptClick later
                // compares against, so these resource ids must stay in step.
                status.setText(R.string.success);
            } else if (transactionStatus.equals(TransactionStatus.FAILED.toString())) {
                status.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                status.setText(R.string.failed);
            } else if (transactionStatus.equals(TransactionStatus.PENDING.toString())) {
                status.setTextColor(getResources().getColor(R.color.yellow));
                status.setText(R.string.pending);
            } else if (transactionStatus.equals(TransactionStatus.REFUND.toString())) {
                status.setTextColor(getResources().getColor(R.color.blue));
                status.setText(R.string.refund);
            } else if (transactionStatus.equals(TransactionStatus.REQUEST.toString())) {
                status.setTextColor(getResources().getColor(R.color.gray));
                status.setText(R.string.request);
            }

            // An amount that is not a valid decimal, including null, counts as zero, so the total
            // never fails; it only drops the bad part.
            BigDecimal t_amount, t_ccf;
            try {
                t_amount = new BigDecimal(transactionAmount);
            } catch (Exception e) {
                t_amount = BigDecimal.ZERO;
            }

            try {
                t_ccf = new BigDecimal(transactionCCF);
            } catch (Exception e) {
                t_ccf = BigDecimal.ZERO;
            }

            BigDecimal t_total_amount = t_amount.add(t_ccf);
            // Example: amount "100.50" and ccf "10" give 110.50, shown as "110.5"; amount "100.00"
            // with an unparsable ccf gives 100.00, which stripTrailingZeros turns into 1E+2 and
            // toPlainString prints as "100".
            totalAmount.setText(t_total_amount.stripTrailingZeros().toPlainString());
        }

        ViewStyler.style(raiseDisputeButton, receiptButton);
    }

    /**
     * Beneficiary code and IFSC are sent empty because onCreate reads no such values; every other
     * extra is the trimmed text of a view.
     */
    public void onReceiptClick(View view) {
        Intent receipt = new Intent(this, DMTReceipt.class);
        receipt.putExtra("BeneficiaryCode", "");
        receipt.putExtra("BeneficiaryName", receiver.getText().toString().trim());
        receipt.putExtra("AccountNumber", accountNumber.getText().toString().trim());
        receipt.putExtra("Bank", bank.getText().toString().trim());
        receipt.putExtra("IFSCode", "");
        receipt.putExtra("Mode", mode.getText().toString().trim());
        receipt.putExtra("Amount", amount.getText().toString().trim());
        receipt.putExtra("ReferenceNumber", referenceNumber.getText().toString().trim());
        receipt.putExtra("RequestID", transactionId.getText().toString().trim());
        receipt.putExtra("Message", description.getText().toString().trim());

        // The status is recovered from the displayed localized text. A success row sends its
        // amount as SuccessAmount and "0" as FailedAmount, and a failed row the reverse. Pending,
        // refund, request or unmatched rows send "0" for both.
        String receivedStatus = status.getText().toString().trim();
        String successAmount = "0";
        String failedAmount = "0";
        if (receivedStatus.equals(getResources().getString(R.string.success))) {
            successAmount = amount.getText().toString().trim();
        } else if (receivedStatus.equals(getResources().getString(R.string.failed))) {
            failedAmount = amount.getText().toString().trim();
        }
        receipt.putExtra("SuccessAmount", successAmount);
        receipt.putExtra("FailedAmount", failedAmount);

        receipt.putExtra("CCF", ccf.getText().toString().trim());
        receipt.putExtra("TransactionDate", transactionDate.getText().toString().trim());
        receipt.putExtra("Status", status.getText().toString().trim());
        receipt.putExtra("Sender", sender.getText().toString().trim());
        startActivity(receipt);
    }

    /**
     * Only the displayed transaction id is passed, together with the flag isDMT set to true.
     */
    public void onRaiseDisputeClick(View view) {
        Intent intent = new Intent(DMTTransactionHistoryDetails.this, Dispute.class);
        intent.putExtra("TransactionID", transactionId.getText().toString().trim());
        intent.putExtra("isDMT", true);
        startActivity(intent);
    }

    /**
     * The action-bar up arrow behaves like Back before the superclass handles navigation.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
