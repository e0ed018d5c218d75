/*
 * Maps a dialog button press to an action on the screen that built the listener: the kind number
 * selects both the cast applied to target and the method called on it. Every listed kind dismisses
 * the dialog first and then calls into its screen; any other kind only cancels. Whoever creates
 * the listener must pair the kind with a target of the matching class.
 */
package androidx.biometric;

import android.content.DialogInterface;

import com.fennotro.ForgotPIN;
import com.fennotro.LoginActivity;
import com.fennotro.money_transfer.MoneyTransferAEPSNew;
import com.fennotro.money_transfer.aeps.AEPSAddBeneficiary;
import com.fennotro.money_transfer.aeps.instant_pay.AEPSActivity;
import com.fennotro.money_transfer.aeps.instant_pay.AEPSSettlement;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSActivity;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayAddBeneficiary;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayMoneyTransfer;
import com.fennotro.money_transfer.matm.teldevik.MATMActivity;
import com.fennotro.services.AllServices1;
import com.fennotro.services.Service1;
import com.fennotro.ui.HomeFragment3;

/**
 * The button of the app's small alert dialogs; kind picks the screen. The "enable location"
 * buttons (kinds 3, 4, 6–14, 17) close the dialog and run the screen's location check again, which
 * asks for the permission or for location to be switched on. Kind 2 (PIN sent) closes the dialog
 * and the screen; kinds 15 and 16 (custom amount) cancel the dialog.
 */
public final class a0_2 implements DialogInterface.OnClickListener {
    /**
     * Cast to a different screen class for each kind; a target whose class does not match its kind
     * throws ClassCastException on the first press.
     */
    public final Object target;
    /**
     * Kinds 1 and 5 have no case here, so like 15 and 16 they fall to the default branch.
     */
    public final int kind;

    public a0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 2:
                // The dialog is dismissed before the screen finishes, so it is not left showing on
                // an activity that is going away.
                dialog.dismiss();
                ((ForgotPIN) target).finish();
                break;
            case 3:
                // Dismissing first clears this dialog before the location check runs, which may
                // show a permission or settings prompt of its own.
                dialog.dismiss();
                ((LoginActivity) target).checkLocationPermission();
                break;
            case 4:
                dialog.dismiss();
                ((MoneyTransferAEPSNew) target).requestLocation();
                break;
            case 6:
                dialog.dismiss();
                ((AEPSAddBeneficiary) target).requestLocationPermission();
                break;
            case 7:
                dialog.dismiss();
                ((AEPSActivity) target).checkLocationPermission();
                break;
            case 8:
                dialog.dismiss();
                ((AEPSSettlement) target).requestLocationPermission();
                break;
            case 9:
                dialog.dismiss();
                ((TeldevikAEPSActivity) target).requestLocationPermission();
                break;
            case 10:
                dialog.dismiss();
                ((INSTPayAddBeneficiary) target).checkLocationPermission();
                break;
            case 11:
                dialog.dismiss();
                ((INSTPayMoneyTransfer) target).requestLocationPermission();
                break;
            case 12:
                dialog.dismiss();
                ((MATMActivity) target).requestLocationPermission();
                break;
            case 13:
                dialog.dismiss();
                ((AllServices1) target).requestLocationPermission();
                break;
            case 14:
                dialog.dismiss();
                ((Service1) target).checkLocationPermission();
                break;
            case 17:
                dialog.dismiss();
                ((HomeFragment3) target).checkLocationPermission();
                break;
            default:
                // Unlike dismiss, cancel also runs the dialog's cancel listener if one is set,
                // then closes it.
                dialog.cancel();
                break;
        }
    }
}
