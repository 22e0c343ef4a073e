package com.twitter.sdk.android.core;

import android.content.Context;

/**
 * Stand-in for the Twitter kit (not served; the sign-in service is not rebuilt here). Sign-in
 * always fails with "Twitter sign-in is not available".
 */
public class TwitterConfig {

    private TwitterConfig() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig();
        }
    }
}
