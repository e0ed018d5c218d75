/*
 * Handles a tap on one entry of the MoneyTransferAEPSNew menu by comparing the entry's text with
 * string resources and starting the matching screen. mode picks which group of labels is checked:
 * 0 for the group holding bank_money_transfer_1, 1 for the group holding aeps_1, and any other
 * value for micro_atm. The first matching label wins, and an unmatched label does nothing. The two
 * settlement entries open a dialog instead of a screen; its options hand off to
 * SettlementMenuClickListener and ActionClickListener.
 */
package app.moneytransfer.menu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.paybillnew.R;
import com.fennotro.money_transfer.MoneyTransferAEPSNew;
import com.fennotro.money_transfer.aeps.AEPSTransactionHistory;
import com.fennotro.money_transfer.aeps.AEPSWalletSummary;
import com.fennotro.money_transfer.aeps.instant_pay.AEPSMenu;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSMenu;
import com.fennotro.money_transfer.dmt.DMTCharges;
import com.fennotro.money_transfer.dmt.DMTMyEarning;
import com.fennotro.money_transfer.dmt.DMTTransactionHistory;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayMobileVerification;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikMobileVerification;
import com.fennotro.money_transfer.matm.MATMTransactionHistory;
import com.fennotro.money_transfer.matm.teldevik.MATMMenu;
import com.fennotro.other_services.DisputeSummary;
import com.fennotro.other_services.FundTransfer;
import com.fennotro.wallet.WalletSummary;

import app.util2.ActionClickListener;
import app.util2.IndexedText;
import app.errors.ViewUtils;

