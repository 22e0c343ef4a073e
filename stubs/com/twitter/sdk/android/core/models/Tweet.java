package com.twitter.sdk.android.core.models;

/**
 * Stand-in for the Twitter kit's tweet model (not served): a tweet and its id.
 */
public class Tweet {
    public final long id;

    public Tweet(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
