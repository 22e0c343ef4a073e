/*
 * Shows a thumbnail over a player without controls, and plays the video only when a caller invokes
 * play(). onViewCreated reads the two URLs from the arguments and creates a PlayerManager. play()
 * initializes it with autoplay on, passing this fragment as its Player.EventListener. Reaching
 * READY hides the preview frame and sets playerReady, which onPause checks before resetting; ENDED
 * clears the flag and resets the manager. reset() lets the caller restore the thumbnail and stop
 * playback.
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

public class IrisVideoPreviewFragment extends Fragment implements Player.EventListener {

    protected static final String EXTRA_VIDEO_URL = "extra.video_url";

    protected static final String EXTRA_THUMB_URL = "extra.thumb_url";

    protected String videoUrl;
    protected String thumbUrl;

    private View previewFrame;

    private PlayerView playerView;

    private PlayerManager playerManager;

    /**
     * True from the first READY until ENDED; lets onPause skip resetting a player that never
     * became ready.
     */
    private boolean playerReady;

    /**
     * The URLs go into the arguments so they survive recreation of the fragment.
     */
    public static IrisVideoPreviewFragment newInstance(String videoUrl, String thumbUrl) {

        Bundle args = new Bundle();
        args.putString(EXTRA_VIDEO_URL, videoUrl);
        args.putString(EXTRA_THUMB_URL, thumbUrl);

        IrisVideoPreviewFragment fragment = new IrisVideoPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_iris_video_preview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments set by newInstance; a directly constructed fragment fails here.
        videoUrl = getArguments().getString(EXTRA_VIDEO_URL);
        thumbUrl = getArguments().getString(EXTRA_THUMB_URL);

        playerView = view.findViewById(R.id.player_view);
        previewFrame = view.findViewById(R.id.frame_player_preview);

        if (!TextUtils.isEmpty(thumbUrl)) {
            ImageView thumbnailView = previewFrame.findViewById(R.id.iv_player_thumbnail);
            Glide.with(this).load(thumbUrl).into(thumbnailView);
            thumbnailView.setVisibility(View.VISIBLE);
        }

        playerView.setControllerHideDuringAds(true);
        // With the controller disabled, the preview offers no user controls and the video starts
        // only from play().
        playerView.setUseController(false);
        // The width is fixed and the height follows the video's aspect ratio.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);

        // Releases a manager left from an earlier view of the same fragment instance before
        // replacing it.
        if (playerManager != null)
            playerManager.release();
        playerManager = new PlayerManager(getActivity(), true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets only after playback has reached READY; a player that was started but never became
        // ready is left as it is.
        if (playerReady)
            playerManager.reset();
    }

    @Override
    public void onDestroy() {
        playerManager.release();
        super.onDestroy();
    }

    /**
     * Must run after onViewCreated, since playerView and playerManager are set there. The preview
     * frame stays visible until onPlayerReady hides it.
     */
    public void play() {
        playerManager.init(getContext(), playerView, videoUrl, true, this);
    }

    /**
     * Shows the thumbnail again before resetting; the null check makes this do nothing before
     * onViewCreated.
     */
    public void reset() {
        if (playerManager != null) {
            previewFrame.setVisibility(View.VISIBLE);
            playerManager.reset();
        }
    }

    protected void onPlayerBuffering() {
    }

    /**
     * Hides the thumbnail once the player is ready, then marks it ready for onPause.
     */
    protected void onPlayerReady() {
        if (previewFrame != null)
            previewFrame.setVisibility(View.GONE);
        playerReady = true;
    }

    /**
     * Calls the manager's reset directly rather than this class's reset(), so the preview frame
     * stays hidden after the video ends.
     */
    protected void onPlayerEnded() {
        playerReady = false;
        playerManager.reset();
    }

    @Override public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override public void onLoadingChanged(boolean isLoading) {
        Log.v("ExoVideoFragment", "===== loadin  : " + isLoading + " ; " + videoUrl);
    }

    /**
     * Dispatches on the state alone: IDLE is only logged, and buffering goes to the empty
     * onPlayerBuffering.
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

}
