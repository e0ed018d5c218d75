/*
 * Handles flexible in-app updates and the exit dialog for the home screen. Play Core delivers
 * AppUpdateInfo to onSuccess, which passes it to handleUpdateInfo. There, mode 0 checks whether a
 * download has finished and shows the restart snackbar, and other modes start a flexible update.
 * onAction treats mode 1 as a plain dismiss and any other mode as quitting the app.
 */
package app.handlers;

import android.content.Intent;
import android.content.IntentSender;

import app.actions.ActionCallback;
import app.actions.ActionTarget;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.fennotro.HomeActivity;

public final class HomeUpdateListener implements OnSuccessListener, ActionCallback {
    public final int mode;
    public final HomeActivity activity;

    public HomeUpdateListener(HomeActivity homeActivity, int i) {
        this.mode = i;
        this.activity = homeActivity;
    }

    public final void handleUpdateInfo(AppUpdateInfo appUpdateInfo) {
        switch (this.mode) {
            case 0:
                // Install status 11 is DOWNLOADED: the flexible update is ready to install.
                if (appUpdateInfo.installStatus() == 11) {
                    HomeActivity.showUpdateSnackbar(this.activity);
                    return;
                }
                return;
            default:
                // Requires UPDATE_AVAILABLE (2) and that the FLEXIBLE type (0) is allowed.
                // Otherwise nothing happens.
                if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(0)) {
                    try {
                        // The activity's install state listener is registered before the flow
                        // starts, so download progress reaches it. The flow's own result returns
                        // under request code 1.
                        this.activity.appUpdateManager.registerListener(this.activity.installStateListener);
                        this.activity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, this.activity, 1);
                        return;
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    @Override
    public final void onAction(ActionTarget actionTarget) {
        switch (this.mode) {
            case 1:
                actionTarget.complete();
                return;
            default:
                actionTarget.complete();
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                // FLAG_ACTIVITY_CLEAR_TOP. The activity then finishes and the process exits, the
                // same sequence ExitAppCallback uses on the PIN screen.
                intent.addFlags(67108864);
                this.activity.startActivity(intent);
                this.activity.finish();
                System.exit(0);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        handleUpdateInfo((AppUpdateInfo) obj);
    }
}
