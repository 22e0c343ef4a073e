package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API (a jar that is not served, and needs the YouTube
 * app): the player interface with the members the app calls.
 */
public interface YouTubePlayer {

    void cueVideo(String videoId);

    void setFullscreen(boolean fullscreen);

    void setShowFullscreenButton(boolean show);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
