// Stand-in for Firebase Auth: signs in locally with a phone code issued by PhoneAuthProvider or with the claims of a Google ID token.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user;
        try {
            if (credential instanceof PhoneAuthCredential) {
                String phoneNumber = PhoneAuthProvider.getInstance().redeem((PhoneAuthCredential) credential);
                user = new FirebaseUser(null, null, false, phoneNumber, null);
            } else if (credential instanceof GoogleAuthProvider.GoogleCredential) {
                user = userFromIdToken(((GoogleAuthProvider.GoogleCredential) credential).idToken);
            } else {
                throw new FirebaseAuthInvalidCredentialsException("Unsupported credential");
            }
        } catch (FirebaseAuthInvalidCredentialsException e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult(new AuthResult(user));
    }

    /** An ID token is header.payload.signature; its Base64 payload holds email, name and picture. */
    private static FirebaseUser userFromIdToken(String idToken) throws FirebaseAuthInvalidCredentialsException {
        try {
            String[] parts = idToken.split("\\.");
            String payload = parts[1].replace('+', '-').replace('/', '_');
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8));
            String email = claims.getString("email");
            String picture = claims.optString("picture", null);
            return new FirebaseUser(claims.optString("name", null), email, claims.optBoolean("email_verified", false),
                    null, picture == null ? null : Uri.parse(picture));
        } catch (Exception e) {
            FirebaseAuthInvalidCredentialsException failure =
                    new FirebaseAuthInvalidCredentialsException("The Google ID token is malformed");
            failure.initCause(e);
            throw failure;
        }
    }
}
