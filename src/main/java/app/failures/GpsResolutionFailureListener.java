/*
 * Failure callback for a Google Play services task started from Service1. For action 0 the failure
 * is handled as a location-settings problem: a resolvable status starts the system resolution flow
 * with request code 100, and status 8502 shows a gps-not-enabled error toast. Any other action
 * only prints the stack trace.
 */
package app.failures;

import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.paybillnew.R;
import com.fennotro.services.Service1;

import app.util2.AppUtils;
import app.util2.MessageType;

public final class GpsResolutionFailureListener implements OnFailureListener {
    public final int action;
    public final Service1 service;

    public GpsResolutionFailureListener(Service1 service, int action) {
        this.action = action;
        this.service = service;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (this.action) {
            case 0:
                String message;
                // In action 0 the exception must be an ApiException, and for status 6 it must also
                // be a ResolvableApiException, or these casts throw.
                switch (((ApiException) e).getStatusCode()) {
                    case 6:
                        // Location settings can be fixed by the user through a system dialog
                        try {
                            ((ResolvableApiException) e).startResolutionForResult(this.service, 100);
                            return;
                        } catch (IntentSender.SendIntentException sendException) {
                            // If the resolution intent cannot be sent, the user sees a warning
                            // toast instead.
                            AppUtils.showToast(this.service, MessageType.WARNING, this.service.getResources().getString(R.string.unable_to_execute_request));
                            return;
                        }
                    case 8502:
                        message = this.service.getResources().getString(R.string.gps_not_enabled);
                        AppUtils.showToast(this.service, MessageType.ERROR, message);
                        return;
                    default:
                        // Other status codes end silently. Every inner branch returns, so action 0
                        // never falls through to the default printStackTrace.
                        return;
                }
            default:
                e.printStackTrace();
        }

    }
}
