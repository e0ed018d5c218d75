package app.payment;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * State of the profile update (Profile1) while its multipart request runs:
 * the screen and the progress dialog shown from construction until the reply or the error
 * handler dismisses it.
 */
public final class ProfileState {
    public final Activity activity;
    public final Activity profile;
    public final ProgressDialog dialog;

    public ProfileState(Activity activity) {
        this.activity = activity;
        this.profile = activity;
        this.dialog = activity.isFinishing() ? null : ProgressDialog.show(activity, null, "Please wait...", true, false);
    }
}
