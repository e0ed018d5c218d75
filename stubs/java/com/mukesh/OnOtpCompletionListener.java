// Stand-in for the OTP view library's completion listener: told the code once every box is filled.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
