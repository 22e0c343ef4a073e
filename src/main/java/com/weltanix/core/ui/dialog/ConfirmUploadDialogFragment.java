/*
 * Collects upload options for one post and starts the upload job with them. onViewCreated reads
 * the post uid and the compression flag from the arguments. It shows the privacy and location
 * checkboxes only when configuration enables them, and, if media upload is supported, starts
 * GetUploadMediaSizesTask, whose result applyUploadSizes uses to label and show the per-type media
 * checkboxes. Every checkbox reports to onCheckedChanged, which copies its state into the matching
 * field and, once sizes exist, reruns updateMediaTotals. OK builds a TaskConfig from the fields
 * and hands it to JobUtil before dismissing.
 */
package com.weltanix.core.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.utils.StringUtil;
import com.symeria.athena.versioning.VersioningPreferences;
import com.weltanix.core.R;
import com.weltanix.core.data.room.dto.UploadSizesDto;
import com.weltanix.core.data.service.JobUtil;
import com.weltanix.core.data.service.upload.TaskConfig;
import com.weltanix.core.data.task.GetUploadMediaSizesTask;
import com.weltanix.core.util.MojoConfig;

public class ConfirmUploadDialogFragment extends DialogFragment implements
        CompoundButton.OnCheckedChangeListener{

    /**
     * Gates both compression options. When false, the compress checkboxes stay hidden, and
     * startUploadJob ANDs this flag in, so a compress choice never reaches the job.
     */
    private boolean allowMediaCompression;
    private long postUid;

    /**
     * These defaults go to TaskConfig unchanged for any checkbox that never fires
     * onCheckedChanged, for example one that stays hidden.
     */
    private boolean uploadImages = true;
    private boolean uploadVideos = true;
    private boolean uploadAudio = true;
    private boolean statusPrivate = false;
    private boolean autoLocation = true;
    private boolean compressVideos = true;
    private boolean resizeImages = true;

    private View rootView;
    private View progressView;

    /**
     * Null until the sizes task delivers. onCheckedChanged checks it before recomputing totals or
     * adding the compressed size to the video label.
     */
    private UploadSizesDto uploadSizes;

    public static ConfirmUploadDialogFragment newDialog(long postUid, boolean allowMediaCompression) {
        Bundle bundle = new Bundle();
        bundle.putLong("com.weltanix.core.extra.post_uid", postUid);
        bundle.putBoolean("com.weltanix.core.extra.upload_allow_media_compression", allowMediaCompression);
        ConfirmUploadDialogFragment dialog = new ConfirmUploadDialogFragment();
        dialog.setArguments(bundle);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_upload, container, true);

        return view;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        this.rootView = rootView;

        // Sets the window to fixed pixel sizes from dimension resources; the dialog window exists
        // by this point.
        int width = getResources().getDimensionPixelSize(R.dimen.dialog_width);
        int height = getResources().getDimensionPixelSize(R.dimen.dialog_height);

        getDialog().getWindow().setLayout(width, height);

        // newDialog always sets these arguments. A fragment created any other way would have no
        // arguments to read.
        postUid = getArguments().getLong("com.weltanix.core.extra.post_uid");
        allowMediaCompression = getArguments().getBoolean(
                "com.weltanix.core.extra.upload_allow_media_compression");

        progressView = rootView.findViewById(R.id.progress_upload_dialog);

        // The privacy option is offered when either the config flag is on or the app reports a
        // beta version.
        boolean privatePostUploadingEnabled = MojoConfig.enablePrivatePostUploading(getContext())
                || VersioningPreferences.get().isBetaVersion(getContext());

        if (privatePostUploadingEnabled) {
            CheckBox checkbox = rootView.findViewById(R.id.cb_publish_visibility);
            checkbox.setOnCheckedChangeListener(this);

            rootView.findViewById(R.id.tv_publish_visibility_header).setVisibility(View.VISIBLE);

            rootView.findViewById(R.id.v_div_publish).setVisibility(View.VISIBLE);
            checkbox.setVisibility(View.VISIBLE);

            // When the privacy option is offered, the post starts as private. The value changes
            // only when the checkbox fires onCheckedChanged.
            statusPrivate = true;
        }

        boolean autoLocationEnabled = getResources().getBoolean(R.bool.mojo_ui_post_upload_auto_location);
        boolean autoLocationUserEnabled = PreferenceManager
                .getDefaultSharedPreferences(getContext())
                .getBoolean(getString(R.string.pref_key_auto_location), true);

        // Location needs both the resource flag and the user preference, which defaults to true
        // when unset. If either is off, the checkbox stays hidden and false goes to the job.
        autoLocation = autoLocationEnabled && autoLocationUserEnabled;

        if (autoLocation) {
            CheckBox checkbox = rootView.findViewById(R.id.cb_publish_location);
            checkbox.setOnCheckedChangeListener(this);

            rootView.findViewById(R.id.tv_publish_location_header).setVisibility(View.VISIBLE);

            rootView.findViewById(R.id.v_div_location).setVisibility(View.VISIBLE);
            checkbox.setVisibility(View.VISIBLE);
        }

        // media options
        TextView mediaHeader = rootView.findViewById(R.id.tv_publish_media_header);
        CheckBox imageCb = rootView.findViewById(R.id.cb_publish_media_images);
        CheckBox videoCb = rootView.findViewById(R.id.cb_publish_media_videos);
        CheckBox audioCb = rootView.findViewById(R.id.cb_publish_media_audio);
        CheckBox resizeVideoCb = rootView.findViewById(R.id.cb_publish_media_video_convert);
        CheckBox resizeImagesCb = rootView.findViewById(R.id.cb_publish_media_image_convert);

        // With media upload unsupported, no sizes are fetched, so uploadSizes stays null and the
        // totals line never appears. The progress view is hidden here because nothing else would
        // hide it.
        if (!MojoConfig.enableUploadMedia(getContext())) {
            mediaHeader.setText(R.string.text_upload_media_not_supported);

            imageCb.setVisibility(View.GONE);
            videoCb.setVisibility(View.GONE);
            audioCb.setVisibility(View.GONE);
            resizeVideoCb.setVisibility(View.GONE);
            resizeImagesCb.setVisibility(View.GONE);

            progressView.setVisibility(View.GONE);
        }
        else {
            imageCb.setOnCheckedChangeListener(this);
            videoCb.setOnCheckedChangeListener(this);
            audioCb.setOnCheckedChangeListener(this);
            resizeVideoCb.setOnCheckedChangeListener(this);
            resizeImagesCb.setOnCheckedChangeListener(this);

            // The compress boxes start visible only when compression is allowed. applyUploadSizes
            // later hides them again for media types with no items.
            resizeVideoCb.setVisibility(allowMediaCompression ? View.VISIBLE : View.GONE);
            resizeImagesCb.setVisibility(allowMediaCompression ? View.VISIBLE : View.GONE);

            // Runs after rootView is stored and the listeners are attached, because
            // applyUploadSizes looks views up through rootView.
            fetchMediaSizes();
        }

        Button cancelButton = rootView.findViewById(R.id.btn_upload_cancel);
        Button okButton = rootView.findViewById(R.id.btn_upload_ok);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The job starts before dismiss while the fragment still has its context, which
                // JobUtil receives.
                startUploadJob();
                dismiss();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton cb, boolean b) {
        // One listener serves every checkbox, so the branch is chosen by view id.
        int id = cb.getId();

        if (id == R.id.cb_publish_visibility) {
            if (b) {
                cb.setText(R.string.text_upload_post_private_on);
            }
            else {
                cb.setText(R.string.text_upload_post_private_off);
            }

            statusPrivate = b;
        }
        else if (id == R.id.cb_publish_location) {
            if (b) {
                cb.setText(R.string.text_upload_location_on);
            }
            else {
                cb.setText(R.string.text_upload_location_off);
            }

            autoLocation = b;
        }
        else {
            if (id == R.id.cb_publish_media_images) {
                uploadImages = b;

                // Unchecking images hides the resize box but leaves resizeImages at its last
                // value; the total ignores it because the image branch is skipped entirely.
                rootView.findViewById(R.id.cb_publish_media_image_convert).setVisibility(
                        uploadImages && allowMediaCompression ? View.VISIBLE : View.GONE);
            }
            else if (id == R.id.cb_publish_media_videos) {
                uploadVideos = b;

                rootView.findViewById(R.id.cb_publish_media_video_convert).setVisibility(
                        uploadVideos && allowMediaCompression ? View.VISIBLE : View.GONE);
            }
            else if (id == R.id.cb_publish_media_audio) {
                uploadAudio = b;
            }
            else if (id == R.id.cb_publish_media_video_convert) {
                // When checked and a compressed size is known, the label becomes the on-text
                // followed by ": " and compressedSizeStr; otherwise it is the plain on- or
                // off-text.
                String newText = getString(R.string.text_upload_video_convert_on);

                if (b) {
                    if (uploadSizes != null && !TextUtils.isEmpty(uploadSizes.compressedSizeStr)) {
                        newText += ": " + uploadSizes.compressedSizeStr;
                        cb.setText(newText);
                    }
                    else {
                        cb.setText(R.string.text_upload_video_convert_on);
                    }
                }
                else {
                    cb.setText(R.string.text_upload_video_convert_off);
                }

                compressVideos = b;
            }
            else if (id == R.id.cb_publish_media_image_convert) {
                if (b) {
                    cb.setText(R.string.text_upload_image_convert_on);
                }
                else {
                    cb.setText(R.string.text_upload_image_convert_off);
                }

                resizeImages = b;
            }

            // Only media checkboxes reach this point; the privacy and location branches return
            // without touching the totals.
            if (uploadSizes != null) {
                updateMediaTotals();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.AppTheme_Dialog);
    }

    private void fetchMediaSizes() {
        new GetUploadMediaSizesTask(
                getContext(),
                postUid,
                new SimpleTaskCallback() {
                    @Override
                    public void onTaskSuccess(Object result) {
                        // The result is cast to UploadSizesDto with no type check.
                        onSizesLoaded((UploadSizesDto) result);
                    }

                    public void onSizesLoaded(UploadSizesDto uploadSizes) {
                        ConfirmUploadDialogFragment.this.applyUploadSizes(uploadSizes);
                    }
                }
        ).run();
    }

    /**
     * For each media type, a count above zero sets a label showing the count and formatted size
     * and shows the box; a zero count hides the box and its compress box. Each box keeps its
     * checked state even while hidden.
     */
    private void applyUploadSizes(UploadSizesDto uploadSizes) {
        this.uploadSizes = uploadSizes;

        CheckBox imagesCb = rootView.findViewById(R.id.cb_publish_media_images);
        CheckBox videosCb = rootView.findViewById(R.id.cb_publish_media_videos);
        CheckBox audioCb = rootView.findViewById(R.id.cb_publish_media_audio);
        CheckBox resizeVideoCb = rootView.findViewById(R.id.cb_publish_media_video_convert);
        CheckBox resizeImagesCb = rootView.findViewById(R.id.cb_publish_media_image_convert);

        // image
        if (uploadSizes.imageCount > 0) {
            imagesCb.setText(getString(R.string.text_upload_media_include_images,
                    uploadSizes.imageCount,
                    uploadSizes.imageSizeStr));
            imagesCb.setVisibility(View.VISIBLE);

            resizeImagesCb.setVisibility(allowMediaCompression ? View.VISIBLE : View.GONE);
        }
        else {
            imagesCb.setVisibility(View.GONE);

            resizeImagesCb.setVisibility(View.GONE);
        }

        // video
        if (uploadSizes.videoCount > 0) {
            videosCb.setText(getString(R.string.text_upload_media_include_videos,
                    uploadSizes.videoCount,
                    uploadSizes.videoSizeStr));

            if (!TextUtils.isEmpty(uploadSizes.compressedSizeStr)) {
                // Appends to whatever label the box shows at this moment rather than rebuilding it
                // from the string resource.
                resizeVideoCb.setText(resizeVideoCb.getText() + ": " + uploadSizes.compressedSizeStr);
            }

            videosCb.setVisibility(View.VISIBLE);

            resizeVideoCb.setVisibility(allowMediaCompression ? View.VISIBLE : View.GONE);
        }
        else {
            videosCb.setVisibility(View.GONE);

            resizeVideoCb.setVisibility(View.GONE);
        }

        // audio
        if (uploadSizes.audioCount > 0) {
            audioCb.setText(getString(R.string.text_upload_media_include_audio,
                    uploadSizes.audioCount,
                    uploadSizes.audioSizeStr));
            audioCb.setVisibility(View.VISIBLE);
        }
        else {
            audioCb.setVisibility(View.GONE);
        }

        if (this.uploadSizes != null) {
            updateMediaTotals();
        }
    }

    /**
     * Adds up the bytes to upload from the checkboxes' current checked states, not from the
     * fields. For example, with images checked, resize checked, compression allowed, imageCompress
     * 1,000,000, videos unchecked, and audio checked with audioSize 200,000, the total is
     * 1,200,000, which StringUtil.getBytesString then formats.
     */
    private void updateMediaTotals() {
        CheckBox imagesCb = rootView.findViewById(R.id.cb_publish_media_images);
        CheckBox videosCb = rootView.findViewById(R.id.cb_publish_media_videos);
        CheckBox audioCb = rootView.findViewById(R.id.cb_publish_media_audio);
        CheckBox resizeImagesCb = rootView.findViewById(R.id.cb_publish_media_image_convert);
        CheckBox resizeVideoCb = rootView.findViewById(R.id.cb_publish_media_video_convert);

        long totalBytes = 0;

        if (imagesCb.isChecked()) {
            // The compressed size is used only when compression is allowed and the resize box is
            // checked; otherwise the original size counts.
            if (allowMediaCompression && resizeImagesCb.isChecked()) {
                totalBytes += uploadSizes.imageCompress;
            }
            else {
                totalBytes += uploadSizes.imageSize;
            }
        }

        if (videosCb.isChecked()) {
            if (allowMediaCompression && resizeVideoCb.isChecked()) {
                totalBytes += uploadSizes.videoCompress;
            }
            else {
                totalBytes += uploadSizes.videoSize;
            }
        }

        if (audioCb.isChecked()) {
            totalBytes += uploadSizes.audioSize;
        }

        TextView totalsText = rootView.findViewById(R.id.tv_publish_media_totals);
        totalsText.setText(getString(R.string.text_upload_media_included_totals,
                StringUtil.getBytesString(totalBytes)));
        totalsText.setVisibility(View.VISIBLE);

        // When media upload is supported, the progress view is hidden only here, after the first
        // totals are shown.
        progressView.setVisibility(View.GONE);
    }

    private void startUploadJob() {
        TaskConfig config = new TaskConfig();
        config.postUid = postUid;
        config.uploadImages = uploadImages;
        config.uploadVideos = uploadVideos;
        config.uploadAudio = uploadAudio;
        config.autoLocation = autoLocation;
        config.statusPrivate = statusPrivate;
        // A compress or resize choice reaches the job only when compression was allowed for this
        // dialog.
        config.compressVideos = allowMediaCompression && compressVideos;
        config.resizeImages = allowMediaCompression && resizeImages;

        JobUtil.notifyPrepareJobStart(
                getContext(),
                config
        );
    }

}
