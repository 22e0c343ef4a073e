package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API (a jar that is not served, and needs the YouTube
 * app): why a player could not start.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
