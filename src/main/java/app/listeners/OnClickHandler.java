package app.listeners;

import android.view.View;

import com.fennotro.wallet.FundRequest;

import app.util2.AppUtils;

/**
 * Clicks on FundRequest's pickers: 0 opens the from-bank list, 1 the to-bank list, 2 the payment
 * modes, 3 the payment date picker (dd/MM/yyyy).
 */
public final class OnClickHandler implements View.OnClickListener {

    public final FundRequest host;
    public final int type;

    public OnClickHandler(FundRequest host, int type) {
        this.host = host;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                host.fromBankInput.showDropDown();
                break;
            case 1:
                host.toBankInput.showDropDown();
                break;
            case 2:
                host.paymentModeInput.showDropDown();
                break;
            default:
                AppUtils.openCalender(host, host.paymentDateInput);
                break;
        }
    }
}
