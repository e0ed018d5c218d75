/*
 * Drives the resend countdown on ten OTP screens, chosen by timerType: the values 0 to 8 each name
 * one activity, and any other value targets VerifyMobileOTP. Each second, onTick writes the
 * remaining whole seconds into the screen's counter label. When the time is up, onFinish resets
 * that label and swaps the counter layout out for the resend text. PhoneVerificationCallbacks
 * builds one of these with type 1 after a code is sent, having first hidden the resend text and
 * shown the counter layout.
 */
package app.handlers;

import android.os.CountDownTimer;
import android.view.View;

import com.fennotro.CustomerVerifyEmailOTP;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.VerifyLoginEmailOTP;
import com.fennotro.VerifyLoginOTP;
import com.fennotro.VerifyMobileOTPNormal;
import com.fennotro.VerifyOTP;
import com.fennotro.b2c.UserRegVerifyOTP;
import com.fennotro.other_services.VerifyEmailOTP;
import com.fennotro.other_services.VerifyFirebaseMobileOTP;
import com.fennotro.other_services.VerifyMobileOTP;

public final class OtpCountdownTimer extends CountDownTimer {
    /**
     * Selects the target class in both callbacks; it must agree with the runtime class of target,
     * or a ClassCastException is thrown on the first tick.
     */
    public final int timerType;
    public final androidx.appcompat.app.AppCompatActivity target;

    /**
     * The tick interval is fixed at 1000 ms, so millisInFuture alone sets how long the countdown
     * runs, for example 60000 for one minute.
     */
    public OtpCountdownTimer(androidx.appcompat.app.AppCompatActivity target, long millisInFuture, int timerType) {
        super(millisInFuture, 1000);
        this.timerType = timerType;
        this.target = target;
    }

    /**
     * Integer division truncates, so 59,400 ms remaining shows 59.
     */
    @Override
    public void onTick(long l) {
        switch (this.timerType) {
            case 0: {
                ((CustomerVerifyEmailOTP) this.target).countText.setText(String.valueOf(l / 1000));
                return;
            }
            case 1: {
                ((CustomerVerifyMobileOTP) this.target).countText.setText(String.valueOf(l / 1000));
                return;
            }
            case 2: {
                ((VerifyLoginEmailOTP) this.target).countText.setText(String.valueOf(l / 1000));
                return;
            }
            case 3: {
                ((VerifyLoginOTP) this.target).countText.setText(String.valueOf(l / 1000));
                return;
            }
            case 4: {
                ((VerifyMobileOTPNormal) this.target).countText.setText(String.valueOf(l / 1000));
                return;
            }
            case 5: {
                ((VerifyOTP) this.target).countText.setText(String.valueOf(l / 1000));
                return;
            }
            case 6: {
                ((UserRegVerifyOTP) this.target).countText.setText(String.valueOf(l / 1000));
                return;
            }
            // The screens for types 7 and 8 name their label countdownView instead of countText.
            case 7: {
                ((VerifyEmailOTP) this.target).countdownView.setText(String.valueOf(l / 1000));
                return;
            }
            case 8: {
                ((VerifyFirebaseMobileOTP) this.target).countdownView.setText(String.valueOf(l / 1000));
                return;
            }
            // Every timerType above 8 or below 0 is handled as VerifyMobileOTP.
            default: {
                ((VerifyMobileOTP) this.target).countText.setText(String.valueOf(l / 1000));
            }
        }
    }

