/*
 * Dialog button handler for Profile1: action 0 runs the location permission check again, and any
 * other action dismisses the dialog and finishes the activity.
 */
package app.errors;

import android.content.DialogInterface;

import com.fennotro.profile.Profile1;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Profile1 profile;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;
        Profile1 profile2 = this.profile;
        switch (action) {
            case 0:
                profile2.checkLocationPermission();
                return;
            default:
                // The dialog is dismissed before finish so it does not outlive its activity's
                // window.
                dialog.dismiss();
                profile2.finish();
        }
    }

    public DialogButtonListener(Profile1 profile2, int action) {
        this.action = action;
        this.profile = profile2;
    }
}