public final class MoneyTransferMenuClickListener implements View.OnClickListener {
    public final int mode;
    public final MoneyTransferAEPSNew activity;
    public final IndexedText item;

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        MoneyTransferAEPSNew activity = this.activity;
        IndexedText item = this.item;
        switch (mode) {
            case 0:
                // Labels are compared with getString results in the current locale, so the item
                // text must come from the same resources or no branch matches.
                if (item.text.equals(activity.getResources().getString(R.string.bank_money_transfer_1))) {
                    Intent intent = new Intent(activity, INSTPayMobileVerification.class);
                    activity.startActivity(intent);
                } else if (item.text.equals(activity.getResources().getString(R.string.upi_money_transfer))) {
                    // Opens the same screen as bank_money_transfer_1 and differs from that branch
                    // only by the upi_mt extra, set to true.
                    Intent intent2 = new Intent(activity, INSTPayMobileVerification.class);
                    intent2.putExtra("upi_mt", true);
                    activity.startActivity(intent2);
                } else if (item.text.equals(activity.getResources().getString(R.string.dmt_charges_1))) {
                    Intent intent3 = new Intent(activity, DMTCharges.class);
                    activity.startActivity(intent3);
                } else if (item.text.equals(activity.getResources().getString(R.string.bank_money_transfer_2))) {
                    Intent intent4 = new Intent(activity, TeldevikMobileVerification.class);
                    activity.startActivity(intent4);
                } else if (item.text.equals(activity.getResources().getString(R.string.dmt_charges_2))) {
                    // Opens the same DMTCharges screen as dmt_charges_1, marked by isSecondDMT set
                    // to true.
                    Intent intent5 = new Intent(activity, DMTCharges.class);
                    intent5.putExtra("isSecondDMT", true);
                    activity.startActivity(intent5);
                } else if (item.text.equals(activity.getResources().getString(R.string.transaction_history))) {
                    // transaction_history and wallet_summary also appear in the other modes. Here
                    // they open DMTTransactionHistory and WalletSummary.
                    Intent intent6 = new Intent(activity, DMTTransactionHistory.class);
                    activity.startActivity(intent6);
                } else if (item.text.equals(activity.getResources().getString(R.string.wallet_summary))) {
                    Intent intent7 = new Intent(activity, WalletSummary.class);
                    activity.startActivity(intent7);
                } else if (item.text.equals(activity.getResources().getString(R.string.my_earning))) {
                    Intent intent8 = new Intent(activity, DMTMyEarning.class);
                    activity.startActivity(intent8);
                } else if (item.text.equals(activity.getResources().getString(R.string.raise_dispute_summary))) {
                    // Passes isDMT true to DisputeSummary when it is opened from this group.
                    Intent intent9 = new Intent(activity, DisputeSummary.class);
                    intent9.putExtra("isDMT", true);
                    activity.startActivity(intent9);
                } else if (item.text.equals(activity.getResources().getString(R.string.add_debit_fund))) {
                    Intent intent10 = new Intent(activity, FundTransfer.class);
                    // is_credit takes the activity's debitFundEnabled and is_debit takes its
                    // debitFundAllowed. is_dmt_wallet is always true for this entry.
                    intent10.putExtra("is_credit", activity.debitFundEnabled);
                    intent10.putExtra("is_debit", activity.debitFundAllowed);
                    intent10.putExtra("is_dmt_wallet", true);
                    activity.startActivity(intent10);
                }
                break;
            case 1:
                // In mode 1, aeps_1 and aeps_2 each open their own menu screen, while settlement_1
                // and settlement_2 build dialogs.
                if (item.text.equals(activity.getResources().getString(R.string.aeps_1))) {
                    Intent intent11 = new Intent(activity, AEPSMenu.class);
                    activity.startActivity(intent11);
                } else if (item.text.equals(activity.getResources().getString(R.string.settlement_1))) {
                    // settlement_1 and settlement_2 build the same dialog. They differ only in the
                    // Boolean given to the bank option's ActionClickListener: FALSE here, TRUE for
                    // settlement_2.
                    Boolean type_O = Boolean.FALSE;
                    int i = MoneyTransferAEPSNew.defaultCode;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    // Inflated with a null parent because the dialog supplies the window the
                    // layout lives in.
                    View dialogView = inflater.inflate(R.layout.settlement_menu, null);
                    RoundRectView rechargeLayout = dialogView.findViewById(R.id.recharge_layout);
                    RoundRectView dmtLayout = dialogView.findViewById(R.id.dmt_layout);
                    RoundRectView bankLayout = dialogView.findViewById(R.id.bank_layout);
                    ((TextView) dialogView.findViewById(R.id.tvRechargeWalletLabel)).setText(R.string.main_wallet);
                    // The dmt option is hidden, yet it still gets a listener below; only the
                    // recharge and bank options are visible.
                    dmtLayout.setVisibility(View.GONE);
                    builder.setView(dialogView);
                    AlertDialog dialog = builder.create();
                    // The transparent window background lets the rounded cards show without the
                    // default dialog background behind them.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The dialog can be shown before the listeners are attached, because clicks
                    // arrive later on the same UI thread, after this method returns.
                    dialog.show();

                    // Recharge requests settlement type optionOne (mode 0) and the hidden dmt
                    // option requests optionTwo (mode 1). Each of these listeners dismisses this
                    // dialog first.
                    rechargeLayout.setOnClickListener(new SettlementMenuClickListener(activity, dialog, 0));
                    dmtLayout.setOnClickListener(new SettlementMenuClickListener(activity, dialog, 1));
                    bankLayout.setOnClickListener(new ActionClickListener(activity, dialog, type_O, 1));

                    ViewUtils.equalizeWidths(rechargeLayout, dmtLayout, bankLayout);
                } else if (item.text.equals(activity.getResources().getString(R.string.aeps_2))) {
                    Intent intent12 = new Intent(activity, TeldevikAEPSMenu.class);
                    activity.startActivity(intent12);
                } else if (item.text.equals(activity.getResources().getString(R.string.transaction_history))) {
                    Intent intent13 = new Intent(activity, AEPSTransactionHistory.class);
                    activity.startActivity(intent13);
                } else if (item.text.equals(activity.getResources().getString(R.string.wallet_summary))) {
                    Intent intent14 = new Intent(activity, AEPSWalletSummary.class);
                    activity.startActivity(intent14);
                } else if (item.text.equals(activity.getResources().getString(R.string.settlement_2))) {
                    // Same dialog as settlement_1; only the TRUE passed to the bank option's
                    // ActionClickListener differs.
                    Boolean type_2 = Boolean.TRUE;
                    int i = MoneyTransferAEPSNew.defaultCode;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View dialogView = inflater.inflate(R.layout.settlement_menu, null);
                    RoundRectView rechargeLayout = dialogView.findViewById(R.id.recharge_layout);
                    RoundRectView dmtLayout = dialogView.findViewById(R.id.dmt_layout);
                    RoundRectView bankLayout = dialogView.findViewById(R.id.bank_layout);
                    ((TextView) dialogView.findViewById(R.id.tvRechargeWalletLabel)).setText(R.string.main_wallet);
                    dmtLayout.setVisibility(View.GONE);
                    builder.setView(dialogView);
                    AlertDialog dialog = builder.create();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    rechargeLayout.setOnClickListener(new SettlementMenuClickListener(activity, dialog, 0));
                    dmtLayout.setOnClickListener(new SettlementMenuClickListener(activity, dialog, 1));
                    bankLayout.setOnClickListener(new ActionClickListener(activity, dialog, type_2, 1));

                    ViewUtils.equalizeWidths(rechargeLayout, dmtLayout, bankLayout);
                }
                break;
            default:
                // For mode 2 and above, transaction_history goes to MATMTransactionHistory.
                // wallet_summary opens AEPSWalletSummary, the same screen it opens in mode 1.
                if (item.text.equals(activity.getResources().getString(R.string.micro_atm))) {
                    Intent intent15 = new Intent(activity, MATMMenu.class);
                    activity.startActivity(intent15);
                } else if (item.text.equals(activity.getResources().getString(R.string.transaction_history))) {
                    Intent intent16 = new Intent(activity, MATMTransactionHistory.class);
                    activity.startActivity(intent16);
                } else if (item.text.equals(activity.getResources().getString(R.string.wallet_summary))) {
                    Intent intent17 = new Intent(activity, AEPSWalletSummary.class);
                    activity.startActivity(intent17);
                }
                break;
        }
    }

    /**
     * item.text is read at click time, not here, so the match uses whatever text the item holds
     * when tapped.
     */
    public MoneyTransferMenuClickListener(MoneyTransferAEPSNew activity, IndexedText item, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.item = item;
    }
}
