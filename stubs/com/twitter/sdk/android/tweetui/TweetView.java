package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.Tweet;

/**
 * Stand-in for the Twitter kit's tweet view (not served): shows the tweet's id.
 */
public class TweetView extends TextView {

    public TweetView(Context context, Tweet tweet) {
        super(context);
        setText("Tweet " + tweet.getId());
    }
}
