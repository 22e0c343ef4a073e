package com.twitter.sdk.android.core.models;

/**
 * Stand-in for the Twitter kit (not served): a tweet, known here by its id only.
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
