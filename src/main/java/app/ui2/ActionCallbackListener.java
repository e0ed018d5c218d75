/*
 * Adapts an ActionTarget to the ActionCallback interface: onAction runs the target's execute
 * method, and the stored mode picks a branch, though every mode value reaches that same call.
 */
package app.ui2;

import app.actions.ActionCallback;
import app.actions.ActionTarget;

public final class ActionCallbackListener implements ActionCallback {
    public final int mode;

    public ActionCallbackListener(int i) {
        this.mode = i;
    }

    @Override
    public final void onAction(ActionTarget actionTarget) {
        switch (this.mode) {
            case 0:
                actionTarget.execute();
                return;
            default:
                actionTarget.execute();
                return;
        }
    }
}
