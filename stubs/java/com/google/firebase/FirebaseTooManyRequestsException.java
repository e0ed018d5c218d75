// Stand-in for Firebase's FirebaseTooManyRequestsException: the failure for requests refused as too frequent.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
