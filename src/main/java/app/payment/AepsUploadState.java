package app.payment;

import android.app.Activity;
import android.app.ProgressDialog;

import com.paybillnew.R;

/**
 * The state of one AEPS document upload: the screen that started it and the progress dialog shown
 * while it runs (readers call it dialog or progressDialog). The dialog appears as soon as the
 * state is made; the reply and error handlers close it.
 */
public final class AepsUploadState {
    public final Activity activity;
    public final ProgressDialog dialog;
    public final ProgressDialog progressDialog;

    public AepsUploadState(Activity activity) {
        this.activity = activity;
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage(activity.getResources().getString(R.string.uploading_please_wait));
        progress.setCancelable(false);
        progress.show();
        this.dialog = progress;
        this.progressDialog = progress;
    }
}
