package com.symeria.iris;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Owns the ExoPlayer behind a PlayerView: init builds a player for one URL, play/pause/load drive
 * it, reset stops and rewinds it, release frees it.
 */
public class PlayerManager {

    private final boolean muted;

    private SimpleExoPlayer player;
    private PlayerView playerView;
    private String url;

    public PlayerManager(Context context) {
        this(context, false);
    }

    /**
     * @param muted true for previews that play without sound
     */
    public PlayerManager(Context context, boolean muted) {
        this.muted = muted;
    }

    /**
     * Builds a new player on the view (releasing any earlier one) and prepares the URL, starting
     * playback at once when autoPlay is set.
     */
    public void init(Context context, PlayerView playerView, String url, boolean autoPlay, Player.EventListener listener) {
        release();
        this.playerView = playerView;
        player = new SimpleExoPlayer.Builder(context).build();
        if (muted) {
            player.setVolume(0f);
        }
        if (listener != null) {
            player.addListener(listener);
        }
        playerView.setPlayer(player);
        if (autoPlay) {
            play(url);
        } else {
            load(url);
        }
    }

    /**
     * Forwards the player's audio renderer events to the listener.
     */
    public void addAudioDebugListener(final AudioRendererEventListener listener) {
        if (player == null) {
            return;
        }
        player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onAudioEnabled(EventTime eventTime, DecoderCounters counters) {
                listener.onAudioEnabled(counters);
            }

            @Override
            public void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs,
                                                  long initializationDurationMs) {
                listener.onAudioDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
            }

            @Override
            public void onAudioInputFormatChanged(EventTime eventTime, Format format) {
                listener.onAudioInputFormatChanged(format);
            }

            @Override
            public void onAudioDisabled(EventTime eventTime, DecoderCounters counters) {
                listener.onAudioDisabled(counters);
            }
        });
    }

    /**
     * Prepares the URL without starting it.
     */
    public void load(String url) {
        this.url = url;
        if (player == null || TextUtils.isEmpty(url)) {
            return;
        }
        player.setPlayWhenReady(false);
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
    }

    public void play(String url) {
        load(url);
        play();
    }

    /**
     * Starts or resumes the current URL, preparing it again after a reset.
     */
    public void play() {
        if (player == null) {
            return;
        }
        if (player.getPlaybackState() == Player.STATE_IDLE || player.getPlaybackState() == Player.STATE_ENDED) {
            load(url);
        }
        player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Stops playback and rewinds; the player stays for a later play().
     */
    public void reset() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.seekTo(0);
        }
    }

    public void release() {
        if (player != null) {
            if (playerView != null) {
                playerView.setPlayer(null);
            }
            player.release();
            player = null;
        }
    }
}
