package androidx.appcompat.widget;

import android.content.Intent;
import android.view.View;

import com.paybillnew.R;
import com.fennotro.money_transfer.dmt.DMTTransactionHistory;
import com.fennotro.money_transfer.dmt.DMTTransactionHistoryDetails;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayBeneficiaries;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayMoneyTransfer;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikBeneficiaries;

import app.actions.ActionTarget;
import app.callbacks.ActionCallback;
import app.handlers.RecordListAdapter;
import app.util2.CallbackAdapter;
import buttons.DialogButton;
import dialogs.ConfirmDialog;
import moneytransfer.ui.MultiTypeAdapter;

/**
 * Click listener of a list row shared by several adapters; kind selects the adapter (c) and what a
 * click on the row's item (b) does.
 */
public final class c_2 implements View.OnClickListener {
    public final int a;
    public final Object b;
    public final Object c;

    public c_2(int kind, Object adapter, Object item) {
        this.a = kind;
        this.c = adapter;
        this.b = item;
    }

    @Override
    public final void onClick(View view) {
        switch (a) {
            case 11: {
                // A DMT history row opens its details with the row's map.
                DMTTransactionHistory history = (DMTTransactionHistory) ((RecordListAdapter) c).host;
                Intent intent = new Intent(history, DMTTransactionHistoryDetails.class);
                intent.putExtra("Transaction", (java.io.Serializable) b);
                history.startActivity(intent);
                return;
            }
            case 12: {
                // Select on an InstantPay beneficiary opens the transfer form for it.
                INSTPayBeneficiaries beneficiaries = (INSTPayBeneficiaries) ((MultiTypeAdapter) c).host;
                Intent intent = new Intent(beneficiaries, INSTPayMoneyTransfer.class);
                intent.putExtra("Beneficiary", (java.io.Serializable) b);
                intent.putExtra("MobileNumber", beneficiaries.mobileNumber.getText().toString().trim());
                beneficiaries.startActivity(intent);
                return;
            }
            case 13: {
                // Delete on an InstantPay beneficiary asks first; yes deletes the id shown in the
                // row (b is that TextView).
                INSTPayBeneficiaries beneficiaries = (INSTPayBeneficiaries) ((MultiTypeAdapter) c).host;
                new ConfirmDialog(beneficiaries,
                        beneficiaries.getResources().getString(R.string.delete_beneficiary),
                        beneficiaries.getResources().getString(R.string.are_you_sure_you_want_to_delete_this_beneficiary),
                        false,
                        new DialogButton(beneficiaries.getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new ActionCallback(this, 13), 2),
                        new DialogButton(beneficiaries.getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, ActionTarget::dismiss, 2)
                ).show();
                return;
            }
            case 14: {
                // Delete on a Teldevik beneficiary asks first; yes deletes the id shown in the row
                // (b is that TextView).
                TeldevikBeneficiaries beneficiaries = (TeldevikBeneficiaries) ((RecordListAdapter) c).host;
                new ConfirmDialog(beneficiaries,
                        beneficiaries.getResources().getString(R.string.delete_beneficiary),
                        beneficiaries.getResources().getString(R.string.are_you_sure_you_want_to_delete_this_beneficiary),
                        false,
                        new DialogButton(beneficiaries.getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new CallbackAdapter(this, 12), 2),
                        new DialogButton(beneficiaries.getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, ActionTarget::dismiss, 2)
                ).show();
                return;
            }
        }
    }
}
