/*
 * Handles a dialog action for the PIN screen. Mode 0 only dismisses. Any other mode quits: it
 * sends the user to the home screen, finishes the activity and ends the process.
 */
package app.handlers;

import android.content.Intent;

import app.actions.ActionCallback;
import app.actions.ActionTarget;
import com.fennotro.EnterPIN;

public final class ExitAppCallback implements ActionCallback {
    public final EnterPIN activity;
    public final int mode;

    public ExitAppCallback(EnterPIN activity2, int mode2) {
        this.mode = mode2;
        this.activity = activity2;
    }

    @Override
    public final void onAction(ActionTarget actionTarget) {
        switch (this.mode) {
            case 0:
                actionTarget.complete();
                return;
            default:
                actionTarget.complete();
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
                intent.addFlags(67108864);
                this.activity.startActivity(intent);
                this.activity.finish();
                // System.exit(0) ends the whole process after the activity finishes, so nothing
                // after this line runs.
                System.exit(0);
                return;
        }
    }
}
