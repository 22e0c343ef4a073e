/*
 * Shows one media item from its parcelable arguments, choosing an image or a video layout by the
 * item's type. The three lifecycle callbacks depend on each other in order: onCreateView reads the
 * item into postMedia, onViewCreated binds the views for that type, and onResume loads the content
 * and wires video playback. Types other than "image" and "video" get the base view, and no views
 * are bound for them.
 */
package com.weltanix.core.ui.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.symeria.athena.BaseFragment;
import com.symeria.athena.tasks.media.ImageBitmapTask;
import com.symeria.athena.utils.ImageUtil;
import com.weltanix.core.R;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.data.task.media.GenerateMediaEntityThumbTask;
import com.weltanix.core.data.server.MojoStuffs;

import uk.co.senab.photoview.PhotoView;

public class MediaItemFragment extends BaseFragment {

    /*
        Views
     */
    private ImageButton playButton;
    private ImageView videoThumb;
    private PhotoView photoView;
    private View progressFrame;
    private View videoControls;
    private VideoView videoView;
    private TextView captionView;



    /**
     * Set in onCreateView from the arguments and null before that, so onViewCreated and onResume
     * need onCreateView to have run first.
     */
    private PostMediaEntity postMedia;


    /**
     * The item travels in the arguments Bundle under the media_item key, so it is still there when
     * the fragment is recreated.
     */
    public static MediaItemFragment newInstance(PostMediaEntity postMedia) {
        MediaItemFragment fragment = new MediaItemFragment();
        Bundle b = new Bundle();
        b.putParcelable("com.weltanix.core.extra.media_item", postMedia);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Only uid, uri and type are copied, so caption, state and slug keep whatever defaults
     * PostMediaEntity gives them.
     */
    public static MediaItemFragment newInstance(MediaEntity entity) {
        PostMediaEntity postMedia = new PostMediaEntity();
        postMedia.mediaUid = entity.uid;
        postMedia.uri = entity.uri;
        postMedia.type = entity.type;

        return newInstance(postMedia);
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        postMedia = getArguments().getParcelable("com.weltanix.core.extra.media_item");
        // A null type would throw NullPointerException here, since equals is called on the field.
        if (postMedia.type.equals("image")) {
            return inflater.inflate(R.layout.fragment_media_item_image, container, false);
        } else if (postMedia.type.equals("video")) {
            return inflater.inflate(R.layout.fragment_media_item_video, container, false);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (postMedia.type.equals("image")) {

            progressFrame = view.findViewById(R.id.frame_progress);
            photoView = (PhotoView) view.findViewById(R.id.iv_media_preview);
            captionView = (TextView) view.findViewById(R.id.tv_image_caption);

        } else if (postMedia.type.equals("video")) {

            progressFrame = view.findViewById(R.id.frame_progress);
            videoView = (VideoView) view.findViewById(R.id.videoView);

            videoControls = view.findViewById(R.id.v_video_controls);
            // The play button and thumbnail are looked up inside videoControls, so hiding that
            // container hides both together.
            playButton = (ImageButton) videoControls.findViewById(R.id.btn_video_play);
            videoThumb = (ImageView) videoControls.findViewById(R.id.iv_video_thumb);

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (postMedia.type.equals("image")) {


            // External media are loaded by slug through ImageUtil, and all others are decoded from
            // the local uri.
            if (postMedia.state == MojoStuffs.MEDIA_STATE_EXTERNAL) {
                ImageUtil.loadImage(getContext(), photoView, postMedia.slug, progressFrame);
            } else {
                new ImageBitmapTask(getContext(), photoView, progressFrame, postMedia.uri).run();
            }

            // The caption view is only made visible when there is text, and otherwise stays as the
            // layout sets it.
            if (!TextUtils.isEmpty(postMedia.caption)) {
                captionView.setText(postMedia.caption);
                captionView.setVisibility(View.VISIBLE);
            }

        } else if (postMedia.type.equals("video")) {

            // generate video thumbnail
            new GenerateMediaEntityThumbTask(getContext(), postMedia.mediaUid, postMedia.uri, videoThumb, progressFrame).run();


            // Playback starts only from this button, which also hides the overlay while the video
            // runs.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoView.start();
                    videoControls.setVisibility(View.GONE);
                }
            });

            // The controls appear only once the player is prepared, so the play button is not
            // offered before the video can start.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    progressFrame.setVisibility(View.GONE);
                    videoControls.setVisibility(View.VISIBLE);
                }
            });

            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own and the completion listener is not called.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;
                }
            });

            // The overlay comes back when playback ends, so the user can replay.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoControls.setVisibility(View.VISIBLE);
                }
            });

            videoView.setVideoURI(Uri.parse("file://" + postMedia.uri));


        }


    }
}
