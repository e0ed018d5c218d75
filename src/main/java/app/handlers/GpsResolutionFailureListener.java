/*
 * Handles a failed Google Play services task for a LoginActivity, choosing its behaviour by a mode
 * fixed at construction. In mode 0 it reads the ApiException status code and then either starts
 * the system resolution flow or shows a warning toast. Any other mode only prints the stack trace.
 */
package app.handlers;

import android.content.IntentSender;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.paybillnew.R;
import com.fennotro.LoginActivity;

import app.util2.AppUtils;
import app.util2.MessageType;

public final class GpsResolutionFailureListener implements OnFailureListener {

    public final int mode;
    public final LoginActivity activity;

    @Override
    public final void onFailure(Exception e) {
        switch (mode) {
            case 0:
        // This cast requires the failure to be an ApiException. Any other exception type makes it
        // throw ClassCastException.
        int statusCode = ((ApiException) e).getStatusCode();

        AppCompatActivity context = activity;

        // Status 6 is the Play services resolution-required code and is the only status that gets
        // a resolution flow. Status 8502 gets a warning toast, and every other code is ignored.
        if (statusCode != 6) {
            if (statusCode == 8502) {

                String message = context.getResources()
                        .getString(R.string.gps_not_enabled);

                AppUtils
                        .showToast(context, MessageType.WARNING, message);
            }
        } else {

            try {
                // Cast to ResolvableApiException
                ((ResolvableApiException) e)
                        .startResolutionForResult(context,
                                100);

            } catch (IntentSender.SendIntentException ignored) {

                // If the resolution intent cannot be sent, the user sees an error toast in place
                // of the dialog.
                AppUtils
                        .showToast(
                                context,
                                MessageType.ERROR,
                                context.getResources()
                                        .getString(
                                                R.string.unable_to_execute_request));
            }
        }
            break;
            default:
                e.printStackTrace();
        }
    }

    /**
     * The parameters come as activity then mode, the reverse of the field order.
     */
    public GpsResolutionFailureListener(LoginActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }
}
