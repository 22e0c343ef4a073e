package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter kit (not served; the sign-in service is not rebuilt here). Sign-in
 * always fails with "Twitter sign-in is not available".
 */
public class TwitterCore {

    private static final TwitterCore INSTANCE = new TwitterCore();
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
