/*
 * Shows the details of one wallet transaction passed in through the "Wallet" intent extra: date,
 * signed amount, narration, an optional recharge number and a label for the transaction type. All
 * of the work happens once in onCreate. It binds the views, hides the number row, then fills the
 * views from the WalletItem if the extra is present. The action bar's up arrow is routed to back
 * navigation by onSupportNavigateUp.
 */
package com.fennotro.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import java.math.BigDecimal;

import app.util2.TransactionType;
import app.util2.WalletItem;

public class WalletSummaryDetails extends AppCompatActivity {

    /**
     * View references bound in onCreate. transactionIdView receives a type label, not an
     * identifier.
     */
    public TextView dateView, transactionIdView, amountView, narrationView, rechargeNumberView;
    public LinearLayout rechargeNumberLayout;
    /**
     * Copied from the WalletItem in onCreate. Both must be non-null, because the amount logic
     * calls compareTo on them.
     */
    public BigDecimal creditAmount, debitAmount;
    public String narrationText;

    public WalletSummaryDetails() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wallet_summary_details);
        // The activity's theme must supply a support action bar, since getSupportActionBar() is
        // used here without a null check.
        getSupportActionBar().setTitle(R.string.wallet_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        dateView = findViewById(R.id.tvTransactionDate);
        this.transactionIdView = findViewById(R.id.tvTransactionID);
        amountView = findViewById(R.id.tvAmount);
        this.narrationView = findViewById(R.id.tvNarration);
        rechargeNumberLayout = findViewById(R.id.numberLayout);
        rechargeNumberView = findViewById(R.id.tvRechargeNumber);
        // The number row starts hidden and is shown only when the item carries a non-null number.
        rechargeNumberLayout.setVisibility(View.GONE);
        Intent intent = getIntent();
        // Without the extra, every view keeps its inflated layout content.
        if (intent.hasExtra("Wallet")) {
            // WalletItem is read back as a Serializable, and its fields date, credit, debit,
            // narration, number and type are then read directly.
            WalletItem walletItem = (WalletItem) intent.getSerializableExtra("Wallet");
            String str = walletItem.date;
            creditAmount = walletItem.credit;
            debitAmount = walletItem.debit;
            narrationText = walletItem.narration;
            dateView.setText(str);
            // BigDecimal.compareTo returns -1, 0 or 1, so this tests credit > 0. Credit wins over
            // debit: with credit 50 and debit 20 the amount shows "₹ 50 Cr" in green.
            if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                amountView.setTextColor(getResources().getColor(R.color.green));
                amountView.setText("₹ " + creditAmount.toPlainString() + " Cr");
            } else if (debitAmount.compareTo(BigDecimal.ZERO) == 1) {
                amountView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                amountView.setText("₹ " + debitAmount.toPlainString() + " Dr");
            } else {
                amountView.setTextColor(getResources().getColor(R.color.green));
                amountView.setText("₹ " + creditAmount.toPlainString() + " Cr");
            }
            narrationView.setText(narrationText);
            String number = walletItem.number;
            // An empty string still counts as a number here and makes the row visible.
            if (number != null) {
                rechargeNumberView.setText(number);
                rechargeNumberLayout.setVisibility(View.VISIBLE);
            }
            // The type must be non-null. It is matched against each TransactionType's toString in
            // turn, and a type with no match leaves transactionIdView with its layout text.
            String transactionType = walletItem.type;
            if (transactionType.equals(TransactionType.RECHARGE.toString())) {
                transactionIdView.setText(R.string.recharge);
            } else if (transactionType.equals(TransactionType.COMMISSION.toString())) {
                transactionIdView.setText(R.string.commission);
            } else if (transactionType.equals(TransactionType.FUND_REQUEST.toString())) {
                transactionIdView.setText(R.string.fund_request);
            } else if (transactionType.equals(TransactionType.FUND_TRANSFER.toString())) {
                transactionIdView.setText(R.string.fund_transfer);
            } else if (transactionType.equals(TransactionType.MANUAL.toString())) {
                transactionIdView.setText(R.string.manual);
            } else if (transactionType.equals(TransactionType.SURCHARGE.toString())) {
                transactionIdView.setText(R.string.surcharge);
            } else if (transactionType.equals(TransactionType.REFUND.toString())) {
                transactionIdView.setText(R.string.refund);
            } else if (transactionType.equals(TransactionType.CASHBACK.toString())) {
                transactionIdView.setText(R.string.cashback);
            } else if (transactionType.equals(TransactionType.REFUND_COMMISSION.toString())) {
                transactionIdView.setText(R.string.refund_commission);
            } else if (transactionType.equals(TransactionType.REFUND_SURCHARGE.toString())) {
                transactionIdView.setText(R.string.refund_surcharge);
            } else if (transactionType.equals(TransactionType.DMT.toString())) {
                transactionIdView.setText(R.string.dmt);
            } else if (transactionType.equals(TransactionType.DMT_COMMISSION.toString())) {
                transactionIdView.setText(R.string.dmt_commission);
            } else if (transactionType.equals(TransactionType.DMT_ACTIVATION.toString())) {
                transactionIdView.setText(R.string.dmt_activation);
            } else if (transactionType.equals(TransactionType.DMT_REFUND.toString())) {
                transactionIdView.setText(R.string.dmt_refund);
            } else if (transactionType.equals(TransactionType.DMT_REFUND_COMMISSION.toString())) {
                transactionIdView.setText(R.string.dmt_refund_commission);
            } else if (transactionType.equals(TransactionType.ACCOUNT_ACTIVATION.toString())) {
                transactionIdView.setText(R.string.account_activation);
            } else if (transactionType.equals(TransactionType.BALANCE_CHECK.toString())) {
                transactionIdView.setText(R.string.balance_check);
            } else if (transactionType.equals(TransactionType.AEPS_COMMISSION.toString())) {
                // AEPS commission and surcharge entries reuse the generic commission and surcharge
                // labels rather than labels of their own.
                transactionIdView.setText(R.string.commission);
            } else if (transactionType.equals(TransactionType.AEPS_SURCHARGE.toString())) {
                transactionIdView.setText(R.string.surcharge);
            } else if (transactionType.equals(TransactionType.CASH_WITHDRAWAL.toString())) {
                transactionIdView.setText(R.string.cash_withdrawal);
            } else if (transactionType.equals(TransactionType.MINI_STATEMENT.toString())) {
                transactionIdView.setText(R.string.mini_statement);
            } else if (transactionType.equals(TransactionType.SETTLEMENT.toString())) {
                transactionIdView.setText(R.string.settlement);
            } else if (transactionType.equals(TransactionType.AEPS_CREDIT.toString())) {
                transactionIdView.setText(R.string.aeps_credit);
            } else if (transactionType.equals(TransactionType.ONLINE_PAYMENT.toString())) {
                transactionIdView.setText(R.string.online_payment);
            } else if (transactionType.equals(TransactionType.SHOPPING_PAYMENT.toString())) {
                transactionIdView.setText(R.string.shopping_payment);
            } else if (transactionType.equals(TransactionType.INTERNAL_PAYMENT_TRANSFER.toString())) {
                transactionIdView.setText(R.string.internal_payment_transfer);
            } else if (transactionType.equals(TransactionType.INTERNAL_PAYMENT_TRANSFER_CHARGES.toString())) {
                transactionIdView.setText(R.string.internal_payment_transfer_charges);
            } else if (transactionType.equals(TransactionType.DMT_SURCHARGE.toString())) {
                transactionIdView.setText(R.string.dmt_surcharge);
            } else if (transactionType.equals(TransactionType.PAN_APPLICATION.toString())) {
                transactionIdView.setText(R.string.pan_application);
            } else if (transactionType.equals(TransactionType.REFUND_RECHARGE_PAYMENT.toString())) {
                transactionIdView.setText(R.string.refund_recharge_payment);
            } else if (transactionType.equals(TransactionType.FORM_CHARGES.toString())) {
                transactionIdView.setText(R.string.form_charges);
            } else if (transactionType.equals(TransactionType.FORM_CHARGES_REFUND.toString())) {
                transactionIdView.setText(R.string.form_charges_refund);
            } else if (transactionType.equals(TransactionType.PAYMENT_GATEWAY_CHARGES.toString())) {
                transactionIdView.setText(R.string.payment_gateway_charges);
            } else if (transactionType.equals(TransactionType.MATM_TRANSACTION.toString())) {
                transactionIdView.setText(R.string.matm_transaction);
            } else if (transactionType.equals(TransactionType.MATM_COMMISSION.toString())) {
                transactionIdView.setText(R.string.matm_commission);
            } else if (transactionType.equals(TransactionType.MATM_SURCHARGE.toString())) {
                transactionIdView.setText(R.string.matm_surcharge);
            } else if (transactionType.equals(TransactionType.CANCELLATION_CHARGES.toString())) {
                transactionIdView.setText(R.string.cancellation_charges);
            } else if (transactionType.equals(TransactionType.REFER_INCOME.toString())) {
                transactionIdView.setText(R.string.refer_income);
            } else if (transactionType.equals(TransactionType.SHOPPING_PAYMENT_REFUND.toString())) {
                transactionIdView.setText(R.string.shopping_payment_refund);
            }else if (transactionType.equals(TransactionType.DMT_SURCHARGE_REFUND.toString())) {
                transactionIdView.setText(R.string.dmt_surcharge_refund);
            }
        }
    }

    /**
     * Up navigation is handled as a back press, and the superclass result is still returned.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
