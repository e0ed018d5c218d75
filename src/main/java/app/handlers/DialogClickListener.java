package app.handlers;

import app.actions.ActionCallback;
import app.actions.ActionTarget;

/**
 * A dialog button that only closes its dialog; the code tells which button it is.
 */
public final class DialogClickListener implements ActionCallback {
    public final int code;

    public DialogClickListener(int code) {
        this.code = code;
    }

    @Override
    public void onAction(ActionTarget target) {
        target.dismiss();
    }
}
