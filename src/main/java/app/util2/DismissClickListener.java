/*
 * Click listener that closes the AlertDialog it was given. The action code chosen at construction
 * picks a switch branch, but both branches simply dismiss the dialog.
 */
package app.util2;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int action;
    public final androidx.appcompat.app.AlertDialog dialog;

    public DismissClickListener(androidx.appcompat.app.AlertDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
        }
    }

}
