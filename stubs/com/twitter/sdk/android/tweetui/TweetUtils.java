package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.List;

/**
 * Stand-in for the Twitter kit's tweet loader (not served; the Twitter API is not rebuilt here).
 * Loading always fails with "Twitter is not available".
 */
public final class TweetUtils {

    private TweetUtils() {
    }

    public static void loadTweets(List<Long> tweetIds, Callback<List<Tweet>> callback) {
        callback.failure(new TwitterException("Twitter is not available"));
    }
}
