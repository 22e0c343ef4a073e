/*
 * Wraps one MediaPlayer whose output goes to a Surface built on the GL texture given to
 * setupSurfaceTexture. Every public method and callback is synchronized, so the GL thread, the
 * caller and the MediaPlayer callbacks see one consistent status. load prepares a video
 * asynchronously; onPrepared then sets READY and optionally starts playing, while play, pause,
 * completion and errors move the status among the codes below. setupSurfaceTexture may be called
 * before or after load, because each of the two attaches the surface when the other already
 * exists.
 */
package com.symeria.augmenta.vuforia.utils;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

/**
 * Plays a campaign video into a GL texture (through a SurfaceTexture) and reports its state as one
 * of the status codes below.
 */
public class VideoPlayerHelper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private static final String TAG = "VideoPlayerHelper";

    /**
     * Status codes read by VideoPlane to pick between the video and an icon.
     */
    public static final int REACHED_END = 0;
    public static final int PAUSED = 1;
    public static final int STOPPED = 2;
    public static final int PLAYING = 3;
    public static final int READY = 4;
    public static final int NOT_READY = 5;
    public static final int ERROR = 6;

    private MediaPlayer mediaPlayer;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * NOT_READY until a load has been prepared; unload and init return to it.
     */
    private int status = NOT_READY;
    private boolean playImmediately;
    private int seekPosition;

    public synchronized boolean init() {
        status = NOT_READY;
        return true;
    }

    public synchronized boolean deinit() {
        unload();
        // The player goes first, then the surface it draws into, then the SurfaceTexture behind
        // that surface.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        return true;
    }

    /**
     * Starts preparing the video at url; it plays from seekPosition once ready if playImmediately.
     */
    public synchronized boolean load(String url, boolean playImmediately, int seekPosition) {
        // Any earlier player is released first, so its late callbacks fail the mp == mediaPlayer
        // checks below.
        unload();
        this.playImmediately = playImmediately;
        this.seekPosition = seekPosition;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // When the surface does not exist yet, setupSurfaceTexture attaches it later.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setDataSource(url);
            // Prepares in the background; onPrepared moves the status on. Exceptions from setting
            // up the source end in ERROR with false.
            mediaPlayer.prepareAsync();
            status = NOT_READY;
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Unable to load video " + url, e);
            status = ERROR;
            return false;
        }
    }

    public synchronized boolean unload() {
        if (mediaPlayer != null) {
            try {
                // stop can throw in some player states, such as before preparation ends; the
                // player is released either way.
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        status = NOT_READY;
        return true;
    }

    public synchronized boolean play(int seekPosition) {
        // Refused until onPrepared has run. A negative seekPosition keeps the current position, so
        // play(-1) resumes where pause left off.
        if (mediaPlayer == null || status == NOT_READY || status == ERROR) {
            return false;
        }
        if (seekPosition >= 0) {
            mediaPlayer.seekTo(seekPosition);
        }
        mediaPlayer.start();
        status = PLAYING;
        return true;
    }

    public synchronized boolean pause() {
        // Only a playing video can be paused; any other status returns false and leaves it
        // unchanged.
        if (mediaPlayer == null || status != PLAYING) {
            return false;
        }
        mediaPlayer.pause();
        status = PAUSED;
        return true;
    }

    public synchronized int getStatus() {
        return status;
    }

    public synchronized int getCurrentPosition() {
        // These getters give 0 until the video is prepared or after an error; VideoPlane turns a 0
        // size into an aspect ratio of 1.
        return mediaPlayer != null && status != NOT_READY && status != ERROR ? mediaPlayer.getCurrentPosition() : 0;
    }

    public synchronized int getVideoWidth() {
        return mediaPlayer != null && status != NOT_READY && status != ERROR ? mediaPlayer.getVideoWidth() : 0;
    }

    public synchronized int getVideoHeight() {
        return mediaPlayer != null && status != NOT_READY && status != ERROR ? mediaPlayer.getVideoHeight() : 0;
    }

    /**
     * The video is drawn into the GL texture with this id (GL thread).
     */
    public synchronized void setupSurfaceTexture(int textureId) {
        // A second call replaces the earlier surface and texture, and the current player, if any,
        // is switched to the new surface.
        if (surface != null) {
            surface.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(textureId);
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    // GL thread.
    public synchronized void updateVideoData() {
        if (surfaceTexture != null) {
            // updateTexImage copies the newest frame into the GL texture and must run on the
            // thread holding that texture's GL context.
            surfaceTexture.updateTexImage();
        }
    }

    @Override
    public synchronized void onPrepared(MediaPlayer mp) {
        // Ignores callbacks from a player already replaced by a later load or unload.
        if (mp != mediaPlayer) {
            return;
        }
        status = READY;
        if (playImmediately) {
            play(seekPosition);
        } else if (seekPosition > 0) {
            mediaPlayer.seekTo(seekPosition);
        }
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        if (mp == mediaPlayer) {
            status = REACHED_END;
        }
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == mediaPlayer) {
            Log.e(TAG, "Video error " + what + "/" + extra);
            status = ERROR;
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and REACHED_END does not overwrite ERROR.
        return true;
    }
}
