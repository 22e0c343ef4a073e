/*
 * Hosts a video player with a thumbnail preview for one URL, configured through the argument
 * bundle that newInstance fills and onViewCreated reads back. onViewCreated binds the views and
 * styles the controller, removing its time display and seek bar for live streams. It also creates
 * a fresh PlayerManager, which onResume initializes with this fragment as a Player.EventListener
 * and onPause resets, so playback is rebuilt on every resume. Player state changes drive the
 * overlays: buffering shows the progress frame, ready hides it, and ended brings the preview and
 * play button back. Fullscreen clicks are forwarded to the host activity when it implements
 * IrisVideoCallback.
 */
package com.symeria.iris;

import android.content.Context;
import android.content.res.Configuration;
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

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

public class IrisVideoFragment extends Fragment implements Player.EventListener {

    /**
     * Argument keys shared by newInstance, which writes them, and onViewCreated, which reads them;
     * setVideoUrl also rewrites EXTRA_VIDEO_URL while no PlayerManager exists yet.
     */
    protected static final String EXTRA_VIDEO_URL = "extra.video_url";

    protected static final String EXTRA_THUMB_URL = "extra.thumb_url";

    protected static final String EXTRA_ALLOW_FULLSCREEN = "extra.allow_fullscreen";

    protected static final String EXTRA_ALWAYS_SHOW_CONTROLS = "extra.always_show_controls";

    protected static final String EXTRA_AUTO_PLAY = "extra.auto_play";

    protected static final String EXTRA_LIVE_STREAM = "extra.live_stream";

    protected String videoUrl;
    protected String thumbUrl;
    protected boolean allowFullscreen;
    protected boolean alwaysShowControls;
    protected boolean autoPlay;
    protected boolean liveStream;

    private View progressFrame;
    private View previewFrame;
    private ImageButton playButton;

    private PlayerView playerView;
    private ImageButton fullscreenButton;

    private PlayerManager playerManager;
    private IrisVideoCallback callback;
    private boolean playerStarted;

    /**
     * Shortcut for the six-argument factory with liveStream set to false.
     */
    public static IrisVideoFragment newInstance(String videoUrl, String thumbUrl, boolean allowFullscreen, boolean alwaysShowControls, boolean autoPlay) {
        return newInstance(videoUrl, thumbUrl, allowFullscreen, alwaysShowControls, autoPlay, false);
    }

