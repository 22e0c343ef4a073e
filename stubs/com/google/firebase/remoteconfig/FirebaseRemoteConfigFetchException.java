package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config (not served): a failed fetch.
 */
public class FirebaseRemoteConfigFetchException extends Exception {

    public FirebaseRemoteConfigFetchException(String message, Throwable cause) {
        super(message, cause);
    }
}
