/*
 * Builds the reports menu when the view is created by calling addReport once per report, so rows
 * appear in call order. Each row holds an Intent made up front, and some screens back several
 * rows, told apart only by a boolean extra. The display id is read from AppUtils.userInfo at view
 * creation, so a change to it shows only once the view is built again.
 */
package com.fennotro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.paybillnew.R;
import com.fennotro.reports.InternalPaymentTransferReport;
import com.fennotro.reports.MemberCreditDebit;
import com.fennotro.reports.MemberReport;
import com.fennotro.reports.MemberTransactionHistory;
import com.fennotro.reports.MyEarning;
import com.fennotro.reports.QRCollectionReport;
import com.fennotro.reports.RechargeReport;
import com.fennotro.reports.TodaysSalesReport;
import com.fennotro.reports.TransactionReport;
import com.fennotro.wallet.WalletSummary;

import app.errors.ViewUtils;
import app.util2.AppUtils;

/**
 * The reports tab of the home screen (also hosted by ReportsActivity): one row per report screen.
 * The member reports are listed for distributors (display ids "DT" and "MD") only.
 */
public class ReportsFragment extends Fragment {

    public LinearLayout reportsList;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reports, container, false);
        // Rows go into this container, so it must be set before the first addReport call.
        reportsList = view.findViewById(R.id.reports_list);

        addReport(R.string.transaction_report, new Intent(requireContext(), TransactionReport.class));
        addReport(R.string.recharge_summary, new Intent(requireContext(), RechargeReport.class));
        addReport(R.string.sales_report, new Intent(requireContext(), TodaysSalesReport.class));
        addReport(R.string.my_earning, new Intent(requireContext(), MyEarning.class));
        addReport(R.string.wallet_summary, new Intent(requireContext(), WalletSummary.class));
        // MemberCreditDebit serves both the user's own report here (isSelfReport true) and the
        // members' report below (false).
        addReport(R.string.credit_debit_report, new Intent(requireContext(), MemberCreditDebit.class).putExtra("isSelfReport", true));
        addReport(R.string.qr_collection_report, new Intent(requireContext(), QRCollectionReport.class));
        addReport(R.string.internal_payment_transfer_report, new Intent(requireContext(), InternalPaymentTransferReport.class));

        String displayId = AppUtils.userInfo.customerDisplayId;
        // For example, an id beginning "DT" gets the eight rows above plus these six, fourteen in
        // all; any other prefix gets only the eight.
        if (displayId.startsWith("DT") || displayId.startsWith("MD")) {
            addReport(R.string.member_report, new Intent(requireContext(), MemberReport.class));
            addReport(R.string.member_credit_debit_report, new Intent(requireContext(), MemberCreditDebit.class).putExtra("isSelfReport", false));
            // MemberTransactionHistory backs four rows: this one carries no extra, and each of the
            // next three sets one flag, for profit, wallet top-up or downline.
            addReport(R.string.member_transaction_history, new Intent(requireContext(), MemberTransactionHistory.class));
            addReport(R.string.member_profit_report, new Intent(requireContext(), MemberTransactionHistory.class).putExtra("isProfitReport", true));
            addReport(R.string.member_wallet_topup, new Intent(requireContext(), MemberTransactionHistory.class).putExtra("isWalletTopupReport", true));
            addReport(R.string.my_downline, new Intent(requireContext(), MemberTransactionHistory.class).putExtra("isMyDownlineReport", true));
        }
        return view;
    }

    /** Adds a row with the report's name that opens intent. */
    public final void addReport(int textId, Intent intent) {
        // Inflating with the list as parent but attachToRoot false gives the row the list's layout
        // parameters; it is attached by the addView below.
        View row = LayoutInflater.from(requireContext()).inflate(R.layout.settings_item, reportsList, false);
        TextView textView = row.findViewById(R.id.textView);
        textView.setText(textId);
        // The lambda keeps the Intent the caller built, so every tap on this row starts that same
        // Intent object.
        row.setOnClickListener(v -> startActivity(intent));
        ViewUtils.applyClickEffect(row);
        reportsList.addView(row);
    }
}
