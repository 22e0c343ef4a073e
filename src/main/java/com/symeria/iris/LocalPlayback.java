package com.symeria.iris;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Plays media locally with ExoPlayer, handling audio focus and a Wi-Fi lock.
 */
public final class LocalPlayback implements Playback {
    private static final String TAG = "LocalPlayback";

    private SimpleExoPlayer exoPlayer;
    private final PlayerEventListener playerListener = new PlayerEventListener();

    private final Context appContext;
    private final AudioManager audioManager;
    private final WifiManager.WifiLock wifiLock;

    /**
     * When ducking, the player plays at 0.2 of full volume, which is 20%.
     */
    public static final float VOLUME_DUCK = 0.2f;
    public static final float VOLUME_NORMAL = 1.0f;

    // we don't have audio focus, and can't duck
    private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    // we don't have audio focus, but can play at a low volume
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    // we have full audio focus
    private static final int AUDIO_FOCUSED = 2;

    private int audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;

    // Whether to return STATE_NONE or STATE_STOPPED when exoPlayer is null;
    private boolean playerReleased = false;

    private boolean resumeOnFocusGain;
    private String currentMediaUrl;

    private final DataSource.Factory dataSourceFactory;
    private final DataSource.Factory bandwidthDataSourceFactory;

    private Callback callback;

    /**
     * The application context is kept so that this object does not hold an activity. The player is
     * built here, only stop() releases it, and play() builds it again.
     */
    public LocalPlayback(Context context) {

        this.appContext = context.getApplicationContext();
        this.audioManager = (AudioManager)appContext.getSystemService(Context.AUDIO_SERVICE);

        WifiManager wifiManager = (WifiManager)appContext.getSystemService(Context.WIFI_SERVICE);
        this.wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "iris");

        dataSourceFactory = new DefaultDataSourceFactory(context, context.getString(R.string.app_name));
        bandwidthDataSourceFactory = new DefaultDataSourceFactory(context, context.getString(R.string.app_name), new DefaultBandwidthMeter());

