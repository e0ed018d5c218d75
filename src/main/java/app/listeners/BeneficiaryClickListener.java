/*
 * Handles a tap on one row of the AEPS beneficiary list, acting on the beneficiary that row was
 * built with. The kind value picks one of three actions: 0 opens the settlement screen for that
 * beneficiary, 1 reopens the add-beneficiary screen in update mode and waits for its result, and
 * any other value shows a delete confirmation. Each branch reaches the screen through the
 * adapter's host, so that host must be an AEPSBeneficiaries activity or the cast throws
 * ClassCastException on the first tap.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.paybillnew.R;
import com.fennotro.money_transfer.aeps.AEPSAddBeneficiary;
import com.fennotro.money_transfer.aeps.AEPSBeneficiaries;
import com.fennotro.money_transfer.aeps.instant_pay.AEPSSettlement;

import app.handlers.RecordListAdapter;
import app.util2.AepsBeneficiary;
import app.util2.CallbackAdapter;
import app.auth.MultiActionHandler;
import buttons.DialogButton;
import dialogs.ConfirmDialog;

public final class BeneficiaryClickListener implements View.OnClickListener {
    public final AepsBeneficiary beneficiary;
    public final int kind;
    public final RecordListAdapter adapter;

    /**
     * One listener is built per row, so the beneficiary and kind are fixed for the life of that
     * click handler.
     */
    public BeneficiaryClickListener(RecordListAdapter adapter, AepsBeneficiary beneficiary, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.beneficiary = beneficiary;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Intent intent = new Intent(((AEPSBeneficiaries) adapter.host), AEPSSettlement.class);
                intent.putExtra("Beneficiary", beneficiary);
                // The host's refreshFlag is read at tap time and sent under the key "upi_status"
                // alongside the beneficiary.
                intent.putExtra("upi_status", ((AEPSBeneficiaries) adapter.host).refreshFlag);
                ((AEPSBeneficiaries) adapter.host).startActivity(intent);
                break;
            case 1:
                Intent i = new Intent(((AEPSBeneficiaries) adapter.host), AEPSAddBeneficiary.class);
                i.putExtra("Beneficiary", beneficiary);
                // The "isUpdate" extra set to true is what separates an edit from a fresh add on
                // the same screen.
                i.putExtra("isUpdate", true);
                ((AEPSBeneficiaries) adapter.host).startActivityForResult(i, 1111);
                break;
            // Any kind other than 0 or 1 falls here, so an unexpected value shows the delete
            // prompt rather than failing.
            default:
                String title = ((AEPSBeneficiaries) adapter.host).getResources().getString(R.string.confirmation);
                String positiveText = ((AEPSBeneficiaries) adapter.host).getResources().getString(R.string.delete);
                DialogButton positiveButton = new DialogButton(positiveText, R.drawable.ic_baseline_delete_24, new CallbackAdapter(this, 5), 2);

                String message = ((AEPSBeneficiaries) adapter.host).getResources().getString(R.string.are_you_sure_you_want_to_delete);
                String negativeText = ((AEPSBeneficiaries) adapter.host).getResources().getString(R.string.cancel);
                DialogButton negativeButton = new DialogButton(negativeText, R.drawable.ic_baseline_close_24, new MultiActionHandler(this, 5), 2);

                ConfirmDialog confirmDialog = new ConfirmDialog(((AEPSBeneficiaries) adapter.host), title, message, false, positiveButton, negativeButton);
                // Only the dialog is shown here; what each button does is left to the handlers
                // built above, both given this listener and 5.
                confirmDialog.show();
                break;
        }
    }
}
