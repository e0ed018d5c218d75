package androidx.biometric;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennotro.money_transfer.MoneyTransferAEPSNew;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayAddBeneficiary;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayMoneyTransfer;

/**
 * Dialog button listener shared by several screens; kind selects the screen (target). On the
 * "enable location" dialogs it starts the screen's location steps again: the permission request,
 * then the location settings check and updates.
 */
public final class a0_2 implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public a0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 4: {
                MoneyTransferAEPSNew hub = (MoneyTransferAEPSNew) target;
                if (ContextCompat.checkSelfPermission(hub, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(hub, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, hub.permissionRequestCode);
                } else {
                    hub.requestLocation();
                }
                return;
            }
            case 10:
                ((INSTPayAddBeneficiary) target).checkLocationPermission();
                return;
            case 11:
                ((INSTPayMoneyTransfer) target).requestLocationPermission();
                return;
        }
    }
}