        createPlayer();
    }

    private void createPlayer() {
        ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        exoPlayer = new SimpleExoPlayer.Builder(appContext).setTrackSelector(new DefaultTrackSelector(appContext, trackSelectionFactory)).build();
        exoPlayer.addListener(playerListener);
    }

    @Override
    public void start() {
        // nothing to do
    }

    @Override
    public void stop(boolean notifyListeners) {
        // notifyListeners is not read, and no callback is fired here. Focus is given up before the
        // player is released.
        giveUpAudioFocus();
        releaseResources(true);
    }

    @Override
    public void setState(int state) {
        // Nothing to do (there is no external state)
    }

    /**
     * ENDED and IDLE are both reported as PAUSED. A missing player means STOPPED after stop() and
     * NONE before it.
     */
    @Override
    public int getState() {
        if (exoPlayer == null) {
            return playerReleased ? PlaybackStateCompat.STATE_STOPPED : PlaybackStateCompat.STATE_NONE;
        }

        switch (exoPlayer.getPlaybackState()) {
            case Player.STATE_READY:
                return exoPlayer.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
            case Player.STATE_BUFFERING:
                return PlaybackStateCompat.STATE_BUFFERING;
            case Player.STATE_ENDED:
            case Player.STATE_IDLE:
                return PlaybackStateCompat.STATE_PAUSED;
            default:
                return PlaybackStateCompat.STATE_NONE;
        }
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public boolean isPlaying() {
        // Also true while playback is waiting to resume after a transient focus loss, not only
        // while the player is set to play.
        return resumeOnFocusGain || (exoPlayer != null && exoPlayer.getPlayWhenReady());
    }

    @Override
    public long getCurrentStreamPosition() {
        return exoPlayer != null ? exoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void updateLastKnownStreamPosition() {
        // Nothing to do. Position maintained by ExoPlayer.
    }

    @Override
    public void play(String mediaUrl) {
        if (exoPlayer == null) {
            createPlayer(); // stop() released it
        }
        // Set before focus is requested, so that configurePlayerState starts playback as soon as
        // focus is held. If focus is refused, the flag stays set and a later AUDIOFOCUS_GAIN
        // starts playback.
        resumeOnFocusGain = true;
        tryToGetAudioFocus();

        // TextUtils.equals treats two nulls as equal. When the URL is unchanged and a player
        // exists, only focus and volume are reapplied; playback is not restarted.
        boolean mediaChanged = (!TextUtils.equals(mediaUrl, currentMediaUrl));
        if (mediaChanged) {
            currentMediaUrl = mediaUrl;
        }

        if (mediaChanged || exoPlayer.getPlaybackState() == Player.STATE_IDLE) {
            // This drops any Wi-Fi lock that is held before it is acquired again below, and keeps
            // the player.
            releaseResources(false); // release everything except the player
            ProgressiveMediaSource audioSource = new ProgressiveMediaSource.Factory(bandwidthDataSourceFactory).createMediaSource(Uri.parse(mediaUrl));
            exoPlayer.prepare(audioSource);

            exoPlayer.setPlayWhenReady(true);

            // If we are streaming from the internet, we want to hold a Wi-Fi lock, which
            // prevents the Wi-Fi radio from going to sleep while the media is playing.
            wifiLock.acquire();
        }
        // If focus was refused, this calls pause() at once. That undoes setPlayWhenReady(true)
        // above and drops the Wi-Fi lock just acquired.
        configurePlayerState();
    }

    @Override
    public void pause() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }

        // while paused, retain the player instance, but release the Wi-Fi lock.
        releaseResources(false);
    }

    @Override
    public void seekTo(long position) {
        Log.d(TAG, "seekTo called with " + position);
        if (exoPlayer != null) {
            exoPlayer.seekTo(position);
        }
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setCurrentMediaUrl(String media) {
        // Nothing to do.
    }

    @Override
    public String getCurrentMediaUrl() {
        return currentMediaUrl;
    }

    // Requests audio focus and records the resulting focus state.
    private void tryToGetAudioFocus() {
        Log.d(TAG, "tryToGetAudioFocus");
        // Any result other than GRANTED counts as no focus; ducking is never assumed from the
        // request.
        int result = audioManager.requestAudioFocus(audioFocusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocusState = AUDIO_FOCUSED;
        } else {
            audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
        }
    }

    private void giveUpAudioFocus() {
        Log.d(TAG, "giveUpAudioFocus");
        // The state changes only if the system grants the abandon request.
        if (audioManager.abandonAudioFocus(audioFocusListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
        }
    }

    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d(TAG, "onAudioFocusChange. focusChange=" + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    audioFocusState = AUDIO_FOCUSED;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Lost focus for an unbounded amount of time.
                    audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Lost focus for a short time. But we have to stop playback. We don't release the
                    // media player because playback is likely to resume
                    audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
                    // Remembers whether playback was on, so that a later AUDIOFOCUS_GAIN resumes
                    // it. AUDIOFOCUS_LOSS does not set this, so a permanent loss does not resume
                    // on its own.
                    resumeOnFocusGain = exoPlayer != null && exoPlayer.getPlayWhenReady();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Lost focus for a short time, but it's ok to keep playing at an attenuated level.
                    audioFocusState = AUDIO_NO_FOCUS_CAN_DUCK;
                    break;
            }

            // The player may already have been released by stop().
            if (exoPlayer != null) {
                configurePlayerState();
            }
        }
    };

    // Reconfigures the player according to the current audio focus state.
    private void configurePlayerState() {
        Log.d(TAG, "configurePlayerState. mCurrentAudioFocusState=" + audioFocusState);
        // The else branch uses exoPlayer without a null check, so callers must make sure a player
        // exists.
        if (audioFocusState == AUDIO_NO_FOCUS_NO_DUCK) {
            pause();
        } else {
            if (audioFocusState == AUDIO_NO_FOCUS_CAN_DUCK) {
                // If we don't have audio focus, we should only allow ducking. That is,
                // playing at a low volume instead of stopping.
                exoPlayer.setVolume(VOLUME_DUCK);
            } else {
                exoPlayer.setVolume(VOLUME_NORMAL);
            }

            // Consumed once, so repeated focus callbacks do not force playback back on after the
            // user has paused.
            if (resumeOnFocusGain) {
                exoPlayer.setPlayWhenReady(true);
                resumeOnFocusGain = false;
            }
        }
    }

    // Releases the Wi-Fi lock and, if requested, the ExoPlayer.
    private void releaseResources(boolean releasePlayer) {
        Log.d(TAG, "releaseResources. releasePlayer=" + releasePlayer);
        // After release, getState() reports STOPPED instead of NONE, and clearing
        // resumeOnFocusGain makes isPlaying() return false.
        if (releasePlayer && exoPlayer != null) {
            exoPlayer.release();
            exoPlayer.removeListener(playerListener);
            exoPlayer = null;
            playerReleased = true;
            resumeOnFocusGain = false;
        }
        // WifiLock is reference-counted by default, and release() on a lock that is not held
        // throws, hence the isHeld check.
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    public SimpleExoPlayer getPlayer() {
        return exoPlayer;
    }

    final class PlayerEventListener implements Player.EventListener {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // ENDED goes to onCompletion; the other states report the mapped PlaybackStateCompat
            // value.
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                case Player.STATE_READY:
                case Player.STATE_IDLE:
                    if (callback != null) {
                        callback.onPlaybackStatusChanged(getState());
                    }
                    break;
                case Player.STATE_ENDED:
                    // The media player finished playing the current media.
                    if (callback != null) {
                        callback.onCompletion();
                    }
                    break;
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            String what;
            switch (error.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    // If the exception has no message, "what" becomes the string "null".
                    what = error.getSourceException().getMessage();
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    what = error.getRendererException().getMessage();
                    break;
                case ExoPlaybackException.TYPE_UNEXPECTED:
                    what = error.getUnexpectedException().getMessage();
                    break;
                default:
                    what = "Unknown: " + error;
            }

            Log.e(TAG, "ExoPlayer error: what=" + what);
            if (callback != null) {
                callback.onError("ExoPlayer error " + what);
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {

        }
    }
}
