package com.symeria.iris;

/**
 * Interface representing either Local or Remote Playback.
 */
public interface Playback {

    void start();

    void stop(boolean notifyListeners);

    void setState(int state);

    /**
     * Get the current playback state, as a {@link android.support.v4.media.session.PlaybackStateCompat} state.
     */
    int getState();

    /**
     * @return boolean indicating whether the player is connected or not
     */
    boolean isConnected();

    boolean isPlaying();

    long getCurrentStreamPosition();

    void updateLastKnownStreamPosition();

    void play(String mediaUrl);

    void pause();

    /**
     * Position in milliseconds, as LocalPlayback passes it straight to ExoPlayer.
     */
    void seekTo(long position);

    void setCallback(Callback callback);

    /**
     * Set the latest playback url (or null).
     */
    void setCurrentMediaUrl(String mediaUrl);

    /**
     * @return pathUrl for the current media.
     */
    String getCurrentMediaUrl();

    /**
     * Events sent to the owner: onCompletion at the end of the media, a PlaybackStateCompat state
     * on buffering, ready or idle, and a readable message on error.
     */
    interface Callback {
        void onCompletion();

        void onPlaybackStatusChanged(int state);

        void onError(String error);

        void setCurrentMediaUrl(String mediaUrl);
    }
}
