package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter kit (not served; the sign-in service is not rebuilt here). Sign-in
 * always fails with "Twitter sign-in is not available".
 */
public class TwitterAuthConfig {

    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
