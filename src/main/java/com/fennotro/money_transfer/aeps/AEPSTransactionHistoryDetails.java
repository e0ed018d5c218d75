/*
 * Shows one AEPS transaction passed in as a serializable HashMap under the "Transaction" extra,
 * then forwards the shown values to AEPSReceipt. onCreate binds the views, hides the optional
 * rows, reads the map's String values into the text views, and reveals an optional row only when
 * its key holds a usable value. onReceiptClick then reads the text views back rather than the map,
 * so the receipt gets what the screen shows, such as the reformatted date and the masked Aadhaar
 * number. The one exception is the account balance, which comes straight from the map.
 */
package com.fennotro.money_transfer.aeps;

import validation.ValidationUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import app.errors.ViewUtils;

import app.errors.ViewHelper;

import com.paybillnew.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import app.util2.TransactionStatus;

public class AEPSTransactionHistoryDetails extends AppCompatActivity {

    /**
     * Starts as an empty map so that the containsKey check in onReceiptClick still works when the
     * activity was opened without a "Transaction" extra; onCreate replaces it with the passed map.
     */
    public HashMap transactionDetails = new HashMap();
    public TextView transactionDate, rrn, operator, commission, bank, commissionLabel, transactionId, amount, description, status, accountNumber, ifscCode, beneficiaryName, aadhaarNumber, orderId;
    public LinearLayout bankLayout, accountNumberLayout, ifscLayout, beneNameLayout, aadhaarLayout, orderIdLayout;
    public AppCompatButton receiptButton;

