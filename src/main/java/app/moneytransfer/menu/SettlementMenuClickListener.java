/*
 * Answers a tap on a settlement dialog option by closing that dialog and opening
 * SettlementTransfer with a SettlementType extra. The extra is ApprovalCodes.optionOne in mode 0
 * and optionTwo in any other mode.
 */
package app.moneytransfer.menu;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.fennotro.money_transfer.MoneyTransferAEPSNew;
import com.fennotro.money_transfer.aeps.SettlementTransfer;

import app.util2.ApprovalCodes;

public final class SettlementMenuClickListener implements View.OnClickListener{
    public final int mode;
    public final MoneyTransferAEPSNew context;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Context context = this.context;
        AppCompatDialog dialog = this.dialog;
        switch (mode) {
            case 0:
                // Dismissing before the activity starts keeps the dialog from still showing over
                // the menu when the user comes back.
                dialog.dismiss();
                Intent intent = new Intent(context, SettlementTransfer.class);
                int bankType = ApprovalCodes.optionOne;
                intent.putExtra("SettlementType", bankType);
                context.startActivity(intent);
                break;
            default:
                dialog.dismiss();
                Intent intent2 = new Intent(context, SettlementTransfer.class);
                int bankType2 = ApprovalCodes.optionTwo;
                intent2.putExtra("SettlementType", bankType2);
                context.startActivity(intent2);
                break;
        }
    }

    /**
     * The dialog passed in is the one this option sits in, so each listener closes its own dialog.
     */
    public SettlementMenuClickListener(MoneyTransferAEPSNew context, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.context = context;
        this.dialog = dialog;
    }
}
