/*
 * Handles a dialog action on the PIN entry screen. Every mode dismisses the target, and mode 0
 * also logs the user out and restarts the app through AppUtils.
 */
package app.handlers;

import app.actions.ActionCallback;
import app.actions.ActionTarget;
import app.util2.AppUtils;
import com.fennotro.EnterPIN;

public final class EnterPinCallback implements ActionCallback {
    public final int mode;
    public final EnterPIN activity;

    public EnterPinCallback(EnterPIN enterPIN, int i) {
        this.mode = i;
        this.activity = enterPIN;
    }

    @Override
    public final void onAction(ActionTarget actionTarget) {
        switch (this.mode) {
            case 0:
                actionTarget.complete();
                AppUtils.logoutAndRestart(this.activity);
                return;
            default:
                actionTarget.complete();
                return;
        }
    }
}
