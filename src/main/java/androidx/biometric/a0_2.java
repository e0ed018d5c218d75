package androidx.biometric;

import android.content.DialogInterface;

import com.fennotro.services.Service1;

/**
 * Dialog button listener whose mode picks the action.
 * 14: the service screen's "enable location" button asks for the location permission again.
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
            case 14:
                dialog.dismiss();
                ((Service1) this.target).checkLocationPermission();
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
