package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter kit (not served; the sign-in service is not rebuilt here). Sign-in
 * always fails with "Twitter sign-in is not available".
 */
public class SessionManager<T> {

    public T getActiveSession() {
        return null;
    }
}
