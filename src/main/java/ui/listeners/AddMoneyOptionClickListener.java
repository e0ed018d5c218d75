/*
 * Handles a tap on one entry of an add-money dialog. The option number fixed at construction picks
 * the branch, and every branch first dismisses the dialog it was given, then usually starts an
 * activity from the owning HomeFragment3. Options 3 to 6 share one gate on the signed-in user's
 * type and differ only in the boolean extra they set on the same activity; when the gate fails,
 * HomeFragment3.showKycDialog is called with the fragment instead. Option 7 only closes the
 * dialog, and any number outside 0 to 10 falls to the default branch.
 */
package ui.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.payment_gateway.cashfree.AddMoneyCashfree;
import com.fennotro.profile.Profile1;
import com.fennotro.ui.HomeFragment3;
import com.fennotro.wallet.AddMoney;
import com.fennotro.wallet.AddMoneyICICI;
import com.fennotro.wallet.CollectPayRequest;
import com.fennotro.wallet.FundRequest;
import com.fennotro.wallet.SelectUPIApp;

import app.util2.AppUtils;
import app.util2.ServiceTypeCodes;

/**
 * One instance is made per dialog row, and option, fragment and dialog are final, so a given
 * listener always takes the same branch.
 */
public final class AddMoneyOptionClickListener implements View.OnClickListener {

    public final int option;
    public final HomeFragment3 fragment;
    public final AlertDialog dialog;

    public AddMoneyOptionClickListener(HomeFragment3 fragment, AlertDialog dialog, int option) {
        this.option = option;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        HomeFragment3 f = fragment;
        AlertDialog d = dialog;

        // Dismissing before startActivity means the dialog is closed whether or not the next
        // screen opens.
        switch (option) {
            case 0:
                d.dismiss();
                f.startActivity(new Intent(f.requireContext(), AddMoneyICICI.class));
                break;
            case 1:
                d.dismiss();
                f.startActivity(new Intent(f.requireContext(), CollectPayRequest.class));
                break;
            case 2:
                d.dismiss();
                // Options 2 to 6 open the same activity and tell it which method to show through a
                // single extra set to true, "upi" here.
                Intent intent = new Intent(f.requireContext(), AddMoneyCashfree.class);
                intent.putExtra("upi", true);
                f.startActivity(intent);
                break;
            case 3:
                d.dismiss();
                // Only a userType equal to ServiceTypeCodes.typeTwo as a string passes; any other
                // value calls showKycDialog and starts no activity.
                if (AppUtils.userInfo.userType.equals(ServiceTypeCodes.typeTwo.toString())) {
                    Intent creditCard = new Intent(f.requireContext(), AddMoneyCashfree.class);
                    creditCard.putExtra("credit_card", true);
                    f.startActivity(creditCard);
                } else {
                    HomeFragment3.showKycDialog(f);
                }
                break;
            case 4:
                d.dismiss();
                if (AppUtils.userInfo.userType.equals(ServiceTypeCodes.typeTwo.toString())) {
                    Intent debitCard = new Intent(f.requireContext(), AddMoneyCashfree.class);
                    debitCard.putExtra("debit_card", true);
                    f.startActivity(debitCard);
                } else {
                    HomeFragment3.showKycDialog(f);
                }
                break;
            case 5:
                d.dismiss();
                if (AppUtils.userInfo.userType.equals(ServiceTypeCodes.typeTwo.toString())) {
                    Intent netbanking = new Intent(f.requireContext(), AddMoneyCashfree.class);
                    netbanking.putExtra("netbanking", true);
                    f.startActivity(netbanking);
                } else {
                    HomeFragment3.showKycDialog(f);
                }
                break;
            case 6:
                d.dismiss();
                if (AppUtils.userInfo.userType.equals(ServiceTypeCodes.typeTwo.toString())) {
                    Intent wallet = new Intent(f.requireContext(), AddMoneyCashfree.class);
                    wallet.putExtra("wallet", true);
                    f.startActivity(wallet);
                } else {
                    HomeFragment3.showKycDialog(f);
                }
                break;
            case 7:
                d.dismiss();
                break;
            case 8:
                d.dismiss();
                Intent qr = new Intent(f.requireContext(), Profile1.class);
                qr.putExtra("is_qr_view", true);
                f.startActivity(qr);
                break;
            case 9:
                d.dismiss();
                f.startActivity(new Intent(f.requireContext(), AddMoney.class));
                break;
            case 10:
                d.dismiss();
                f.startActivity(new Intent(f.requireContext(), FundRequest.class));
                break;
            // Reached for every option other than 0 to 10, including negative numbers.
            default:
                d.dismiss();
                f.startActivity(new Intent(f.requireContext(), SelectUPIApp.class));
                break;
        }
    }
}
