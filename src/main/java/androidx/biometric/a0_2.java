package androidx.biometric;

import android.content.DialogInterface;

import com.fennotro.services.AllServices1;
import com.fennotro.services.Service1;
import com.fennotro.ui.HomeFragment3;

/**
 * Dialog button listener whose mode picks the action.
 * 13, 14, 17: the "enable location" button of all services (13), the service screen (14) and the
 * home screen (17) asks for the location permission again.
 * 15, 16: cancel on the custom amount dialog of the service and confirm screens closes it.
 */
public final class a0_2 implements DialogInterface.OnClickListener {
    public final Object target;
    public final int mode;

    public a0_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 13:
                dialog.dismiss();
                ((AllServices1) this.target).requestLocationPermission();
                return;
            case 14:
                dialog.dismiss();
                ((Service1) this.target).checkLocationPermission();
                return;
            case 17:
                dialog.dismiss();
                ((HomeFragment3) this.target).checkLocationPermission();
                return;
            case 15:
            case 16:
                dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