    @Override
    public final boolean onSupportNavigateUp() {
        // Treats the toolbar up arrow as a back press, which closes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_e_p_s_transaction_history_details);

        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        transactionDate = findViewById(R.id.tvTransactionDate);
        rrn = findViewById(R.id.tvRRN);
        operator = findViewById(R.id.tvOperator);
        commission = findViewById(R.id.tvCommission);
        bank = findViewById(R.id.tvBank);
        commissionLabel = findViewById(R.id.tvCommissionLabel);
        transactionId = findViewById(R.id.tvTransactionID);
        amount = findViewById(R.id.tvAmount);
        description = findViewById(R.id.tvDescription);
        status = findViewById(R.id.tvStatus);
        bankLayout = findViewById(R.id.bank_layout);
        accountNumberLayout = findViewById(R.id.account_number_layout);
        accountNumber = findViewById(R.id.tvAccountNumber);
        ifscLayout = findViewById(R.id.ifsc_layout);
        ifscCode = findViewById(R.id.tvIFSCCode);
        beneNameLayout = findViewById(R.id.bene_name_layout);
        beneficiaryName = findViewById(R.id.tvBeneficiaryName);
        receiptButton = findViewById(R.id.btnReceipt);
        aadhaarLayout = findViewById(R.id.aadhaar_layout);
        aadhaarNumber = findViewById(R.id.tvAadhaarNumber);
        orderIdLayout = findViewById(R.id.order_id_layout);
        orderId = findViewById(R.id.tvOrderID);
        LinearLayout commissionLayout = findViewById(R.id.commissionLayout);
        // The five optional rows start hidden and are shown later only when the map carries a
        // usable value for them; the bank row works the other way round, visible unless its value
        // turns out empty.
        accountNumberLayout.setVisibility(View.GONE);
        ifscLayout.setVisibility(View.GONE);
        beneNameLayout.setVisibility(View.GONE);
        aadhaarLayout.setVisibility(View.GONE);
        orderIdLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("Transaction")) {
            // Every value read below is cast to String, so a map holding a non-String value under
            // one of these keys throws ClassCastException.
            transactionDetails = (HashMap) intent.getSerializableExtra("Transaction");

            String RRN = (String) transactionDetails.get("rrn");
            String transactionID = (String) transactionDetails.get("txn_id");
            String operatorId = (String) transactionDetails.get("operator_id");
            String amt = (String) transactionDetails.get("amount");
            String bankName = (String) transactionDetails.get("bank_name");
            String txnDate = (String) transactionDetails.get("txn_date");
            String strStatus = (String) transactionDetails.get("status");
            String surcharge = (String) transactionDetails.get("surcharge");
            String com = (String) transactionDetails.get("commission");
            String msg = (String) transactionDetails.get("description");
            String operatorName = (String) transactionDetails.get("operator_name");

            // Defaults to the current time, so an unparsable txn_date is shown as now instead of
            // stopping the screen.
            Date date = new Date();
            String strFormat = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strFormat);
            try {
                date = simpleDateFormat.parse(txnDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Turns the 24-hour server form into a 12-hour form with an AM/PM marker, e.g. a time
            // part of 14:05:09 becomes 02:05:09 PM.
            String dateFormat = "dd/MM/yyyy hh:mm:ss aa";
            String strDate = ViewUtils.formatDate(dateFormat, date);

            transactionDate.setText(strDate);
            rrn.setText(RRN);
            transactionId.setText(transactionID);
            operator.setText(operatorName);
            amount.setText(amt);

            // The literal text "null" counts as empty here, just as it does for the optional rows
            // below.
            if (bankName.equals("") || bankName.equals("null"))
                bankLayout.setVisibility(View.GONE);
            else
                bank.setText(bankName);

            amount.setText(amt);
            description.setText(msg);

            // Matches the raw status against the TransactionStatus names and shows a localized
            // label in a matching color; any other value leaves the status view with its layout
            // defaults.
            if (strStatus.equals(TransactionStatus.SUCCESS.toString())) {
                status.setTextColor(getResources().getColor(R.color.green));
                status.setText(R.string.success);
            } else if (strStatus.equals(TransactionStatus.FAILED.toString())) {
                status.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                status.setText(R.string.failed);
            } else if (strStatus.equals(TransactionStatus.PENDING.toString())) {
                status.setTextColor(getResources().getColor(R.color.yellow));
                status.setText(R.string.pending);
            }

            // Stays zero when surcharge is missing or not numeric, because new BigDecimal throws
            // for null or bad text and the exception is swallowed.
            BigDecimal sur = BigDecimal.ZERO;
            try {
                sur = new BigDecimal(surcharge);
            } catch (Exception ignored) {
            }

            // Only a surcharge above zero replaces the commission: "5.00" shows the surcharge
            // label with 5.00, while "0", "-1" or a missing value show the commission label with
            // the commission value.
            if (sur.compareTo(BigDecimal.ZERO) == 1) {
                commissionLabel.setText(R.string.surcharge);
                commission.setText(surcharge);
            } else {
                commissionLabel.setText(R.string.commission);
                commission.setText(com);
            }

            // Each optional field needs its key present and a value other than "" or "null" before
            // its row is shown; otherwise the row stays hidden and its text view keeps its layout
            // text.
            if (transactionDetails.containsKey("account_number")) {
                if (!((String) transactionDetails.get("account_number")).equals("") && !((String) transactionDetails.get("account_number")).equals("null")) {
                    accountNumber.setText((CharSequence) transactionDetails.get("account_number"));
                    accountNumberLayout.setVisibility(View.VISIBLE);
                }
            }

            if (transactionDetails.containsKey("ifsc")) {
                if (!((String) transactionDetails.get("ifsc")).equals("") && !((String) transactionDetails.get("ifsc")).equals("null")) {
                    ifscCode.setText((CharSequence) transactionDetails.get("ifsc"));
                    ifscLayout.setVisibility(View.VISIBLE);
                }
            }

            if (transactionDetails.containsKey("bene_name")) {
                if (!((String) transactionDetails.get("bene_name")).equals("") && !((String) transactionDetails.get("bene_name")).equals("null")) {
                    beneficiaryName.setText((CharSequence) transactionDetails.get("bene_name"));
                    beneNameLayout.setVisibility(View.VISIBLE);
                }
            }

            if (transactionDetails.containsKey("aadhaar_number")) {
                if (!((String) transactionDetails.get("aadhaar_number")).equals("") && !((String) transactionDetails.get("aadhaar_number")).equals("null")) {
                    // mask every character except the last four
                    String formattedString = ((String) transactionDetails.get("aadhaar_number")).replaceAll("\\w(?=\\w{4})", "X");
                    aadhaarNumber.setText(formattedString);
                    aadhaarLayout.setVisibility(View.VISIBLE);
                }
            }

            if (transactionDetails.containsKey("order_id")) {
                if (!((String) transactionDetails.get("order_id")).equals("") && !((String) transactionDetails.get("order_id")).equals("null")) {
                    orderId.setText((CharSequence) transactionDetails.get("order_id"));
                    orderIdLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs outside the extra check, so the receipt button is styled even when no transaction
        // was passed.
        ViewHelper.styleViews(receiptButton);
    }

    /**
     * Copies the current text of each view into a named extra for AEPSReceipt through
     * ValidationUtils.putTextExtra, including views in rows left hidden. The receipt therefore
     * sees the formatted date, whichever commission or surcharge label was chosen, and the masked
     * Aadhaar number.
     */
    public void onReceiptClick(View view) {
        Intent intent = new Intent(AEPSTransactionHistoryDetails.this, AEPSReceipt.class);
        ValidationUtils.putTextExtra(amount, intent, "Amount");
        ValidationUtils.putTextExtra(transactionDate, intent, "Date");
        ValidationUtils.putTextExtra(beneficiaryName, intent, "BeneficiaryName");
        ValidationUtils.putTextExtra(accountNumber, intent, "AccountNumber");
        ValidationUtils.putTextExtra(bank, intent, "Bank");
        ValidationUtils.putTextExtra(ifscCode, intent, "IFSCCode");
        ValidationUtils.putTextExtra(operator, intent, "Operator");
        ValidationUtils.putTextExtra(rrn, intent, "RRN");
        ValidationUtils.putTextExtra(transactionId, intent, "TransactionID");
        ValidationUtils.putTextExtra(commissionLabel, intent, "CommissionLabel");
        ValidationUtils.putTextExtra(commission, intent, "Commission");
        ValidationUtils.putTextExtra(description, intent, "Message");
        ValidationUtils.putTextExtra(status, intent, "Status");
        ValidationUtils.putTextExtra(aadhaarNumber, intent, "AadhaarNumber");
        ValidationUtils.putTextExtra(orderId, intent, "OrderID");
        // Account balance has no view on this screen, so it is taken from the raw map and added
        // only when the key exists.
        if (transactionDetails.containsKey("account_balance"))
            intent.putExtra("AccountBalance", (String) transactionDetails.get("account_balance"));
        startActivity(intent);
    }
}
