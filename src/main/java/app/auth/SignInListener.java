package app.auth;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.g_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.paybillnew.R;
import com.fennotro.CustomerEmailVerification;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.CustomerVerifyOTP;
import com.fennotro.ForgotPassword;
import com.fennotro.VerifyLoginOTP;
import com.fennotro.VerifyOTP;
import com.fennotro.b2c.UserRegVerifyOTP;
import com.fennotro.other_services.EmailVerification;
import com.fennotro.other_services.VerifyFirebaseMobileOTP;
import com.mukesh.OtpView;

import app.util2.AppUtils;
import app.util2.MessageType;

/**
 * Completion of a Firebase task for one screen, picked by kind. Kinds 1 to 5 and 15 finish a phone
 * sign-in with the code typed on (or read for) an OTP screen and move that screen on; the other
 * kinds (6 to 14, 16 to 19) complete the removal of location updates, which needs nothing more.
 */
public final class SignInListener implements OnCompleteListener {
    public final int kind;
    public final Object target;

    public SignInListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 1: {
                // Retailer sign-up: a verified mobile goes on to the email step.
                CustomerVerifyMobileOTP activity = (CustomerVerifyMobileOTP) this.target;
                activity.verifyInProgress = false;
                if (task.isSuccessful()) {
                    Intent intent = new Intent(activity, CustomerEmailVerification.class);
                    intent.putExtra("MobileNumber", activity.mobileNumber);
                    intent.putExtra("ReferCode", activity.referCode);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    showInvalidCode(activity, activity.otpView, task);
                }
                return;
            }
            case 2: {
                // One-page registration: the mobile OTP is marked verified for the Proceed check.
                CustomerVerifyOTP activity = (CustomerVerifyOTP) this.target;
                activity.verifyInProgress = false;
                if (task.isSuccessful()) {
                    activity.mobileOtpVerified = true;
                } else {
                    activity.mobileOtpVerified = false;
                    showInvalidCode(activity, activity.mobileOtpView, task);
                }
                return;
            }
            case 3: {
                // Login OTP: the login is saved and the post-login step runs.
                VerifyLoginOTP activity = (VerifyLoginOTP) this.target;
                activity.verifyInProgress = false;
                if (task.isSuccessful()) {
                    AppUtils.saveLoginCredentials(activity, activity.phoneNumber, activity.password);
                    new g_2(true, false).b(activity, activity);
                } else {
                    showInvalidCode(activity, activity.otpView, task);
                }
                return;
            }
            case 4: {
                // Forgot password: a verified mobile may set a new password.
                VerifyOTP activity = (VerifyOTP) this.target;
                activity.verifyInProgress = false;
                if (task.isSuccessful()) {
                    Intent intent = new Intent(activity, ForgotPassword.class);
                    intent.putExtra("MobileNumber", activity.mobileNumber);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    showInvalidCode(activity, activity.otpView, task);
                }
                return;
            }
            case 5: {
                // Google sign-up: UserRegistration waits for RESULT_OK (request 1234).
                UserRegVerifyOTP activity = (UserRegVerifyOTP) this.target;
                activity.verifyInProgress = false;
                if (task.isSuccessful()) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    showInvalidCode(activity, activity.otpView, task);
                }
                return;
            }
            case 15: {
                // Member sign-up: a verified mobile goes on to the email step.
                VerifyFirebaseMobileOTP activity = (VerifyFirebaseMobileOTP) this.target;
                activity.verifyInProgress = false;
                if (task.isSuccessful()) {
                    Intent intent = new Intent(activity, EmailVerification.class);
                    intent.putExtra("MobileNumber", activity.mobileNumber);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    showInvalidCode(activity, activity.otpView, task);
                }
                return;
            }
            default:
                // Location updates were removed; the screen already holds the fix it needed.
                return;
        }
    }

    /**
     * A wrong or used code marks the OTP field; any other failure is shown as a toast.
     */
    public static void showInvalidCode(Activity activity, OtpView otpView, Task task) {
        Exception exception = task.getException();
        if (exception instanceof FirebaseAuthInvalidCredentialsException) {
            otpView.setError(activity.getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else {
            AppUtils.showToast(activity, MessageType.ERROR, activity.getResources().getString(R.string.something_went_wrong));
        }
    }
}
