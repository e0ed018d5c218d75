/*
 * Drives the resend countdown on the customer OTP screen, ticking once per second for the total
 * duration given. Mode 0 updates the email counter and the email resend controls. Any other mode
 * updates the mobile ones, so one class serves both channels.
 */
package app.handlers;

import android.os.CountDownTimer;
import android.view.View;

import com.fennotro.CustomerVerifyOTP;

public final class CustomerOtpCountDownTimer extends CountDownTimer {
    public final int mode;
    public final CustomerVerifyOTP otp;

    public CustomerOtpCountDownTimer(CustomerVerifyOTP customerVerifyOTP, long j, int i) {
        super(j, 1000);
        this.mode = i;
        this.otp = customerVerifyOTP;
    }

    @Override
    public final void onFinish() {
        View countLayout;
        View resendText;
        switch (this.mode) {
            case 0:
                // On finish the counter is reset to the full timeout in whole seconds, so a
                // timeoutMillis of 60000 shows 60 for the next round.
                this.otp.emailCountText.setText(String.valueOf(this.otp.timeoutMillis.longValue() / 1000));
                countLayout = this.otp.resendEmailLayout;
                resendText = this.otp.resendEmailText;
                break;
            default:
                this.otp.mobileCountText.setText(String.valueOf(this.otp.timeoutMillis.longValue() / 1000));
                countLayout = this.otp.resendMobileLayout;
                resendText = this.otp.resendMobileText;
                break;
        }
        // GONE (8) hides the countdown row and VISIBLE (0) shows the resend link, so a new code
        // can be requested only after expiry.
        countLayout.setVisibility(8);
        resendText.setVisibility(0);
    }

    @Override
    public final void onTick(long j) {
        switch (this.mode) {
            case 0:
                // Remaining milliseconds are truncated to whole seconds, so 59500 displays 59.
                this.otp.emailCountText.setText(String.valueOf(j / 1000));
                return;
            default:
                this.otp.mobileCountText.setText(String.valueOf(j / 1000));
                return;
        }
    }
}
