package app.payment;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * State of the AePS document upload (TeldevikAEPSUploadDocuments) while its multipart request runs:
 * the screen and the progress dialog shown from construction until the reply or the error
 * handler dismisses it.
 */
public final class AepsUploadState {
    public final Activity activity;
    public final ProgressDialog progressDialog;
    public final ProgressDialog dialog;

    public AepsUploadState(Activity activity) {
        this.activity = activity;
        this.dialog = activity.isFinishing() ? null : ProgressDialog.show(activity, null, "Please wait...", true, false);
        this.progressDialog = dialog;
    }
}
