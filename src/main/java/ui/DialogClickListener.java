package ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.recharge.MobileToDTHID;

/**
 * The OK button of the DTH id dialogs (mode 0 several ids, 1 one id): closes the dialog and leaves
 * the screen as it is.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final MobileToDTHID activity;
    public final AlertDialog dialog;
    public final int mode;

    public DialogClickListener(MobileToDTHID activity, AlertDialog dialog, int mode) {
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
