// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException: a malformed phone number, a wrong code or an unreadable token.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
