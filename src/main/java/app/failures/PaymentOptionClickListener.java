/*
 * Handles taps on the options of a payment-method dialog shown by Service1; the action code fixed
 * at construction picks the option. Every branch dismisses the dialog first. It then either
 * finishes the service screen or starts a wallet or payment-gateway activity. The card, net
 * banking and wallet options first check the user type in AppUtils.userInfo, and show the KYC
 * dialog instead when the type does not match ServiceTypeCodes.typeTwo.
 */
package app.failures;

import android.content.Intent;
import android.view.View;

import com.fennotro.payment_gateway.cashfree.AddMoneyCashfree;
import com.fennotro.services.Service1;
import com.fennotro.wallet.AddMoney;
import com.fennotro.wallet.AddMoneyICICI;
import com.fennotro.wallet.CollectPayRequest;
import com.fennotro.wallet.FundRequest;
import com.fennotro.wallet.SelectUPIApp;

import app.util2.AppUtils;
import app.util2.ServiceTypeCodes;

public final class PaymentOptionClickListener implements android.view.View.OnClickListener {
    /**
     * Option code from 0 to 9; any other value takes the wallet branch.
     */
    public final int action;
    public final Service1 service;
    public final androidx.appcompat.app.AlertDialog dialog;

    public PaymentOptionClickListener(Service1 service, androidx.appcompat.app.AlertDialog dialog, int action) {
        this.action = action;
        this.service = service;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Option 0 closes the dialog and finishes the service screen itself, without starting
            // any activity.
            case 0:
                this.dialog.dismiss();
                this.service.finish();
                break;
            case 1:
                this.dialog.dismiss();
                this.service.startActivity(new Intent(this.service, AddMoney.class));
                break;
            case 2:
                this.dialog.dismiss();
                this.service.startActivity(new Intent(this.service, FundRequest.class));
                break;
            case 3:
                this.dialog.dismiss();
                this.service.startActivity(new Intent(this.service, SelectUPIApp.class));
                break;
            case 4:
                this.dialog.dismiss();
                this.service.startActivity(new Intent(this.service, AddMoneyICICI.class));
                break;
            case 5:
                this.dialog.dismiss();
                this.service.startActivity(new Intent(this.service, CollectPayRequest.class));
                break;
            case 6:
                this.dialog.dismiss();
                // All Cashfree options launch the same AddMoneyCashfree activity. They differ only
                // in the boolean extra key: upi here, then credit_card, debit_card, netbanking and
                // wallet.
                Intent upiIntent = new Intent(this.service, AddMoneyCashfree.class);
                upiIntent.putExtra("upi", true);
                this.service.startActivity(upiIntent);
                break;
            case 7:
                this.dialog.dismiss();
                // userInfo and its userType are dereferenced directly, so they must be set before
                // a tap. The comparison with the string form of typeTwo is case-sensitive.
                if (AppUtils.userInfo.userType.equals(ServiceTypeCodes.typeTwo.toString())) {
                    Intent creditCardIntent = new Intent(this.service, AddMoneyCashfree.class);
                    creditCardIntent.putExtra("credit_card", true);
                    this.service.startActivity(creditCardIntent);
                    break;
                } else {
                    // When the user type does not match, the dialog is still dismissed, and the
                    // KYC dialog opens instead of the payment screen.
                    Service1.showKycDialog(this.service);
                    break;
                }
            case 8:
                this.dialog.dismiss();
                if (AppUtils.userInfo.userType.equals(ServiceTypeCodes.typeTwo.toString())) {
                    Intent debitCardIntent = new Intent(this.service, AddMoneyCashfree.class);
                    debitCardIntent.putExtra("debit_card", true);
                    this.service.startActivity(debitCardIntent);
                    break;
                } else {
                    Service1.showKycDialog(this.service);
                    break;
                }
            case 9:
                this.dialog.dismiss();
                if (AppUtils.userInfo.userType.equals(ServiceTypeCodes.typeTwo.toString())) {
                    Intent netBankingIntent = new Intent(this.service, AddMoneyCashfree.class);
                    netBankingIntent.putExtra("netbanking", true);
                    this.service.startActivity(netBankingIntent);
                    break;
                } else {
                    Service1.showKycDialog(this.service);
                    break;
                }
            // The default catches every action outside 0 to 9, including negative values. It opens
            // the wallet payment behind the same user-type gate.
            default:
                this.dialog.dismiss();
                if (AppUtils.userInfo.userType.equals(ServiceTypeCodes.typeTwo.toString())) {
                    Intent walletIntent = new Intent(this.service, AddMoneyCashfree.class);
                    walletIntent.putExtra("wallet", true);
                    this.service.startActivity(walletIntent);
                    break;
                } else {
                    Service1.showKycDialog(this.service);
                }
        }

    }
}
