/*
 * Lets the home screen react to update prompts and to Play Core update info. onAction dismisses
 * the target, and for any mode other than 2 it also opens the app's store listing through a market
 * URI. onSuccess resumes an immediate update flow that is already in progress, and onFailure only
 * logs.
 */
package app.handlers;

import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import app.actions.ActionCallback;
import app.actions.ActionTarget;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.fennotro.HomeActivity;

public final class HomeUpdateCallback implements OnSuccessListener, OnFailureListener, ActionCallback {
    public final int mode;
    public final HomeActivity activity;

    public HomeUpdateCallback(HomeActivity homeActivity, int i) {
        this.mode = i;
        this.activity = homeActivity;
    }

    @Override
    public final void onAction(ActionTarget actionTarget) {
        switch (this.mode) {
            case 2:
                actionTarget.complete();
                return;
            default:
                actionTarget.complete();
                try {
                    // If no app handles market URIs, startActivity throws. The catch logs it, so
                    // the tap ends with nothing visible beyond the dismissal.
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.paybillnew")));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        exc.printStackTrace();
    }

    @Override
    public final void onSuccess(Object obj) {
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) obj;
        // Value 3 is DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS. An immediate update that was started
        // earlier and then interrupted is restarted here with type 1 (IMMEDIATE) and request code
        // 2, the same request code HomeStartupCallback uses.
        if (appUpdateInfo.updateAvailability() == 3) {
            try {
                this.activity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, this.activity, 2);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
