/*
 * Failure callback for Profile1's Play services tasks. Action 0 handles a failed location-settings
 * check by its status code: a resolvable failure shows the system dialog for turning location on,
 * and settings that can't be changed give a warning toast. Any other action only prints the stack
 * trace.
 */
package app.errors;

import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.paybillnew.R;
import com.fennotro.profile.Profile1;

import app.util2.AppUtils;
import app.util2.MessageType;

public final class ResolutionFailureListener implements OnFailureListener {
    public final int action;
    public final Profile1 profile;

    @Override
    public final void onFailure(Exception e) {
        int action = this.action;
        Profile1 profile = this.profile;
        switch (action) {
            case 0:
                // Expects the failure to be an ApiException; status codes other than the two below
                // are ignored.
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            ResolvableApiException rae = (ResolvableApiException) e;
                            // The user's answer returns to Profile1's onActivityResult with
                            // request code 1.
                            rae.startResolutionForResult(profile, 1);
                        } catch (IntentSender.SendIntentException sie) {
                            // Reached when the resolution intent can't be started, so the user
                            // gets an error toast instead.
                            Integer et = MessageType.ERROR;
                            String msg = profile.getResources().getString(R.string.unable_to_execute_request);
                            AppUtils.showToast(profile, et, msg);
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // The settings can't be changed from here, so only a warning is shown.
                        Integer et = MessageType.WARNING;
                        String msg = profile.getResources().getString(R.string.gps_not_enabled);
                        AppUtils.showToast(profile, et, msg);
                        break;
                }
                return;
            default:
                e.printStackTrace();
        }
    }

    public ResolutionFailureListener(Profile1 profile2, int action) {
        this.action = action;
        this.profile = profile2;
    }
}
