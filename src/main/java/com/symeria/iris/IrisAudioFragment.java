/*
 * Plays one audio URL through PlayerManager, showing preview artwork and an optional caption.
 * newInstance stores the three strings in the arguments, and onViewCreated reads them, binds the
 * views, configures the PlayerView controller and builds a fresh PlayerManager with this fragment
 * as player and audio listener. Playback begins only when the play button is tapped. ExoPlayer
 * state changes then switch the preview, progress and controller views through the onPlayer hooks.
 * onPause resets the manager and onDestroy releases it.
 */
package com.symeria.iris;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

public class IrisAudioFragment extends Fragment implements Player.EventListener, AudioRendererEventListener {

    /**
     * These are argument bundle keys written by newInstance and read back in onViewCreated.
     */
    protected static final String EXTRA_AUDIO_URL = "extra.audio_url";
    protected static final String EXTRA_CAPTION = "extra.caption";
    protected static final String EXTRA_THUMB_URL = "extra.artwork_url";

    protected String audioUrl;
    protected String thumbUrl;

    private PlayerManager playerManager;
    private PlayerView playerView;
    private ImageButton playButton;
    private View previewFrame;
    private View progressFrame;

    /**
     * Any of the strings may be null. A null or empty caption hides the caption view.
     */
    public static IrisAudioFragment newInstance(String audioUrl, String artworkUrl, String caption) {
        Bundle args = new Bundle();
        args.putString(EXTRA_AUDIO_URL, audioUrl);
        args.putString(EXTRA_THUMB_URL, artworkUrl);
        args.putString(EXTRA_CAPTION, caption);

        IrisAudioFragment fragment = new IrisAudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_iris_audio, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() is used without a null check, so the fragment needs arguments, normally
        // supplied through newInstance.
        audioUrl = getArguments().getString(EXTRA_AUDIO_URL);
        thumbUrl = getArguments().getString(EXTRA_THUMB_URL);
        String caption = getArguments().getString(EXTRA_CAPTION);

        playerView = view.findViewById(R.id.player_view);
        previewFrame = view.findViewById(R.id.frame_player_preview);

        // audio play button
        playButton = previewFrame.findViewById(R.id.btn_audio_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio();
            }
        });

        // thumbnail
        ImageView thumbView = previewFrame.findViewById(R.id.iv_player_thumbnail);
        // Glide is bound to this fragment, so the artwork load follows the fragment's lifecycle.
        Glide.with(this).load(thumbUrl).into(thumbView);

        // audio caption
        TextView captionView = view.findViewById(R.id.tv_audio_caption);
        if (!TextUtils.isEmpty(caption)) {
            captionView.setText(caption);
        } else {
            captionView.setVisibility(View.GONE);
        }

        progressFrame = view.findViewById(R.id.frame_audio_progress);

        // Per the ExoPlayer PlayerView API, touches do not hide the controller and a negative
        // timeout keeps it visible until it is hidden explicitly.
        playerView.setControllerHideDuringAds(true);
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerShowTimeoutMs(-1);

        // RESIZE_MODE_FIXED_WIDTH keeps the view's width and adjusts its height to the content's
        // aspect ratio.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);

        // onViewCreated can run again for the same fragment instance when its view is recreated,
        // so any earlier manager is released before a new one replaces it.
        if (playerManager != null) {
            playerManager.release();
        }
        playerManager = new PlayerManager(getContext());
        playerManager.init(getContext(), playerView, audioUrl, false, this);
        playerManager.addAudioDebugListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The manager is reset rather than released, so the same instance serves playback after
        // the fragment resumes. Release happens only in onDestroy.
        playerManager.reset();
    }

    @Override
    public void onDestroy() {
        // The manager is released before super.onDestroy().
        playerManager.release();
        super.onDestroy();
    }

    private void playAudio() {
        playerManager.play();
    }

    /**
     * progressFrame is null-checked in every hook because it comes from findViewById and may be
     * absent from the layout.
     */
    protected void onPlayerBuffering() {
        if (progressFrame != null) {
            progressFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * READY hides the preview frame, which holds the play button, and the progress frame, and
     * shows the playback controller.
     */
    protected void onPlayerReady() {
        playerView.showController();

        previewFrame.setVisibility(View.GONE);

        if (progressFrame != null) {
            progressFrame.setVisibility(View.GONE);
        }
    }

    /**
     * ENDED brings back the preview and play button so the user can start playback again.
     */
    protected void onPlayerEnded() {
        playButton.setVisibility(View.VISIBLE);
        previewFrame.setVisibility(View.VISIBLE);

        if (progressFrame != null) {
            progressFrame.setVisibility(View.GONE);
        }
    }

    /**
     * BUFFERING, READY and ENDED map to the three UI hooks. IDLE and any other value are only
     * logged.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_IDLE) {
            //idle state
            Log.v("IrisAudioFragment", "===== playbackstate : IDLE ; " + audioUrl);
        } else if (playbackState == Player.STATE_BUFFERING) {
            // buffering state
            Log.v("IrisAudioFragment", "===== playbackstate : BUFFERING ; " + audioUrl);
            onPlayerBuffering();
        } else if (playbackState == Player.STATE_READY) {
            // ready state
            Log.v("IrisAudioFragment", "===== playbackstate : READY ; " + audioUrl);
            onPlayerReady();
        } else if (playbackState == Player.STATE_ENDED) {
            //ended
            Log.v("IrisAudioFragment", "===== playbackstate : ENDED ; " + audioUrl);
            onPlayerEnded();
        } else {
            Log.v("IrisAudioFragment", "===== playbackstate : UNKNOWN " + playbackState);
        }
    }

    /**
     * The fragment is registered as an audio debug listener, but every audio renderer callback
     * below is empty.
     */
    @Override
    public void onAudioEnabled(DecoderCounters counters) {

    }

    public void onAudioSessionId(int audioSessionId) {

    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onAudioInputFormatChanged(Format format) {

    }

    @Override
    public void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

    }

    @Override
    public void onAudioDisabled(DecoderCounters counters) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    /**
     * Player errors are not handled, so the views keep whatever state the last callback left them
     * in.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onSeekProcessed() {

    }
}
