package androidx.biometric;

import androidx.appcompat.widget.u4_2;

import com.fennotro.EnterPIN;

import java.util.HashMap;

import app.util2.ApiUrls;

/**
 * The outcome of a screen's fingerprint prompt, picked by kind: 1 EnterPIN's fingerprint login.
 */
public final class y_2 extends BiometricPrompt.AuthenticationCallback {
    public final int kind;
    public final Object target;

    public y_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        switch (this.kind) {
            case 1: {
                // The device has confirmed the user: the server is asked for a new session token,
                // which EnterPIN reads in its STATE_FINGERPRINT branch.
                EnterPIN activity = (EnterPIN) this.target;
                activity.requestState = activity.STATE_FINGERPRINT;
                new u4_2(activity, activity, ApiUrls.FINGERPRINT_LOGIN, new HashMap<>(), activity, true).b();
                return;
            }
            default:
                return;
        }
    }
}
