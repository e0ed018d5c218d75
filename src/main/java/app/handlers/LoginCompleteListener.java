/*
 * Handles a completed sign-in task for a LoginActivity, using kind to choose between ignoring the
 * result (0) and handling it (any other value). On success it reads the current user from the
 * activity's firebaseAuth, stores that user and the Google-login state back into the activity,
 * then passes the encrypted e-mail and ApiUrls.GOOGLE_LOGIN_URL to u4_2. On failure it prints the
 * stack trace and shows an error toast.
 */
package app.handlers;

import androidx.appcompat.widget.u4_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fennotro.LoginActivity;
import com.paybillnew.R;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;

public final class LoginCompleteListener implements OnCompleteListener {
    public final int kind;
    public final LoginActivity activity;

    @Override
    public final void onComplete(Task task) {
        switch (kind) {
        case 0:
            return;
        default:
            // On successful sign-in, send the signed-in user's encrypted e-mail to the server
            if(task.isSuccessful()) {
                this.activity.firebaseUser = this.activity.firebaseAuth.getCurrentUser();
                // A successful task can still leave no current user. In that case only the null
                // user is stored, and no request is made.
                if(this.activity.firebaseUser == null) {
                    return;
                }

                this.activity.requestState = this.activity.STATE_GOOGLE_LOGIN;
                HashMap params = new HashMap();
                params.put("email", AppUtils.encrypt(this.activity.firebaseUser.getEmail()));
                new u4_2(this.activity, this.activity,
                        ApiUrls.GOOGLE_LOGIN_URL, params, this.activity, Boolean.valueOf(true)).b();
            }else {
                task.getException().printStackTrace();
                AppUtils.showToast(this.activity, MessageType.ERROR, this.activity.getResources().getString(R.string.something_went_wrong));
            }

            return;
        }
    }

    public LoginCompleteListener(final LoginActivity activity, final int i) {
        super();
        kind = i;
        this.activity = activity;
    }
}
