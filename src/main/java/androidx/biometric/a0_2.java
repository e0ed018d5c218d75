package androidx.biometric;

import android.content.DialogInterface;

import com.fennotro.ForgotPIN;
import com.fennotro.LoginActivity;

/**
 * A button of a screen's alert dialog, picked by kind: 2 ForgotPIN's OK after the PIN was sent,
 * 3 LoginActivity's "enable location".
 */
public final class a0_2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public a0_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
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
                dialog.dismiss();
                return;
        }
    }
}
