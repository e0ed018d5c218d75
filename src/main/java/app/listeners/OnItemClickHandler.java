package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennotro.wallet.FundRequest;

import app.util2.Option;

/**
 * Picks in FundRequest's lists: 0 a payment mode, whose id (1 to 12, its place in paymentModes)
 * goes to paymentModeView; 1 a from-bank and 2 a to-bank, whose codes go to the matching id views.
 */
public final class OnItemClickHandler implements AdapterView.OnItemClickListener {

    public final FundRequest host;
    public final int type;

    public OnItemClickHandler(FundRequest host, int type) {
        this.host = host;
        this.type = type;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (type) {
            case 0:
                host.paymentModeView.setText(String.valueOf(host.paymentModes.indexOf(parent.getItemAtPosition(position)) + 1));
                break;
            case 1: {
                Option option = (Option) parent.getItemAtPosition(position);
                host.fromBankIdView.setText(option.code);
                break;
            }
            default: {
                Option option = (Option) parent.getItemAtPosition(position);
                host.toBankIdView.setText(option.code);
                break;
            }
        }
    }
}
