/*
 * Serves the home screen as both a dialog action handler and a Play Core listener for app update
 * info. As a dialog handler, mode 1 asks for the notification permission. Other modes close the
 * activity only when its enabled flag is set. As an update listener it starts an immediate in-app
 * update when one is available, and failures from the update lookup are only logged.
 */
package app.handlers;

import android.content.IntentSender;

import app.actions.ActionCallback;
import app.actions.ActionTarget;
import app.permissions.PermissionHelper;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.fennotro.HomeActivity;

public final class HomeStartupCallback implements OnSuccessListener, ActionCallback, OnFailureListener {
    public final int mode;
    public final HomeActivity activity;

    public HomeStartupCallback(HomeActivity homeActivity, int i) {
        this.mode = i;
        this.activity = homeActivity;
    }

    @Override
    public final void onAction(ActionTarget actionTarget) {
        switch (this.mode) {
            case 1:
                actionTarget.complete();
                // Permission results come back to the activity under request code 999.
                PermissionHelper.requestPermissions(this.activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 999);
                return;
            default:
                actionTarget.complete();
                // When enabled is false, the dialog is only dismissed and the home screen stays
                // open.
                if (this.activity.enabled) {
                    this.activity.finish();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        exc.printStackTrace();
    }

    @Override
    public final void onSuccess(Object obj) {
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) obj;
        // Play Core value 2 is UPDATE_AVAILABLE and update type 1 is IMMEDIATE. The full-screen
        // flow starts only when both hold, and its result reaches the activity with request code
        // 2.
        if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(1)) {
            try {
                this.activity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, this.activity, 2);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