    @SuppressWarnings("WeakerAccess")
    public static IrisVideoFragment newInstance(String videoUrl, String thumbUrl, boolean allowFullscreen, boolean alwaysShowControls, boolean autoPlay,
                                                boolean liveStream) {
        // Settings travel in the argument bundle because the framework keeps a fragment's
        // arguments when it recreates the fragment, while fields set on a new instance would be
        // lost.
        Bundle args = new Bundle();
        args.putString(EXTRA_VIDEO_URL, videoUrl);
        args.putString(EXTRA_THUMB_URL, thumbUrl);
        args.putBoolean(EXTRA_ALLOW_FULLSCREEN, allowFullscreen);
        args.putBoolean(EXTRA_ALWAYS_SHOW_CONTROLS, alwaysShowControls);
        args.putBoolean(EXTRA_AUTO_PLAY, autoPlay);
        args.putBoolean(EXTRA_LIVE_STREAM, liveStream);

        IrisVideoFragment fragment = new IrisVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_iris_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes arguments were set, as both factories do; a fragment constructed directly has
        // null arguments and fails here. A missing boolean key reads as false.
        videoUrl = getArguments().getString(EXTRA_VIDEO_URL);
        thumbUrl = getArguments().getString(EXTRA_THUMB_URL);
        autoPlay = getArguments().getBoolean(EXTRA_AUTO_PLAY);
        allowFullscreen = getArguments().getBoolean(EXTRA_ALLOW_FULLSCREEN);
        alwaysShowControls = getArguments().getBoolean(EXTRA_ALWAYS_SHOW_CONTROLS);
        liveStream = getArguments().getBoolean(EXTRA_LIVE_STREAM);

        playerView = view.findViewById(R.id.player_view);
        previewFrame = view.findViewById(R.id.frame_player_preview);
        playButton = previewFrame.findViewById(R.id.btn_video_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button and the preview frame are hidden so the player is visible.
                playButton.setVisibility(View.GONE);
                previewFrame.setVisibility(View.GONE);
                startPlayer();
            }
        });

        // The thumbnail is loaded only for a non-null, non-empty URL; otherwise the thumbnail view
        // keeps the visibility given by the layout.
        if (!TextUtils.isEmpty(thumbUrl)) {
            ImageView thumbnailView = previewFrame.findViewById(R.id.iv_player_thumbnail);
            Glide.with(this).load(thumbUrl).into(thumbnailView);
            thumbnailView.setVisibility(View.VISIBLE);
        }

        progressFrame = view.findViewById(R.id.frame_video_progress);

        // For live streams the controller shows automatically and, with a negative timeout, never
        // hides by itself. The position, divider and duration views are removed from the layout,
        // while the seek bar is made INVISIBLE so it still takes up its space. These ids must
        // exist in the controller layout, or findViewById returns null.
        if (liveStream) {
            playerView.setControllerAutoShow(true);
            playerView.setControllerHideDuringAds(true);
            playerView.setControllerShowTimeoutMs(-1);
            playerView.findViewById(R.id.exo_position).setVisibility(View.GONE);
            playerView.findViewById(R.id.exo_time_div).setVisibility(View.GONE);
            playerView.findViewById(R.id.exo_duration).setVisibility(View.GONE);
            playerView.findViewById(R.id.exo_progress).setVisibility(View.INVISIBLE);
        } else {
            playerView.setControllerHideDuringAds(true);
        }
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        // The view can be recreated while the fragment instance survives, leaving the previous
        // manager in this field; releasing it first keeps a single player per fragment.
        if (playerManager != null) {
            playerManager.release();
        }
        playerManager = new PlayerManager(getActivity());

        fullscreenButton = view.findViewById(R.id.exo_fullscreen);
        // Visibility follows the allowFullscreen argument; the click listener is attached either
        // way.
        fullscreenButton.setVisibility(allowFullscreen ? View.VISIBLE : View.GONE);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullscreen();
            }
        });
    }

    /**
     * Does nothing unless the host activity implemented IrisVideoCallback when the fragment
     * attached.
     */
    protected void toggleFullscreen() {
        if (callback != null) {
            callback.onToggleFullscreen();
        }
    }

    /**
     * Runs from the play-button click, after the preview overlays have been hidden.
     */
    protected void startPlayer() {
        playerStarted = true;
        playerManager.play();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 2 is the value of Configuration.ORIENTATION_LANDSCAPE, so landscape shows the
        // exit-fullscreen icon and any other orientation shows the enter icon.
        boolean orientationLandscape = (newConfig.orientation == 2);
        if (orientationLandscape) {
            fullscreenButton.setImageResource(R.drawable.ic_fullscreen_exit_black_24dp);
        } else {
            fullscreenButton.setImageResource(R.drawable.ic_fullscreen_black_24dp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and is undone in onPause, so a fragment returning to the foreground
        // rebuilds playback from videoUrl and autoPlay; setVideoUrl changes the URL used here.
        playerManager.init(getContext(), playerView, videoUrl, autoPlay, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        playerManager.reset();
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy; onDestroy runs once per instance, while onViewCreated
        // may have replaced the manager several times.
        playerManager.release();
        super.onDestroy();
    }

    /**
     * Before onViewCreated there is no manager, so the URL is also written into the arguments,
     * where onViewCreated will read it. Afterwards it goes straight to the manager: played at once
     * when autoPlay is true, otherwise only loaded.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        if (playerManager == null) {
            if (getArguments() != null) {
                getArguments().putString(EXTRA_VIDEO_URL, videoUrl);
            }
            return;
        }
        if (autoPlay) {
            playerManager.play(videoUrl);
        } else {
            playerManager.load(videoUrl);
        }
    }

    /**
     * Ignored until onViewCreated has created the manager.
     */
    public void pause() {
        if (playerManager != null) {
            playerManager.pause();
        }
    }

    /**
     * Shows the progress overlay while the player fills its buffer; onPlayerReady and
     * onPlayerEnded hide it again.
     */
    protected void onPlayerBuffering() {
        if (progressFrame != null) {
            progressFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With alwaysShowControls the controller is shown each time the player becomes ready,
     * including again after buffering in the middle of playback.
     */
    protected void onPlayerReady() {
        if (alwaysShowControls) {
            playerView.showController();
        }

        if (progressFrame != null) {
            progressFrame.setVisibility(View.GONE);
        }
    }

    /**
     * The preview frame covers the player again once playback ends. The play button hidden on
     * click is shown again here.
     */
    protected void onPlayerEnded() {
        previewFrame.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        if (progressFrame != null) {
            progressFrame.setVisibility(View.GONE);
        }
    }

    /**
     * The remaining Player.EventListener callbacks are required by the interface and left empty.
     */
    @Override public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    /**
     * Only logs; loading changes do not alter the UI.
     */
    @Override public void onLoadingChanged(boolean isLoading) {
        Log.v("ExoVideoFragment", "===== loadin  : " + isLoading + " ; " + videoUrl);
    }

    /**
     * Dispatches on playbackState alone and ignores playWhenReady, so a paused player that has
     * buffered still reaches onPlayerReady; IDLE is only logged.
     */
    @Override public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_IDLE) {
            Log.v("ExoVideoFragment", "===== playbackstate : IDLE ; " + videoUrl);
        } else if (playbackState == Player.STATE_BUFFERING) {
            Log.v("ExoVideoFragment", "===== playbackstate : BUFFERING ; " + videoUrl);
            onPlayerBuffering();
        } else if (playbackState == Player.STATE_READY) {
            Log.v("ExoVideoFragment", "===== playbackstate : READY ; " + videoUrl);
            onPlayerReady();
        } else if (playbackState == Player.STATE_ENDED) {
            Log.v("ExoVideoFragment", "===== playbackstate : ENDED ; " + videoUrl);
            onPlayerEnded();
        }
    }

    @Override public void onRepeatModeChanged(int repeatMode) {

    }

    @Override public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override public void onPlayerError(ExoPlaybackException error) {

    }

    @Override public void onPositionDiscontinuity(int reason) {

    }

    @Override public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override public void onSeekProcessed() {

    }

    /**
     * The callback is set only when the host context implements IrisVideoCallback; otherwise it
     * stays null and the fullscreen button has no effect.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IrisVideoCallback) {
            callback = (IrisVideoCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        callback = null;
    }

    /**
     * Implemented by the host activity to handle the fullscreen button; the fragment itself only
     * swaps the button icon when the configuration changes.
     */
    public interface IrisVideoCallback {
        void onToggleFullscreen();
    }

}