    /**
     * Runs once when the time is used up and not after cancel(); it puts the label back to a
     * resting value, hides resendLayout and shows the resend text, the reverse of what the
     * verification callbacks do when a code is sent.
     */
    @Override
    public void onFinish() {
        switch (this.timerType) {
            // The label first gets the screen's stored delay in seconds and is then set to 60, so
            // 60 is what stays visible whatever that delay is.
            case 0: {
                ((CustomerVerifyEmailOTP) this.target).countText.setText(String.valueOf(((CustomerVerifyEmailOTP) this.target).countdownMillis / 1000));
                ((CustomerVerifyEmailOTP) this.target).countText.setText("60");
                ((CustomerVerifyEmailOTP) this.target).resendLayout.setVisibility(View.GONE);
                ((CustomerVerifyEmailOTP) this.target).resendText.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                ((CustomerVerifyMobileOTP) this.target).countText.setText(String.valueOf(((CustomerVerifyMobileOTP) this.target).timeoutMillis / 1000));
                ((CustomerVerifyMobileOTP) this.target).countText.setText("60");
                ((CustomerVerifyMobileOTP) this.target).resendLayout.setVisibility(View.GONE);
                ((CustomerVerifyMobileOTP) this.target).resendText.setVisibility(View.VISIBLE);
                return;
            }
            case 2: {
                ((VerifyLoginEmailOTP) this.target).countText.setText(String.valueOf(((VerifyLoginEmailOTP) this.target).resendDelay / 1000));
                ((VerifyLoginEmailOTP) this.target).countText.setText("60");
                ((VerifyLoginEmailOTP) this.target).resendLayout.setVisibility(View.GONE);
                ((VerifyLoginEmailOTP) this.target).resendText.setVisibility(View.VISIBLE);
                return;
            }
            case 3: {
                ((VerifyLoginOTP) this.target).countText.setText(String.valueOf(((VerifyLoginOTP) this.target).resendDelay / 1000));
                ((VerifyLoginOTP) this.target).countText.setText("60");
                ((VerifyLoginOTP) this.target).resendLayout.setVisibility(View.GONE);
                ((VerifyLoginOTP) this.target).resendText.setVisibility(View.VISIBLE);
                return;
            }
            case 4: {
                ((VerifyMobileOTPNormal) this.target).countText.setText(String.valueOf(((VerifyMobileOTPNormal) this.target).resendDelay / 1000));
                ((VerifyMobileOTPNormal) this.target).countText.setText("60");
                ((VerifyMobileOTPNormal) this.target).resendLayout.setVisibility(View.GONE);
                ((VerifyMobileOTPNormal) this.target).resendText.setVisibility(View.VISIBLE);
                return;
            }
            case 5: {
                ((VerifyOTP) this.target).countText.setText(String.valueOf(((VerifyOTP) this.target).resendTimeout / 1000));
                ((VerifyOTP) this.target).countText.setText("60");
                ((VerifyOTP) this.target).resendLayout.setVisibility(View.GONE);
                ((VerifyOTP) this.target).resendText.setVisibility(View.VISIBLE);
                return;
            }
            case 6: {
                ((UserRegVerifyOTP) this.target).countText.setText(String.valueOf(((UserRegVerifyOTP) this.target).resendTimeout / 1000));
                ((UserRegVerifyOTP) this.target).countText.setText("60");
                ((UserRegVerifyOTP) this.target).resendLayout.setVisibility(View.GONE);
                ((UserRegVerifyOTP) this.target).resendText.setVisibility(View.VISIBLE);
                return;
            }
            // Types 7 and 8 show resendTextView, which plays the role resendText has on the other
            // screens.
            case 7: {
                ((VerifyEmailOTP) this.target).countdownView.setText(String.valueOf(((VerifyEmailOTP) this.target).resendTimeoutMillis / 1000));
                ((VerifyEmailOTP) this.target).countdownView.setText("60");
                ((VerifyEmailOTP) this.target).resendLayout.setVisibility(View.GONE);
                ((VerifyEmailOTP) this.target).resendTextView.setVisibility(View.VISIBLE);
                return;
            }
            case 8: {
                ((VerifyFirebaseMobileOTP) this.target).countdownView.setText(String.valueOf(((VerifyFirebaseMobileOTP) this.target).resendTimeoutMillis / 1000));
                ((VerifyFirebaseMobileOTP) this.target).countdownView.setText("60");
                ((VerifyFirebaseMobileOTP) this.target).resendLayout.setVisibility(View.GONE);
                ((VerifyFirebaseMobileOTP) this.target).resendTextView.setVisibility(View.VISIBLE);
                return;
            }
            // Here the label settles on 20, not 60, after the value from resendIntervalMillis is
            // replaced.
            default: {
                ((VerifyMobileOTP) this.target).countText.setText(String.valueOf(((VerifyMobileOTP) this.target).resendIntervalMillis / 1000));
                ((VerifyMobileOTP) this.target).countText.setText("20");
                ((VerifyMobileOTP) this.target).resendLayout.setVisibility(View.GONE);
                ((VerifyMobileOTP) this.target).resendText.setVisibility(View.VISIBLE);
            }
        }
    }
}
