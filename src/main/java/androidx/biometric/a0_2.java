package androidx.biometric;

import android.content.DialogInterface;
import com.fennotro.ForgotPIN;
import com.fennotro.LoginActivity;
import com.fennotro.services.Service1;

/**
 * Dialog button listener whose mode picks the action.
 * 14: the service screen's "enable location" button asks for the location permission again.
 * 15, 16: cancel on the custom amount dialog of the service and confirm screens closes it.
 * A button of a screen's alert dialog, picked by kind: 2 ForgotPIN's OK after the PIN was sent,
 * 3 LoginActivity's "enable location".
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
            case 2:
                // The PIN is on its way by SMS: the screen is done.
                dialog.dismiss();
                ((ForgotPIN) this.target).finish();
                return;
            case 3:
                // Asks for the location permission if it is missing, else checks the location
                // settings and starts updates (LoginActivity.onActivityResult handles request 100).
                dialog.dismiss();
                ((LoginActivity) this.target).checkLocationPermission();
                return;
            default:
                return;
        }
    }
}
