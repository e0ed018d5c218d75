// Stand-in for Firebase Auth's PhoneAuthProvider: makes a 6-digit code, shows it in the log and hands the verification id to onCodeSent.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class PhoneAuthProvider {
    private static final String TAG = "PhoneAuthProvider";
    private static final Pattern E164 = Pattern.compile("^\\+[1-9]\\d{6,14}$");
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    private final SecureRandom random = new SecureRandom();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Verifications not yet redeemed: verification id to {phone number, code}. */
    private final Map<String, String[]> pending = new HashMap<>();

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    /** A resend makes a new code under a new verification id, as a first send does. */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        if (phoneNumber == null || !E164.matcher(phoneNumber).matches()) {
            FirebaseException failure = new FirebaseAuthInvalidCredentialsException("Not a phone number in E.164 form: " + phoneNumber);
            mainHandler.post(() -> callbacks.onVerificationFailed(failure));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (this) {
            pending.put(verificationId, new String[]{phoneNumber, code});
        }
        Log.i(TAG, "Verification code for " + phoneNumber + ": " + code);
        mainHandler.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    /** Returns the phone number the credential's code was sent to; the code can be used once. */
    synchronized String redeem(PhoneAuthCredential credential) throws FirebaseAuthInvalidCredentialsException {
        String[] verification = pending.get(credential.verificationId);
        if (verification == null || !verification[1].equals(credential.smsCode)) {
            throw new FirebaseAuthInvalidCredentialsException("The verification code is invalid");
        }
        pending.remove(credential.verificationId);
        return verification[0];
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }

    public static final class ForceResendingToken {
        ForceResendingToken() {
        }
    }
}
