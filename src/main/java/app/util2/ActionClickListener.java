/*
 * Turns one click into one of eleven screen actions picked by an integer code: codes 0 to 9 each
 * have a case, and every other value falls to the default. Each case casts the three Object fields
 * to fixed types, so a listener built with the wrong objects for its code fails with
 * ClassCastException only when it is clicked. Most cases close a dialog held in secondary, start
 * another screen from host with extras taken from primary and secondary, or finish the host.
 */
package app.util2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.handlers.RecordListAdapter;
import app.failures.CircleListAdapter;
import app.packageedit.OperatorCommissions;
import app.ui2.BankAccountDetails;
import validation.ValidationUtils;

import com.paybillnew.R;
import com.fennotro.money_transfer.MoneyTransferAEPSNew;
import com.fennotro.money_transfer.aeps.AEPSBeneficiaries;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSBeneficiaries;
import com.fennotro.other_services.BankDetails;
import com.fennotro.other_services.create_package.EditPackage;
import com.fennotro.other_services.create_package.EditPackageDetails;
import com.fennotro.payment_gateway.cashfree.AddMoneyCashfreeVPA;
import com.fennotro.recharge.HeavyRefresh;
import com.fennotro.recharge.PlansActivity;
import com.fennotro.reports.TransactionReport;
import com.fennotro.services.SelectOperatorNew1;
import com.fennotro.services.SelectVIPNumber;
import com.fennotro.services.Service1;
import com.fennotro.services.ServiceConfirm;
import com.fennotro.ui.HomeFragment3;
import com.fennotro.wallet.PaymentCountdown;
import com.fennotro.wallet.TransactionHistory;

