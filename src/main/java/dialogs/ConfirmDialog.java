/*
 * Builds an AlertDialog at construction and, on show, gives each present button its icon and its
 * own click handler. The buttons are first registered with null listeners and rebound only after
 * dialog.show(), since getButton returns them once the dialog is shown. display and open behave
 * exactly like show.
 */
package dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.actions.ActionTarget;
import buttons.DialogButton;

/**
 * A message with a title and up to two buttons. A button's listener gets the dialog and closes it
 * itself, so pressing a button doesn't close the dialog by itself.
 */
public final class ConfirmDialog implements ActionTarget {
    public final Activity activity;
    public final AlertDialog dialog;
    public final DialogButton positive;
    public final DialogButton negative;

    public ConfirmDialog(Activity activity, String title, String message, boolean cancelable, DialogButton positive, DialogButton negative) {
        this.activity = activity;
        this.positive = positive;
        this.negative = negative;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        // A null DialogButton leaves that button out, and bind later skips it.
        if (positive != null) {
            builder.setPositiveButton(positive.text, null);
        }
        if (negative != null) {
            builder.setNegativeButton(negative.text, null);
        }
        this.dialog = builder.create();
    }

    public final void show() {
        // A finishing activity gets no dialog, so the call then does nothing.
        if (activity.isFinishing()) {
            return;
        }
        dialog.show();
        bind(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positive);
        bind(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negative);
    }

    public final void display() {
        show();
    }

    public final void open() {
        show();
    }

    private void bind(Button button, DialogButton dialogButton) {
        if (button == null || dialogButton == null) {
            return;
        }
        // The icon is drawn on the left, and 0 for the other sides means no drawable there.
        button.setCompoundDrawablesWithIntrinsicBounds(dialogButton.icon, 0, 0, 0);
        // Setting the button's own listener keeps AlertDialog from closing on a press. With no
        // listener, the press just dismisses.
        button.setOnClickListener(view -> {
            if (dialogButton.listener != null) {
                dialogButton.listener.onAction(this);
            } else {
                dismiss();
            }
        });
    }

    @Override
    public final void dismiss() {
        dialog.dismiss();
    }
}
