package app.payment;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * State of the member update (EditMember) while its multipart request runs:
 * the screen and the progress dialog shown from construction until the reply or the error
 * handler dismisses it.
 */
public final class MemberEditState {
    public final Activity activity;
    public final Activity editMember;
    public final ProgressDialog dialog;

    public MemberEditState(Activity activity) {
        this.activity = activity;
        this.editMember = activity;
        this.dialog = activity.isFinishing() ? null : ProgressDialog.show(activity, null, "Please wait...", true, false);
    }
}