import java.math.BigDecimal;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object host;
    public final Object primary;
    public final Object secondary;

    /**
     * Arguments come as host, secondary, primary, action, which is not the order the fields are
     * declared in, so callers must pass secondary before primary.
     */
    public ActionClickListener(Object host, Object secondary, Object primary, int action) {
        this.action = action;
        this.host = host;
        this.secondary = secondary;
        this.primary = primary;
    }

    @Override
    public final void onClick(View view) {
        BigDecimal balance;
        BigDecimal amount;
        int action = this.action;
        Object host = this.host;
        Object secondary = this.secondary;
        Object primary = this.primary;
        switch (action) {
            case 0:
                ((androidx.appcompat.app.AlertDialog) secondary).dismiss();
                // primary is cast to Activity before the instanceof test, so a primary that is not
                // an Activity throws; an Activity other than PaymentCountdown stays open after the
                // dialog closes.
                Activity activity = (Activity) primary;
                if (activity instanceof PaymentCountdown) {
                    activity.finish();
                    return;
                }
                return;
            case 1:
                ((androidx.appcompat.app.AlertDialog) secondary).dismiss();
                // primary must be a Boolean. True opens the Teldevik beneficiary list and false
                // opens AEPSBeneficiaries, both started from the MoneyTransferAEPSNew host.
                if (((Boolean) primary).booleanValue()) {
                    MoneyTransferAEPSNew moneyTransferAEPSNew = (MoneyTransferAEPSNew) host;
                    moneyTransferAEPSNew.startActivity(new Intent(moneyTransferAEPSNew, TeldevikAEPSBeneficiaries.class));
                    return;
                }
                MoneyTransferAEPSNew moneyTransferHost = (MoneyTransferAEPSNew) host;
                int aepsCode = MoneyTransferAEPSNew.requestCode;
                moneyTransferHost.startActivity(new Intent(moneyTransferHost, AEPSBeneficiaries.class));
                return;
            case 2:
                BankAccountDetails bankAccountDetails = (BankAccountDetails) secondary;
                // Builds six plain-text lines: the bank name alone, then label-colon-value lines
                // for holder, account number, IFSC code, account type and branch. Labels come from
                // the resources of the BankDetails activity behind the adapter, and the account
                // type is read trimmed from the primary TextView rather than from the details
                // object.
                String shareText = bankAccountDetails.bankName + "\n" + ((BankDetails) ((RecordListAdapter) host).host).getResources().getString(R.string.account_holder) + ": " + bankAccountDetails.accountHolder + "\n" + ((BankDetails) ((RecordListAdapter) host).host).getResources().getString(R.string.account_number) + ": " + bankAccountDetails.accountNumber + "\n" + ((BankDetails) ((RecordListAdapter) host).host).getResources().getString(R.string.ifsc_code) + ": " + bankAccountDetails.ifscCode + "\n" + ((BankDetails) ((RecordListAdapter) host).host).getResources().getString(R.string.account_type) + ": " + ((TextView) primary).getText().toString().trim() + "\n" + ((BankDetails) ((RecordListAdapter) host).host).getResources().getString(R.string.branch) + ": " + bankAccountDetails.branch;
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.TEXT", shareText);
                BankDetails bankDetails = (BankDetails) ((RecordListAdapter) host).host;
                // The chooser shows the share_to title and lets the user pick the receiving app.
                bankDetails.startActivity(Intent.createChooser(shareIntent, bankDetails.getResources().getString(R.string.share_to)));
                return;
            case 3:
                RecordListAdapter recordListAdapter = (RecordListAdapter) host;
                // The editor starts from the EditPackage activity behind the adapter with request
                // code 1, so any result returns to that activity under that code; the adapter's
                // context only builds the intent.
                Intent editIntent = new Intent(recordListAdapter.context, EditPackageDetails.class);
                FlagEntry flagEntry = (FlagEntry) secondary;
                editIntent.putExtra("ServiceID", flagEntry.value);
                editIntent.putExtra("ServiceName", flagEntry.key);
                editIntent.putExtra("PackageList", ((OperatorCommissions) primary).commissions);
                ((EditPackage) recordListAdapter.host).startActivityForResult(editIntent, 1);
                return;
            case 4:
                ((androidx.appcompat.app.AlertDialog) secondary).dismiss();
                // Only the exact string "1" finishes the HeavyRefresh host; any other string just
                // closes the dialog.
                if (((String) primary).equals("1")) {
                    ((HeavyRefresh) host).finish();
                    return;
                }
                return;
            case 5:
                // Builds a result rather than a launch: Amount and Description come from the two
                // TextViews, and setResult with -1, the value of Activity.RESULT_OK, hands them
                // back to whatever started PlansActivity before it finishes.
                Intent resultIntent = new Intent(((RecordListAdapter) host).context, Service1.class);
                ValidationUtils.putTextExtra((TextView) secondary, resultIntent, "Amount");
                ValidationUtils.putTextExtra((TextView) primary, resultIntent, "Description");
                ((PlansActivity) ((RecordListAdapter) host).host).setResult(-1, resultIntent);
                ((PlansActivity) ((RecordListAdapter) host).host).finish();
                return;
            case 6:
                CircleListAdapter viewHolder = (CircleListAdapter) host;
                SelectVIPNumber selectVIPNumber = (SelectVIPNumber) viewHolder.host;
                Intent operatorIntent = new Intent(selectVIPNumber, SelectOperatorNew1.class);
                // ServiceID is sent as the string "23", while ServiceName carries the resource id
                // as an int, so the receiver gets an int extra, not the vip_number text.
                operatorIntent.putExtra("ServiceID", String.valueOf(23));
                operatorIntent.putExtra("ServiceName", R.string.vip_number);
                ValidationUtils.putTextExtra((TextView) secondary, operatorIntent, "Number");
                ValidationUtils.putTextExtra((TextView) primary, operatorIntent, "Amount");
                ((SelectVIPNumber) viewHolder.host).startActivity(operatorIntent);
                return;
            case 7:
                // Wallet credit and debit records, matched on the string forms of those statuses,
                // open TransactionHistory; any other status opens TransactionReport. Both receive
                // the record id from primary as recharge_id.
                if (((String) secondary).equals(TransactionStatus.WALLET_CREDIT.toString()) || ((String) secondary).equals(TransactionStatus.WALLET_DEBIT.toString())) {
                    Service1 historyService = (Service1) host;
                    Intent historyIntent = new Intent(historyService, TransactionHistory.class);
                    historyIntent.putExtra("recharge_id", (String) primary);
                    historyService.startActivity(historyIntent);
                    return;
                }
                Service1 reportService = (Service1) host;
                Intent reportIntent = new Intent(reportService, TransactionReport.class);
                reportIntent.putExtra("recharge_id", (String) primary);
                reportService.startActivity(reportIntent);
                return;
            case 8:
                ((androidx.appcompat.app.AlertDialog) secondary).dismiss();
                // Does the same as the default case, but launches from a Service1 activity instead
                // of a fragment.
                Service1 vpaService = (Service1) host;
                Intent vpaIntent = new Intent(vpaService, AddMoneyCashfreeVPA.class);
                vpaIntent.putExtra("vpa", (String) primary);
                vpaService.startActivity(vpaIntent);
                return;
            case 9:
                ((AlertDialog) secondary).dismiss();
                // This case expects the platform android.app.AlertDialog, not the androidx dialog
                // the other cases dismiss. Text that is empty or not a number counts as zero. With
                // balance "abc" and amount "50", zero is below 50 and the low-balance toast shows.
                // If both fail to parse, zero equals zero and the confirmation goes through.
                try {
                    String balanceText = ((TextView) primary).getText().toString().trim();
                    balance = new BigDecimal(balanceText);
                } catch (Exception e) {
                    balance = BigDecimal.ZERO;
                }
                try {
                    String amountText = ((ServiceConfirm) host).amountField.getText().toString().trim();
                    amount = new BigDecimal(amountText);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }
                // compareTo ignores scale, so a balance of "100.00" against an amount of "100" is
                // not low.
                if (balance.compareTo(amount) < 0) {
                    AppUtils.showToast((ServiceConfirm) host, MessageType.WARNING, ((ServiceConfirm) host).getResources().getString(R.string.your_wallet_balance_is_low));
                    return;
                } else {
                    int confirmCode = ServiceConfirm.NONE;
                    ((ServiceConfirm) host).finishWithResult();
                    return;
                }
            // Any code outside 0 to 9, negatives included, lands here. requireContext throws
            // IllegalStateException if the fragment is no longer attached, and by then the dialog
            // has already been dismissed.
            default:
                ((androidx.appcompat.app.AlertDialog) secondary).dismiss();
                HomeFragment3 homeFragment3 = (HomeFragment3) host;
                Context context = homeFragment3.requireContext();
                Intent homeIntent = new Intent(context, AddMoneyCashfreeVPA.class);
                homeIntent.putExtra("vpa", (String) primary);
                homeFragment3.startActivity(homeIntent);
                return;
        }
    }
}
