/*
 * Publishes one locally stored post to a WordPress site and attaches its media and metadata, with
 * exec driving every step in a fixed order. A post stub is created or updated first so that
 * post.id exists, because every meta call, media record and thumbnail lookup is keyed on it.
 * Images go straight to WordPress as media items. Audio and videos are queued as S3 uploads, sent
 * by processAwsUploads with this class as the progress listener, and referenced in post meta by
 * CDN URLs. The post field, the legacy body builder and the transfer counters are shared state
 * that these steps update in turn, and the local database mirrors each remote id so a later run
 * can update rather than duplicate.
 */
package com.weltanix.core.data.service.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.DeviceUtil;
import com.symeria.athena.utils.LogUtils;
import com.symeria.athena.utils.MediaUtil;
import com.symeria.athena.utils.StringUtil;
import com.amazonaws.AmazonClientException;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.services.s3.model.CompleteMultipartUploadRequest;
import com.amazonaws.services.s3.model.CompleteMultipartUploadResult;
import com.amazonaws.services.s3.model.InitiateMultipartUploadRequest;
import com.amazonaws.services.s3.model.InitiateMultipartUploadResult;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PartETag;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.amazonaws.services.s3.model.UploadPartRequest;
import com.amazonaws.services.s3.model.UploadPartResult;
import com.amazonaws.services.s3.util.Mimetypes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.weltanix.core.R;
import com.weltanix.core.data.blogs.SitePreferences;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.room.entities.MetadataEntity;
import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.data.room.entities.UploadAwsEntity;
import com.weltanix.core.data.server.MojoStuffs;
import com.weltanix.core.data.server.wordpress.WpDataUtils;
import com.weltanix.core.data.server.wordpress.WpPreferences;
import com.weltanix.core.data.server.wordpress.dto.WpMedia;
import com.weltanix.core.data.server.wordpress.dto.WpMetadata;
import com.weltanix.core.data.server.wordpress.dto.WpPost;
import com.weltanix.core.data.server.wordpress.dto.WpTaxonomy;
import com.weltanix.core.preferences.MojoAwsPreferences;
import com.weltanix.core.util.MojoConfig;
import com.weltanix.core.videos.compression.EncodingType;
import com.weltanix.core.videos.compression.VideoConfig;
import com.weltanix.core.videos.compression.VideoConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * Adds the WordPress steps to the base upload task and receives S3 progress events itself, which
 * is why the transfer counters are fields rather than locals.
 */
public class WpUploadTask extends BaseUploadTask implements ProgressListener {

    /**
     * Encoding used by transcodeVideos; its height also forms the suffix of the variant file path,
     * while the variant type stored and looked up stays the literal "720p" whatever this constant
     * is set to.
     */
    private static final EncodingType VIDEO_VARIANT_ENCODING = EncodingType.WIDE_720p;

    /**
     * Working copy of the post. It starts from the local row in showNotification and is replaced
     * by the server's response body after each successful uploadPost, so later steps read the id,
     * link and dates the site assigned.
     */
    private WpPost post;

    /**
     * Transfer state read by progressChanged: multipart picks the message format, totalBytes is
     * the whole file's length, bytesTransferred is the running sum of reported deltas, and the
     * part index and count label multipart progress.
     */
    private boolean multipart;
    private long totalBytes;
    private long bytesTransferred;
    private int currentPartIndex;
    private int partCount;

    /**
     * When the boolean resource is set, content is rebuilt in bodyBuilder: the original text
     * wrapped in a paragraph, then gallery, audio and video shortcodes appended by the upload
     * steps. The result replaces content.raw just before the final post update.
     */
    private boolean legacyUploadBody = false;
    private StringBuilder bodyBuilder = new StringBuilder();

    /**
     * The legacy body switch is read from resources once, at construction.
     */
    public WpUploadTask(Context context, TaskConfig taskConfig, BaseTaskCallback<TaskResult> callback) {
        super(context, taskConfig, callback);
        this.legacyUploadBody = context.getResources().getBoolean(R.bool.mojo_legacy_upload_body);
    }

    /**
     * Runs the whole publish sequence. Each stage after the stub checks isCancelRequested and
     * returns the cancelled result at once, leaving whatever was already uploaded in place. Only a
     * failure of the first post upload ends the task with an error result. Later failures are
     * recorded through addError or addWarning and the run continues, so the outcome depends on
     * whether the errors and warnings lists are non-null at the end.
     */
    @Override
    protected TaskResult exec() throws Exception {
        // create basic post and notification
        post = showNotification();
        createNotification(postUid, post.title.raw);

        updateTaskAndInfo("Creating new post...", "Loading post information");

        // Opens the legacy body with the existing text only when there is some; an empty body
        // starts with no paragraph.
        if (legacyUploadBody) {
            if (post.content != null && !TextUtils.isEmpty(post.content.raw)) {
                bodyBuilder.append("<p>")
                        .append(post.content.raw)
                        .append("</p>");
            }
        }

        // if user is freelance, add the default freelance category to his list
        if (SitePreferences.get().isFreelanceUser(context)) {
            // Freelance posts keep their chosen categories and gain the default freelance category
            // id taken from resources.
            if (post.categories == null) {
                post.categories = new ArrayList<>();
            }
            post.categories.add((long) context.getResources().getInteger(R.integer.mojo_default_freelance_category));

        } else if (!MojoConfig.enablePostSections(context)) {
            // With post sections disabled, registerCancelReceiver looks up the configured UGC
            // category by slug and, if found, makes it the only category; a failed lookup leaves
            // the categories unchanged.
            onUploadMessage("download_sections", "Downloading UGC section info...");
            registerCancelReceiver();
        }

        // check if this post should be private or not
        if (statusPrivate || MojoConfig.uploadPostPrivate(context)) {
            // The remote status is decided before the stub goes up, so even the first upload is
            // already private or published.
            post.status = "private";
        } else {
            post.status = "publish";
        }

        if (isCancelRequested()) {
            return buildCancelledResult();
        }

        // do the initial post upload so we have a valid post id
        updateTaskInfo("Uploading post stub");
        // The stub must exist before anything else, since meta, media and thumbnails are all
        // attached by post.id. If it fails, the local row is marked upload_error and the task ends
        // without touching any media.
        try {
            onUploadMessage("upload_post", "Doing initial post uploading...");
            uploadPost();
        } catch (Exception e) {
            addError("upload_post", "Exception while trying to upload post", e);
            getMojoDatabase().postDao().updateStatus(blogId, authorId, postUid,
                    "upload_error");
            return TaskResult.onError(postUid, "upload_post",
                    "Error while uploading post", e);
        }

        if (isCancelRequested()) {
            return buildCancelledResult();
        }

        try {
            // Records which app build sent the post, as packagename-android-versioncode; a failure
            // here is only recorded as an error and the upload goes on.
            uploadMeta("mojo_version", context.getPackageName() +
                    "-android-" + DeviceUtil.getAppVersionCode(context));
        } catch (Exception e) {
            addError("upload_meta",
                    "Unable to upload meta mojo_version", e);
        }

        if (isCancelRequested()) {
            return buildCancelledResult();
        }

        updateTaskInfo("Setting expected media counts");

        // set counts for expected media (so if it fails, we know what was supposed to be uploaded)
        int imageCount = getMediaCount("image");
        int videoCount = getMediaCount("video");
        int audioCount = getMediaCount("audio");

        // Each expected count is written before the media themselves, so a run that stops part way
        // still shows how many were meant to arrive. When a type has no items or its upload is
        // switched off, its count, gallery and expected keys are deleted instead, which clears
        // values left by an earlier run. Example: 3 images with uploadImages on writes
        // az_images_expected=3, while 0 videos removes az_videos, az_videos_expected and
        // az_gallery_videos.
        if (imageCount > 0 && uploadImages) {
            try {
                uploadMeta("az_images_expected", "" + imageCount);
            } catch (Exception e) {
                addError("upload_meta",
                        "Unable to upload meta az_images_expected", e);
            }
        } else {
            deleteMetaForKeys("az_images",
                    "az_images_expected", "az_gallery_images");
        }

        if (isCancelRequested()) {
            return buildCancelledResult();
        }

        if (videoCount > 0 && uploadVideos) {
            try {
                uploadMeta("az_videos_expected", "" + videoCount);
            } catch (Exception e) {
                addError("upload_meta",
                        "Unable to upload meta az_videos_expected", e);
            }
        } else {
            deleteMetaForKeys("az_videos",
                    "az_videos_expected", "az_gallery_videos");
        }

        if (isCancelRequested()) {
            return buildCancelledResult();
        }

        if (audioCount > 0 && uploadAudio) {
            try {
                uploadMeta("az_audio_expected", "" + audioCount);
            } catch (Exception e) {
                addError("upload_meta",
                        "Unable to upload meta az_audio_expected", e);
            }
        } else {
            deleteMetaForKeys("az_audio",
                    "az_audio_expected", "az_gallery_audio");
        }

        if (isCancelRequested()) {
            return buildCancelledResult();
        }

        // upload all images
        if (imageCount > 0 && uploadImages) {
            updateTaskAndInfo("Preparing upload of images...", "Image count: " + imageCount);
            onUploadMessage("upload_images", "Uploading images ; size=" + imageCount);
            uploadImages();
        } else {
            // With no image upload no image can be featured; -1 marks the slot as empty so the
            // video step can fill it with a thumbnail.
            post.featured_media = -1L;
        }

        if (isCancelRequested()) {
            return buildCancelledResult();
        }

        // upload all audio
        if (audioCount > 0 && uploadAudio) {
            updateTaskAndInfo("Preparing upload of audio...", "Audio count: " + audioCount);
            onUploadMessage("upload_audio", "Uploading audio ; size=" + audioCount);
            uploadAudio();
        }

        if (isCancelRequested()) {
            return buildCancelledResult();
        }

        // upload videos and set video featured thumbnail
        if (videoCount > 0 && uploadVideos) {
            updateTaskAndInfo("Preparing upload of videos...", "Video count: " + videoCount);
            onUploadMessage("upload_videos", "Uploading videos ; size=" + videoCount);
            uploadVideos();

            // Only an empty featured slot is filled, so a featured id produced by the images skips
            // the video thumbnail. If images ran but none succeeded, featured_media keeps the
            // value returned with the post, and the thumbnail step runs only when that value is
            // -1.
            if (post.featured_media == -1L)
                uploadVideoThumbnail();
        }

        if (isCancelRequested()) {
            return buildCancelledResult();
        }

        // upload location meta data
        onUploadMessage("upload_location", "Adding location...");
        // Runs after the media so the location meta is the last content meta written before the
        // final post update.
        uploadLocationMeta();

        if (isCancelRequested()) {
            return buildCancelledResult();
        }

        updateTaskAndInfo("Finishing post creation...", "Updating post content");

        // finalize post upload by "updating" post
        if (legacyUploadBody) {
            post.content.raw = bodyBuilder.toString();
        }

        // This second uploadPost takes the update path because post.id was set from the stub's
        // response. It sends the featured media, the gallery format chosen for several images and,
        // in legacy mode, the rebuilt body. A failure is recorded but does not stop the run.
        try {
            uploadPost();
        } catch (Exception e) {
            addError("upload_post",
                    "Error while doing final post update call", e);
        }

        if (isCancelRequested()) {
            return buildCancelledResult();
        }

        // clean up
        updateTaskAndInfo("Finishing post creation...", "Cleaning up old post data");
        // The sweep runs before the error and warning meta are written below, so those two keys
        // are not removed by it in this run.
        removeStaleMeta();


        updateTaskInfo("Setting post upload status");
        String postStatus;
        // A non-null errors list is taken to mean at least one error was recorded during the run;
        // the local status then becomes upload_with_error instead of the remote status.
        if (errors != null) {
            postStatus = "upload_with_error";
        } else {
            if (statusPrivate || MojoConfig.uploadPostPrivate(context)) {
                postStatus = "private";
            } else {
                postStatus = "publish";
            }
        }

        // save the updated post data
        getMojoDatabase().postDao().updateStatus(blogId, authorId, postUid, postStatus);
        // set updated flag as false again for this post.
        setUpdatedFlag(postUid, false);

        // last but not least: check if warnings/errors occurred and notify accordingly
        updateTaskInfo("Checking for upload errors");
        // Warnings are either cleared from the site when none were recorded or uploaded as
        // upload_warnings meta. Errors get the same treatment below, where uploadMedia clears and
        // prepareUpload writes the upload_errors key.
        if (warnings == null) {
            onUploadComplete();
        } else {
            finishUpload();
        }

        if (errors == null) {
            finishNotification("Post upload has been completed", "Finished successfully",
                    postUid, post.title.raw, post.link);
            uploadMedia();
            return TaskResult.onSuccess(postUid);
        } else {
            finishNotification("Post upload has been completed", "Finished with errors",
                    postUid, post.title.raw, post.link);
            prepareUpload();
            return TaskResult.onUploadedWithErrors(postUid, errors);
        }
    }

    /**
     * Builds the outgoing WpPost from the stored post row and shows no notification itself. An
     * empty title becomes Draft- plus the local uid (uid 42 gives Draft-42), and empty content
     * becomes an empty string. The id carries the stored external id, which uploadPost compares
     * with -1 to choose between create and update.
     */
    private WpPost showNotification() {
        PostEntity postEntity = getPost();

        WpPost mojoPost = new WpPost();
        mojoPost.id = postEntity.extId;
        mojoPost.author = authorId;
        mojoPost.title.raw = TextUtils.isEmpty(postEntity.title) ?
                "Draft-" + postEntity.uid : postEntity.title;
        mojoPost.content.raw = TextUtils.isEmpty(postEntity.content) ? "" : postEntity.content;
        mojoPost.categories = WpDataUtils.makeCategoryIdList(postEntity.categories);
        mojoPost.featured_media = postEntity.featuredMedia;
        mojoPost.format = "standard";
        return mojoPost;
    }

    /**
     * Get count of how many of given media type should be uploaded for the post.
     */
    private int getMediaCount(String type) {
        return getMojoDatabase().postMediaDao()
                .getCountForPostMediaType(blogId, postUid, type);
    }

    /**
     * Fetches the UGC category for the configured slug and makes it the post's only category. The
     * first taxonomy in a successful, non-empty response wins. An IOException is recorded as a
     * download_sections error, and when no id is found (categoryId stays -1) the existing
     * categories are left as they were.
     */
    private void registerCancelReceiver() {
        long categoryId = -1;

        String slug = MojoConfig.defaultUgcCategory(context);
        try {
            Response<List<WpTaxonomy>> response = getClientRetrofit()
                    .getCategoryForSlug(slug).execute();

            if (response.isSuccessful() && response.body().size() > 0) {
                categoryId = response.body().get(0).id;
            }

        } catch (IOException e) {
            e.printStackTrace();
            addError("download_sections",
                    "Unable to download and get UGC section", e);
        }

        if (categoryId != -1) {
            if (post.categories == null) {
                post.categories = new ArrayList<>();
            } else {
                post.categories.clear();
            }
            post.categories.add(categoryId);
        }
    }

    /**
     * Creates the post when its id is -1 and updates it otherwise. Freelance posts get a random
     * 64-character hex slug on creation only. On success the response replaces the post field, and
     * its id, GMT dates, link and featured media are written to the local row. On failure the
     * error body, or the status message when there is none, plus the HTTP code, for example
     * "Forbidden (403)", is thrown for the caller to record.
     */
    private void uploadPost() throws Exception {
        Response<WpPost> response;
        if (post.id != -1) {
            response = getClientRetrofit().updatePost(post).execute();
        } else {
            if (SitePreferences.get().isFreelanceUser(context)) {
                post.slug = StringUtil.randomHexString(64);
            }
            response = getClientRetrofit().createPost(post).execute();
        }

        if (response.isSuccessful()) {
            post = response.body();
            long dateCreated = WpDataUtils.convertWpDateToLong(post.date_gmt);
            long dateModified = WpDataUtils.convertWpDateToLong(post.modified_gmt);
            getMojoDatabase().postDao().updatePostData(blogId, authorId, postUid,
                    post.id, dateCreated, dateModified, post.link, post.featured_media);

        } else {
            String body = response.errorBody() != null ? response.errorBody().string() : response.message();
            body += " (" + response.code() + ")";

            throw new Exception(body);
        }
    }

    /**
     * Writes one meta key to the site, creating or updating it depending on the stored external
     * id. When the DAO returns 0 for the key, a local row is inserted and the meta is created
     * remotely. For -1 the meta is also created remotely, but no local row is inserted. Any other
     * value is sent as the id of an update. Afterwards the id from the response body is stored for
     * the key, so the next call for the same key updates it.
     */
    private void uploadMeta(String key, String value) throws Exception {
        onUploadMessage("upload_meta", "Uploading meta object : " + key);

        WpMetadata wpMeta = new WpMetadata();
        wpMeta.key = key;
        wpMeta.value = value;

        boolean existing = false;
        long extId = getMojoDatabase().metadataDao().getMetadataExtId(blogId, postUid, wpMeta.key);
        if (extId == 0) {
            //create new
            MetadataEntity meta = new MetadataEntity();
            meta.blogId = blogId;
            meta.postUid = postUid;
            meta.key = key;
            meta.value = value;
            getMojoDatabase().metadataDao().insert(meta);

        } else if (extId != -1) {
            existing = true;
            wpMeta.id = extId;
        }

        Response<WpMetadata> response;
        if (existing) {
            response = getClientRetrofit().updatePostMeta(post.id, wpMeta).execute();
        } else {
            response = getClientRetrofit().createPostMeta(post.id, wpMeta).execute();
        }

        // Callers wrap every uploadMeta call in try/catch, so an exception from reading the
        // response lands in their error handling rather than stopping the task.
        wpMeta = response.body();
        getMojoDatabase().metadataDao()
                .setMetadataExtId(blogId, postUid, wpMeta.key, wpMeta.id);
    }

    /**
     * Will delete meta objects according to the local metadata keys. It will also delete the
     * entry k/v entry in the local database.
     */
    private void deleteMetaForKeys(String... keys) {
        List<MetadataEntity> metadataList = getMojoDatabase()
                .metadataDao().getMetadataForPost(blogId, postUid, keys);

        // A remote delete that fails by status is only logged, and the local row is removed
        // anyway. An exception instead skips the local deletion for that key, so the key is found
        // again on a later run.
        for (MetadataEntity metadata : metadataList) {
            try {
                Response<WpMetadata> response = getClientRetrofit()
                        .deletePostMeta(post.id, metadata.extId)
                        .execute();

                if (!response.isSuccessful()) {
                    String body = response.errorBody() != null ? response.errorBody().string() : response.message();
                    body += " (" + response.code() + ")";

                    LogUtils.w("Unable to delete meta object (" + metadata.extId + ") on WP : " + body);
                }

                getMojoDatabase().metadataDao()
                        .deleteMetadataForPost(blogId, postUid, metadata.key);

            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Sends each image to WordPress as a media item, either updating an earlier upload or creating
     * a new one, and collects the ids that succeeded. Those ids become the az_gallery_images list,
     * the az_images count and, in legacy mode, a gallery shortcode. The first id is made featured,
     * and more than one id switches the post format to gallery. An exception for one image is
     * recorded and the loop moves on to the next.
     */
    private void uploadImages() {
        // first find all media that need to be uploaded and the count
        List<PostMediaEntity> mediaList = getMojoDatabase().postMediaDao()
                .getAllForPostWithType(blogId, postUid, "image");

        // With resizing on, the uris in the list may now point to the resize_1000 variants instead
        // of the originals.
        if (resizeImages) {
            mediaList = resizeImages(mediaList);
        }

        List<Long> mediaIds = new ArrayList<>();

        for (int i = 0; i < mediaList.size(); i++) {
            PostMediaEntity postMedia = mediaList.get(i);

            try {
                File media = new File(postMedia.uri);
                updateTaskAndInfo("Uploading image " + (i + 1) + " of " +
                        mediaList.size(), media.getName());

                if (!media.exists()) {
                    throw new IllegalStateException("File for media does not exist :" + media.getPath());
                }

                // first check if already uploaded by checking db for an assigned ID (if the
                // media corresponding to this postMedia has already been assigned an external ID
                // then it has already been uploaded)
                long id = getMojoDatabase().postMediaDao().getExtMediaId(postMedia.uid);
                // check if saved media would be resized (if it should and is not, don't use it and
                // if it should not and is, don't use it)
                if (!TextUtils.isEmpty(postMedia.slug) &&
                        ((resizeImages && !postMedia.slug.contains("resize_1000")) ||
                                (!resizeImages && postMedia.slug.contains("resize_1000")))) {
                    // Example: an item earlier sent as a resized copy has a slug containing
                    // resize_1000; if resizing is now off, the earlier remote item is ignored and
                    // the full file is uploaded again as a new media item. An empty slug keeps
                    // whatever id the DAO returned.
                    id = -1;
                }

                WpMedia mediaStub = new WpMedia();
                mediaStub.title.raw = media.getName();
                mediaStub.media_type = postMedia.type;
                mediaStub.caption.raw = postMedia.caption;
                mediaStub.post = post.id;

                Response<WpMedia> response;
                // -1 is the value this method treats as not yet uploaded. Any other id is updated
                // in place with the current title and caption instead of uploading the file again.
                if (id != -1) {
                    mediaStub.id = id;
                    response = getClientRetrofit().updateMedia(mediaStub, id).execute();
                } else {
                    // otherwise upload the file directly to WP
                    response = getClientRetrofit().createMedia(mediaStub, media).execute();
                }

                // The uploaded and error states are the same values used for AWS uploads.
                int status;
                // Only successful responses add to mediaIds, so the gallery, the count and the
                // featured image reflect this run's successes, while the status written to the
                // post media row records either outcome.
                if (response.isSuccessful()) {
                    mediaStub = response.body();
                    mediaIds.add(mediaStub.id);
                    status = MojoStuffs.MEDIA_STATE_UPLOADED;
                } else {
                    String body = response.errorBody() != null ? response.errorBody().string() : response.message();
                    body += " (" + response.code() + ")";

                    LogUtils.w("Unable to upload media item (uid=" + postMedia.uid + ") : " + body);
                    status = MojoStuffs.MEDIA_STATE_ERROR;
                }
                getMojoDatabase().postMediaDao().updateMediaOnUpload(
                        postMedia.uid, mediaStub.id, mediaStub.source_url, status);

            } catch (Exception e) {
                addError("image_upload",
                        "Error uploading image " + (i + 1) + " of " + mediaList.size(), e);
            }
        }

        updateTaskAndInfo("Adding uploaded images to post...", "Image count: " + mediaIds.size());
        try {
            uploadMeta("az_gallery_images",
                    MojoStuffs.makeCommaSeparatedList(mediaIds));
        } catch (Exception e) {
            addError("upload_meta",
                    "Unable to upload meta az_gallery_images", e);
        }

        try {
            uploadMeta("az_images", "" + mediaIds.size());
        } catch (Exception e) {
            addError("upload_meta",
                    "Unable to upload meta az_images", e);
        }

        if (legacyUploadBody) {
            bodyBuilder.append("<p>[gallery ids=\"")
                    .append(MojoStuffs.makeCommaSeparatedList(mediaIds))
                    .append("\"]</p>");
        }

        // Zero successful images is only a warning, and featured_media then keeps its earlier
        // value. Example: ids [11, 12] set the format to gallery and feature 11, while a single id
        // [11] keeps the standard format.
        if (mediaIds.size() == 0) {
            addWarning("image_upload",
                    "Media ids size is 0 after image upload");
        } else {
            if (mediaIds.size() > 1) {
                post.format = "gallery";
            }

            post.featured_media = mediaIds.get(0);
        }
    }

    /**
     * Resizes images with a side of at least 1000 pixels for upload. This should be called from
     * within the {@link #uploadImages()} method.
     */
    private List<PostMediaEntity> resizeImages(List<PostMediaEntity> input) {
        // Returns a list of the same length and order as the input, with each uri pointing either
        // at a resize_1000 variant or at the original file. A variant already stored for the media
        // uid is reused without decoding. Images under 1000 pixels on both sides, and items whose
        // resize fails, keep the original uri; a failure is recorded as image_resize.
        List<PostMediaEntity> resizedImages = new ArrayList<>();

        File resizedFile;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The media store switch preference becomes the new variant's visibility: 1 when on, 0
        // when off.
        int visibility = prefs
                .getBoolean(context.getString(R.string.pref_key_switch_media_store), false)
                ? 1 : 0;

        for (PostMediaEntity mediaItem : input) {

            // check if resized variant already exists; if it does use that and skip the processing
            MediaEntity resizedImage = getMojoDatabase().mediaDao()
                    .getVariantForParentUid("resize_1000", mediaItem.mediaUid);

            if (resizedImage != null) {
                mediaItem.uri = resizedImage.uri;
                resizedImages.add(mediaItem);
                continue;
            }

            FileOutputStream out = null;

            try {
                // The orientation tag is read from the original and copied onto the resized JPEG
                // later, because a bitmap written with compress carries no EXIF data.
                ExifInterface exif = new ExifInterface(mediaItem.uri);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);

                // A bounds-only decode reads the dimensions without allocating pixels.
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mediaItem.uri, o);

                // The sample size is the shorter side divided by 1000 with integer division.
                // Example: 4000x3000 gives 3000/1000 = 3, which the decoder applies as a
                // power-of-two factor of 2, giving about 2000x1500; 1200x1800 gives 1, so that
                // image is only re-encoded. A shorter side under 1000, as in 1200x800, gives 0,
                // which the decoder treats as no subsampling.
                if (o.outWidth >= 1000 || o.outHeight >= 1000) {
                    if (o.outWidth < o.outHeight) {
                        o.inSampleSize = o.outWidth / 1000;
                    } else {
                        o.inSampleSize = o.outHeight / 1000;
                    }

                } else {
                    LogUtils.d("Original image size is " + o.outWidth + "x" + o.outHeight +
                            "; skipping resize");
                    resizedImages.add(mediaItem);
                    continue;
                }

                o.inJustDecodeBounds = false;
                Bitmap bm = BitmapFactory.decodeFile(mediaItem.uri, o);

                // MediaUtil supplies the path for the resize_1000 variant. JPEG quality 100 keeps
                // the loss from re-encoding small, and a false result from compress becomes an
                // IOException so the item falls back to its original.
                resizedFile = MediaUtil.getImageVariantFile(context, mediaItem.uri,
                        "resize_1000");
                try {
                    out = new FileOutputStream(resizedFile);
                    if (!bm.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        throw new IOException("Unable to write resized image");
                    }
                } catch (Exception e) {
                    throw e;
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }

                ExifInterface exi = new ExifInterface(resizedFile.getPath());
                exi.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
                exi.saveAttributes();

                // Registering the variant under the parent media uid lets the lookup at the top of
                // the loop reuse it in later runs instead of resizing again.
                resizedImage = new MediaEntity();
                resizedImage.isVariant = true;
                resizedImage.parentUid = mediaItem.mediaUid;
                resizedImage.variantType = "resize_1000";
                resizedImage.type = "image";
                resizedImage.uri = resizedFile.getPath();
                resizedImage.size = resizedFile.length();
                resizedImage.date = resizedFile.lastModified();
                resizedImage.visibility = visibility;

                getMojoDatabase().mediaDao().insert(resizedImage);

                // The post media object is changed in memory only; uploadImages sends this uri,
                // but no post media row is rewritten here.
                mediaItem.uri = resizedFile.getPath();
                resizedImages.add(mediaItem);

            } catch (Exception e) {
                addError("image_resize", "Error while getting resized image", e);
                resizedImages.add(mediaItem);
            }
        }

        return resizedImages;
    }

    /**
     * This will take all audio for the post and upload them to the AWS assets bucket.
     */
    private void uploadAudio() {
        // first find all media that need to be uploaded and the count and start count
        List<PostMediaEntity> mediaList = getMojoDatabase().postMediaDao()
                .getAllForPostWithType(blogId, postUid, "audio");

        // Audio goes to the assets bucket. If uploadMediaToAws throws, the list stays empty and no
        // audio meta or shortcodes are written.
        List<String> audioUrls = new ArrayList<>();
        try {
            audioUrls = uploadMediaToAws(MojoAwsPreferences.get().getBucketAssets(context),
                    mediaList, "audio");
        } catch (Exception e) {
            addError("aws_upload",
                    "Unknown error on S3 upload", e);
        }

        if (audioUrls.size() > 0) {
            updateTaskAndInfo("Adding uploaded audio to post...",
                    "Audio count: " + audioUrls.size());

            try {
                uploadMeta("az_gallery_audio", MojoStuffs.makeCommaSeparatedList(audioUrls));
            } catch (Exception e) {
                addError("upload_meta",
                        "Unable to upload meta az_gallery_audio", e);
            }

            try {
                uploadMeta("az_audio", "" + audioUrls.size());
            } catch (Exception e) {
                addError("upload_meta",
                        "Unable to upload meta az_audio", e);
            }

            // Each URL gets its own paragraph with a baobab_audio shortcode in the legacy body, in
            // the order the DAO returned them.
            if (legacyUploadBody) {
                for (String audio : audioUrls) {
                    bodyBuilder.append("<p>");
                    bodyBuilder.append("[baobab_audio url=").append(audio).append("]</p>");
                }
            }
        }
    }

    /**
     * Will upload videos to the AWS transcode bucket.
     */
    private void uploadVideos() {
        // first find all media that need to be uploaded and the count
        List<PostMediaEntity> mediaList = getMojoDatabase().postMediaDao()
                .getAllForPostWithType(blogId, postUid, "video");

        // Compression switches each item's uri to a 720p variant when one exists or can be made;
        // items for which this fails are uploaded from their originals.
        if (compressVideos) {
            mediaList = transcodeVideos(mediaList);
        }

        List<String> videoUrls = new ArrayList<>();
        try {
            // Videos go to the transcode bucket. Otherwise the flow matches uploadAudio, writing
            // az_gallery_videos and az_videos only when at least one URL comes back.
            videoUrls = uploadMediaToAws(MojoAwsPreferences.get().getBucketTranscode(context),
                    mediaList, "video");
        } catch (Exception e) {
            addError("aws_upload",
                    "Unknown error on S3 upload", e);
        }

        if (videoUrls.size() > 0) {
            updateTaskAndInfo("Adding uploaded videos to post...", "Video count: " + videoUrls.size());

            try {
                uploadMeta("az_gallery_videos", MojoStuffs.makeCommaSeparatedList(videoUrls));
            } catch (Exception e) {
                addError("upload_meta",
                        "Unable to upload meta az_gallery_videos", e);
            }

            try {
                uploadMeta("az_videos", "" + videoUrls.size());
            } catch (Exception e) {
                addError("upload_meta",
                        "Unable to upload meta az_videos", e);
            }

            if (legacyUploadBody) {
                for (String video : videoUrls) {
                    bodyBuilder.append("<p>");
                    bodyBuilder.append("[baobab_video url=").append(video).append("]</p>");
                }
            }
        }
    }

    /**
     * Returns one entry per input, in order, with the uri switched to a 720p variant when
     * possible. A stored variant for the media uid is reused. Otherwise VideoConverter writes a
     * new file, which is registered as a variant along with a mini thumbnail in the external
     * cache. A path error or an unsuccessful conversion leaves the original uri in place.
     */
    private List<PostMediaEntity> transcodeVideos(List<PostMediaEntity> input) {
        List<PostMediaEntity> result = new ArrayList<>();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int visibility = prefs
                .getBoolean(context.getString(R.string.pref_key_switch_media_store), false)
                ? 1 : 0;

        for (PostMediaEntity mediaItem : input) {
            // check if variant already exists; if it does use that and skip the processing
            MediaEntity variant = getMojoDatabase().mediaDao()
                    .getVariantForParentUid("720p", mediaItem.mediaUid);

            if (variant != null) {
                mediaItem.uri = variant.uri;
                result.add(mediaItem);
                continue;
            }

            // create file path
            String outPath;
            try {
                outPath = MediaUtil.getVideoVariantFile(context, mediaItem.uri,
                        VIDEO_VARIANT_ENCODING.height + "p").getPath();
            } catch (IOException e) {
                addError("video_compress", "Error while getting variant path", e);
                result.add(mediaItem);
                continue;
            }

            // perform video converting
            VideoConfig config = new VideoConfig(mediaItem.uri, outPath, VIDEO_VARIANT_ENCODING);
            VideoConverter vc = new VideoConverter(config);
            boolean success = vc.startConversion();

            if (success) {
                variant = new MediaEntity();
                variant.isVariant = true;
                variant.parentUid = mediaItem.mediaUid;
                variant.variantType = "720p";
                variant.type = "video";
                variant.uri = outPath;
                variant.visibility = visibility;

                // Size and date are read from the output file; a failure only logs a warning, and
                // the variant is still stored.
                try {
                    File f = new File(outPath);
                    variant.size = f.length();
                    variant.date = f.lastModified();

                } catch (Exception e) {
                    LogUtils.w("Unable to read file for new media!", e);
                }

                try {
                    // also create a preview image here and add it as the "thumbUrl"
                    File dir = new File(context.getExternalCacheDir(), "bitmaps");

                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    // The thumbnail name is THUMB_MINI, then the variant path with every slash
                    // turned into an underscore, then .png, so /a/b.mp4 becomes
                    // THUMB_MINI_a_b.mp4.png. An existing file is not regenerated, and thumbUrl is
                    // set only when a new bitmap was written.
                    String fileName = "THUMB_MINI" + outPath.replace("/", "_") + ".png";
                    File file = new File(dir, fileName);
                    if (!file.exists()) {
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(outPath,
                                MediaStore.Video.Thumbnails.MINI_KIND);

                        if (bitmap != null) {
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(file.getPath());
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                variant.thumbUrl = file.getPath();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    LogUtils.w("Unable to create video preview image", e);
                }

                // The variant row is inserted even when no thumbnail was made, leaving thumbUrl
                // unset in that case.
                getMojoDatabase().mediaDao().insert(variant);

                mediaItem.uri = variant.uri;
                result.add(mediaItem);

            } else {
                result.add(mediaItem);
            }
        }

        return result;
    }

    /**
     * Picks a featured image from the first video's thumbnail for a post with videos but no
     * featured image. It first looks for site media whose slug equals the thumbnail name built
     * from the stored media's uri. Otherwise it makes or reuses a local thumbnail and uploads it
     * as a new image attached to the post. In the end featured_media is set to the id found or to
     * -1, and any exception is recorded as upload_video_thumb.
     */
    private void uploadVideoThumbnail() {
        long thumbId = -1;

        try {
            // first find file related to first video
            long firstMediaUid = getMojoDatabase().postMediaDao()
                    .getMediaUidForFirstItem(blogId, postUid, "video");
            MediaEntity firstMedia = getMojoDatabase().mediaDao().getMedia(firstMediaUid);

            // create expected slug and check if it exists in WP already
            String slug = "THUMB_MINI" + firstMedia.uri.replace("/", "_") + ".png";
            Response<List<WpMedia>> response = getClientRetrofit().getMediaForSlug(slug).execute();
            if (response.isSuccessful() && response.body().size() != 0) {
                thumbId = response.body().get(0).id;

            } else {
                // if the given thumb row does not have a generated thumb yet, try to generate it here
                if (TextUtils.isEmpty(firstMedia.thumbUrl)) {
                    // Only a missing thumbUrl is filled. A returned path whose file was never
                    // written fails the exists check below, and then no upload is made.
                    firstMedia.thumbUrl = getOrCreateThumbnail(firstMediaUid, firstMedia.uri);
                }

                File thumb = new File(firstMedia.thumbUrl);
                if (thumb.exists()) {
                    WpMedia media = new WpMedia();
                    media.title.raw = "Video Preview " + post.id;
                    media.post = post.id;
                    media.type = "image";
                    Response<WpMedia> uploadResponse = getClientRetrofit()
                            .createMedia(media, thumb).execute();
                    if (uploadResponse.isSuccessful()) {
                        thumbId = uploadResponse.body().id;
                    } else {
                        String body = uploadResponse.errorBody() != null ?
                                uploadResponse.errorBody().string() : uploadResponse.message();
                        body += " (" + uploadResponse.code() + ")";
                        LogUtils.w("Unable to set video preview image as featured media : " + body);
                    }
                }
            }

        } catch (Exception e) {
            addError("upload_video_thumb",
                    "Unable to create and upload video thumbnail", e);
        }

        post.featured_media = thumbId;
    }

    /**
     * If a thumb url is saved for the media item then return it's uri, otherwise create the
     * thumbnail image and save it for this media item.
     */
    private String getOrCreateThumbnail(long mediaUid, String mediaUri) {
        String thumbnailPath = getMojoDatabase().mediaDao().getMediaThumbUrl(mediaUid);

        // An empty stored path triggers creation. A frame is pulled with MediaMetadataRetriever
        // and written as a PNG at quality 60, under the THUMB_MINI name, to the bitmaps folder of
        // the external cache. A RuntimeException while reading the frame leaves no bitmap, and the
        // retriever is released in every case.
        if (TextUtils.isEmpty(thumbnailPath)) {
            FileOutputStream out = null;
            File dir = new File(context.getExternalCacheDir(), "bitmaps");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileName = "THUMB_MINI" + mediaUri.replace("/", "_") + ".png";
            File file = new File(dir, fileName);
            if (!file.exists()) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                Bitmap bitmap = null;
                try {
                    mmr.setDataSource(mediaUri);
                    bitmap = mmr.getFrameAtTime(-1);
                } catch (RuntimeException e) {
                    // no frame available; leave the bitmap empty
                } finally {
                    try {
                        mmr.release();
                    } catch (RuntimeException | IOException ignored) {
                    }
                }

                if (bitmap != null) {
                    try {
                        out = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 60, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // save thumbnail path for the media item; only a written PNG is stored, so a later
            // run retries
            if (file.exists()) {
                getMojoDatabase().mediaDao().setMediaThumbUrl(mediaUid, file.getPath());
            }
            // The path is returned even when no file was written, so callers must check that the
            // file exists.
            thumbnailPath = file.getPath();
        }

        return thumbnailPath;
    }

    /**
     * Queues each file for S3 unless an object with the same key and byte length is already there,
     * then runs the queued transfers. It returns the URL list that postMediaDao reports for the
     * type. The key is site/username/file name. An item skipped as already present is marked
     * uploaded at once with its CDN URL. An error while checking the remote object is recorded and
     * the file is queued anyway, since toBeUploaded stays true.
     */
    private List<String> uploadMediaToAws(String bucket, List<PostMediaEntity> mediaList,
                                          String type) {
        String key = MojoAwsPreferences.get().getMojoSite(context);

        for (int i = 0; i < mediaList.size(); i++) {
            PostMediaEntity mediaEntity = mediaList.get(i);
            File mediaFile = new File(mediaEntity.uri);
            String fileName = mediaFile.getName();

            updateTaskAndInfo("Preparing " + type + " media for uploading : " + (i + 1) + " of " +
                    mediaList.size(), fileName);

            String fullKey = key + "/" + WpPreferences.get().getWordPressUsername(context) +
                    "/" + fileName;
            // Characters outside the character class are replaced with underscores, and this one
            // key is used for both the existence check and the upload.
            fullKey = fullKey.replaceAll("[^[a-z][A-Z][0-9][./]]", "_");
            boolean toBeUploaded = true;
            try {
                if (getS3Client().doesObjectExist(bucket, fullKey)) {
                    ObjectMetadata metaData = getS3Client().getObjectMetadata(bucket, fullKey);
                    // Equal length is the only test for an existing object; contents are not
                    // compared. Example: a local file of 5242880 bytes against an object of
                    // 5242880 bytes is skipped.
                    if (metaData.getContentLength() == mediaFile.length()) {
                        toBeUploaded = false;
                    }
                    onUploadMessage("aws_upload_prepare",
                            "Content size on S3=" + metaData.getContentLength() +
                                    "; local size=" + mediaFile.length() + "; uploading=" + toBeUploaded);
                }

            } catch (Exception e) {
                addError("aws_upload_prepare", "Error while checking file status "
                        + "and size on S3 (" + MojoAwsPreferences.get().getKey(context) + ")", e);
            }

            if (toBeUploaded) {
                AwsUploadHelper.createUploadTask(getMojoDatabase(), blogId,
                        postUid, mediaEntity.uid, bucket, fullKey, mediaFile);
            } else {
                updateTaskInfo("Skipping item; already uploaded");
                String url = "https://" + SitePreferences.get().getCdnHost(context) + "/" + fullKey;
                getMojoDatabase().postMediaDao().updateMediaOnUpload(mediaEntity.uid, -1, url,
                        MojoStuffs.MEDIA_STATE_UPLOADED);
            }
        }

        // start actual uploading of media
        processAwsUploads(type);

        // The result comes from the database rather than from this loop, so it covers what the DAO
        // query selects, including items uploaded or skipped in this call and in earlier runs.
        return getMojoDatabase().postMediaDao()
                .getMediaSlugsForPost(blogId, postUid, type, 1);
    }

    /**
     * Works through every upload entry the database returns for this post, whatever its media
     * type, choosing a multipart or single transfer per entry. bytesTransferred is reset at the
     * start of each entry, and multipart is set before the transfer so progressChanged formats its
     * message for the right kind.
     */
    private void processAwsUploads(String type) {
        List<UploadAwsEntity> awsUploads = getMojoDatabase()
                .uploadAwsDao().getUploadsForPost(blogId, postUid);

        for (int i = 0; i < awsUploads.size(); i++) {
            this.bytesTransferred = 0L;
            UploadAwsEntity uploadAwsEntity = awsUploads.get(i);
            updateTaskAndInfo("Uploading " + type + " : " + (i + 1) + " of " +
                    awsUploads.size(), uploadAwsEntity.key);
            this.multipart = uploadAwsEntity.isMultipart;

            if (uploadAwsEntity.isMultipart) {
                uploadMultipart(uploadAwsEntity);
            } else {
                uploadSingleFile(uploadAwsEntity);
            }
        }
    }

    private void uploadSingleFile(UploadAwsEntity uploadAwsEntity) {
        File mediaFile = new File(uploadAwsEntity.file);
        totalBytes = mediaFile.length();

        PutObjectRequest putRequest =
                new PutObjectRequest(uploadAwsEntity.bucketName, uploadAwsEntity.key, mediaFile);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentLength(mediaFile.length());
        metadata.setContentType(Mimetypes.getInstance().getMimetype(mediaFile));
        putRequest.setMetadata(metadata);
        putRequest.setGeneralProgressListener(this);

        try {
            PutObjectResult result = getS3Client().putObject(putRequest);
            getMojoDatabase().uploadAwsDao().updateEtag(uploadAwsEntity.uid, result.getETag());
            getMojoDatabase().uploadAwsDao().updateState(uploadAwsEntity.uid,
                    TransferState.COMPLETED.toString());
            String url = "https://" + SitePreferences.get().getCdnHost(context) +
                    "/" + uploadAwsEntity.key;
            long postMediaUid = getMojoDatabase().uploadTaskDao()
                    .getPostMediaUidForUploadEntry(blogId, postUid, uploadAwsEntity.uid);
            getMojoDatabase().postMediaDao().updateMediaOnUpload(postMediaUid, -1, url,
                    MojoStuffs.MEDIA_STATE_UPLOADED);
            onUploadMessage("aws_upload_single",
                    "Uploaded single part file to AWS : " + uploadAwsEntity.key);

        } catch (Exception e) {
            long postMediaUid = getMojoDatabase().uploadTaskDao()
                    .getPostMediaUidForUploadEntry(blogId, postUid, uploadAwsEntity.uid);
            getMojoDatabase().postMediaDao().updateMediaOnUpload(postMediaUid, -1, null,
                    MojoStuffs.MEDIA_STATE_ERROR);
            addError("aws_upload_single", "Error while uploading single part file "
                    + "to AWS (" + MojoAwsPreferences.get().getKey(context) + ")", e);
        }
    }

    /**
     * Runs a resumable multipart upload whose parts are rows under the main upload entry. Without
     * a stored upload id, a new multipart upload is started and its id saved before any part is
     * sent, so a later run can resume with it; otherwise only the parts not yet completed are
     * sent. A failed part is recorded and marked FAILED while the rest continue, and completion is
     * still attempted with the ETags of all the parts the DAO returns.
     */
    private void uploadMultipart(UploadAwsEntity uploadAwsEntity) {
        File mediaFile = new File(uploadAwsEntity.file);
        totalBytes = mediaFile.length();

        /*
          If there is no multi-part Id then we need to send the initial request to setup
          the multi-part upload. Otherwise we need to resume from part after the last completed part.
         */
        if (TextUtils.isEmpty(uploadAwsEntity.multipartId)) {
            // This request only carries the bucket, key and metadata into the initiate call; the
            // file itself is sent part by part below.
            PutObjectRequest putRequest =
                    new PutObjectRequest(uploadAwsEntity.bucketName, uploadAwsEntity.key, mediaFile);
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setContentLength(mediaFile.length());
            metadata.setContentType(Mimetypes.getInstance().getMimetype(mediaFile));
            putRequest.setMetadata(metadata);

            try {
                InitiateMultipartUploadRequest mulitpartRequest =
                        new InitiateMultipartUploadRequest(putRequest.getBucketName(), putRequest.getKey())
                                .withObjectMetadata(putRequest.getMetadata());
                InitiateMultipartUploadResult initResponse = getS3Client()
                        .initiateMultipartUpload(mulitpartRequest);
                uploadAwsEntity.multipartId = initResponse.getUploadId();

            } catch (AmazonClientException e) {
                // Without an upload id nothing can be sent, so the entry and its post media row
                // are marked as failed and the method returns.
                addError("aws_upload_multi",
                        "Error initiating multipart upload (" + MojoAwsPreferences.get().getKey(context) + ")", e);
                getMojoDatabase().uploadAwsDao().updateState(uploadAwsEntity.uid, TransferState.FAILED.toString());
                long postMediaUid = getMojoDatabase().uploadTaskDao().getPostMediaUidForUploadEntry(
                        blogId, postUid, uploadAwsEntity.uid);
                getMojoDatabase().postMediaDao().updateMediaOnUpload(postMediaUid, -1, null,
                        MojoStuffs.MEDIA_STATE_ERROR);
                return;
            }

            getMojoDatabase().uploadAwsDao().updateMultipartId(uploadAwsEntity.uid, uploadAwsEntity.multipartId);

        } else {
            // The resume figure only goes into a message; which parts are sent is decided by
            // getNonCompletedParts.
            long resumeAt = getMojoDatabase().uploadAwsDao().getCompletedPartsForId(uploadAwsEntity.uid);
            if (resumeAt > 0) {
                onUploadMessage("aws_upload_multi",
                        String.format(Locale.US, "Resume transfer %d from %d bytes", uploadAwsEntity.uid, resumeAt));
            }
        }

        // now process each part
        List<UploadAwsEntity> parts =
                getMojoDatabase().uploadAwsDao().getNonCompletedParts(uploadAwsEntity.uid);
        List<UploadPartRequest> uploadRequests = new ArrayList<>();
        for (UploadAwsEntity part : parts) {
            // Each part reads its own byte range of the file, from fileOffset for bytesTotal
            // bytes, and carries its part number. The request id is the part row's uid, so states
            // and ETags can be written back to that row.
            UploadPartRequest uploadRequest = new UploadPartRequest()
                    .withId((int) part.uid)
                    .withMainUploadId((int) part.parentUid)
                    .withBucketName(part.bucketName)
                    .withKey(part.key)
                    .withUploadId(uploadAwsEntity.multipartId)
                    .withFile(new File(part.file))
                    .withFileOffset(part.fileOffset)
                    .withPartNumber(part.partNumber)
                    .withPartSize(part.bytesTotal)
                    .withLastPart(part.isLastPart);

            uploadRequest.setGeneralProgressListener(this);
            uploadRequests.add(uploadRequest);
        }
        partCount = uploadRequests.size();

        onUploadMessage("aws_upload_multi",
                "multipart upload " + uploadAwsEntity.uid + " in "
                        + uploadRequests.size() + " parts.");

        // upload each part
        for (int i = 0; i < uploadRequests.size(); i++) {
            // currentPartIndex and partCount feed the "Part (i/n)" prefix in progressChanged; for
            // example, the third of five parts with 40% of the file sent shows Part (3/5) 40%.
            currentPartIndex = i;
            UploadPartRequest uploadRequest = uploadRequests.get(i);
            try {
                // State goes to IN_PROGRESS before the call and to PART_COMPLETED with its ETag
                // after it, so the stored state shows how far each part got.
                getMojoDatabase().uploadAwsDao().updateState(uploadRequest.getId(),
                        TransferState.IN_PROGRESS.toString());
                UploadPartResult uploadResult;
                uploadResult = getS3Client().uploadPart(uploadRequest);
                getMojoDatabase().uploadAwsDao().updateState(uploadRequest.getId(),
                        TransferState.PART_COMPLETED.toString());
                getMojoDatabase().uploadAwsDao().updateEtag(uploadRequest.getId(),
                        uploadResult.getETag());

            } catch (Exception e) {
                addError("aws_upload_multi",
                        "Error uploading part for multipart request ("
                                + MojoAwsPreferences.get().getKey(context) + ")", e);
                getMojoDatabase().uploadAwsDao().updateState(uploadRequest.getId(),
                        TransferState.FAILED.toString());
            }
        }

        // complete the upload
        try {
            // Each PartETag pairs a part number with the ETag stored for it. Only
            // AmazonClientException is caught here; when it occurs, the post media row and the
            // entry are marked as failed.
            List<UploadAwsEntity> uploadedParts =
                    getMojoDatabase().uploadAwsDao().getPartsForUpload(uploadAwsEntity.uid);
            List<PartETag> partETags = new ArrayList<>();
            for (UploadAwsEntity entity : uploadedParts) {
                partETags.add(new PartETag(entity.partNumber, entity.eTag));
            }

            CompleteMultipartUploadRequest compRequest =
                    new CompleteMultipartUploadRequest(uploadAwsEntity.bucketName,
                            uploadAwsEntity.key, uploadAwsEntity.multipartId, partETags);
            CompleteMultipartUploadResult result = getS3Client().completeMultipartUpload(compRequest);

            getMojoDatabase().uploadAwsDao().updateState(uploadAwsEntity.uid,
                    TransferState.COMPLETED.toString());
            getMojoDatabase().uploadAwsDao().updateEtag(uploadAwsEntity.uid, result.getETag());

            String url = "https://" + SitePreferences.get().getCdnHost(context) +
                    "/" + uploadAwsEntity.key;
            onUploadMessage("aws_upload_multi",
                    "Finished multipart upload for : " + uploadAwsEntity.key);
            long postMediaUid = getMojoDatabase().uploadTaskDao()
                    .getPostMediaUidForUploadEntry(blogId, postUid, uploadAwsEntity.uid);
            getMojoDatabase().postMediaDao().updateMediaOnUpload(postMediaUid, -1, url,
                    MojoStuffs.MEDIA_STATE_UPLOADED);

        } catch (AmazonClientException e) {
            addError("aws_upload_multi",
                    "Unable to complete multipart upload ("
                            + MojoAwsPreferences.get().getKey(context) + ")", e);
            long postMediaUid = getMojoDatabase().uploadTaskDao().getPostMediaUidForUploadEntry(
                    blogId, postUid, uploadAwsEntity.uid);
            getMojoDatabase().postMediaDao().updateMediaOnUpload(postMediaUid, -1, null,
                    MojoStuffs.MEDIA_STATE_ERROR);
            getMojoDatabase().uploadAwsDao().updateState(uploadAwsEntity.uid, TransferState.FAILED.toString());
        }
    }

    /**
     * Progress events report the bytes sent since the previous event, so they are summed into
     * bytesTransferred and shown as a percentage of the whole file. Example: events of 1048576 and
     * 2097152 bytes for a 12582912-byte file sum to 3145728, and the text reads 25%. In multipart
     * mode the sum runs across all parts of the file.
     */
    @Override
    public void progressChanged(ProgressEvent progressEvent) {
        long currentBytes = progressEvent.getBytesTransferred();
        bytesTransferred += currentBytes;
        int percent = (int) (((float) bytesTransferred / totalBytes) * 100);
        updateTaskInfo(multipart ?
                ("Part (" + (currentPartIndex + 1) + "/" + partCount + ") " + percent + "%") :
                (percent + "%"));
    }

    /**
     * Uploads the address, latitude and longitude meta when a local address exists or, with
     * autoLocation on, when fetchLocation stores a new one. Each key is sent only if it is present
     * in the local map, and each failure is recorded separately, so one failing value does not
     * block the others.
     */
    private void uploadLocationMeta() {
        boolean locationAvailable = getMojoDatabase().metadataDao()
                .getMetadataValue(blogId, postUid, "az_address") != null;

        if (autoLocation && !locationAvailable) {
            locationAvailable = fetchLocation();
        }

        if (locationAvailable) {
            updateTaskAndInfo("Updating post with location information...", "");
            // now upload or update post meta with location info
            List<MetadataEntity> metadataList = getMojoDatabase().metadataDao()
                    .getMetadataForPost(blogId, postUid, "az_address",
                            "az_latitude", "az_longitude");
            Map<String, String> map = MojoStuffs.makeMapFromExtras(metadataList);

            try {
                if (map.containsKey("az_address")) {
                    uploadMeta("az_address", map.get("az_address"));
                }
            } catch (Exception e) {
                addError("upload_meta",
                        "Unable to upload meta az_address", e);
            }

            try {
                if (map.containsKey("az_latitude")) {
                    uploadMeta("az_latitude", map.get("az_latitude"));
                }
            } catch (Exception e) {
                addError("upload_meta",
                        "Unable to upload meta az_latitude", e);
            }

            try {
                if (map.containsKey("az_longitude")) {
                    uploadMeta("az_longitude", map.get("az_longitude"));
                }
            } catch (Exception e) {
                addError("upload_meta",
                        "Unable to upload meta az_longitude", e);
            }
        }
    }

    /**
     * Connects to location services with a blocking call, takes the last known location and
     * reverse-geocodes it to at most one address. Success stores az_address from the first address
     * line plus the coordinates as local meta and returns true. A failed connection, a null
     * location, a geocoder error or no address returns false. Each of these return paths
     * disconnects the client first.
     */
    @SuppressLint("MissingPermission")
    private boolean fetchLocation() {
        GoogleApiClient mGoogleApiClient =
                new GoogleApiClient.Builder(context)
                        .addApi(LocationServices.API)
                        .build();

        ConnectionResult connectionResult =
                mGoogleApiClient.blockingConnect();

        if (connectionResult.isSuccess()) {
            Location location =
                    LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            if (location == null) {
                addWarning("get_location", "Location received is null!");
                mGoogleApiClient.disconnect();
                return false;
            }

            List<Address> addresses = null;
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            try {
                addresses = geocoder.getFromLocation(
                        location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException e) {
                LogUtils.e("Unable to retrieve address from location.", e);
            } catch (IllegalArgumentException e) {
                LogUtils.w("Invalid location given. Latitude=" + location.getLatitude()
                        + ", Longitude=" + location.getLongitude(), e);
            }

            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                List<MetadataEntity> metadataList = new ArrayList<>();
                MetadataEntity metadata = new MetadataEntity();
                metadata.blogId = blogId;
                metadata.postUid = postUid;
                metadata.key = "az_address";
                metadata.value = address.getAddressLine(0);
                metadataList.add(metadata);

                metadata = new MetadataEntity();
                metadata.blogId = blogId;
                metadata.postUid = postUid;
                metadata.key = "az_latitude";
                // Coordinates are stored in their default double string form, for example 48.2082.
                metadata.value = location.getLatitude() + "";
                metadataList.add(metadata);

                metadata = new MetadataEntity();
                metadata.blogId = blogId;
                metadata.postUid = postUid;
                metadata.key = "az_longitude";
                metadata.value = location.getLongitude() + "";
                metadataList.add(metadata);

                getMojoDatabase().metadataDao().insertAll(metadataList);
                mGoogleApiClient.disconnect();
                return true;
            }
        }

        mGoogleApiClient.disconnect();
        return false;
    }

    /**
     * Joins the recorded errors into one bracketed, comma-separated string and writes it as
     * upload_errors meta; two errors give "[first, second]", using each entry's toString. exec
     * calls this only when errors is non-null. An upload failure is logged, not recorded.
     */
    @Override
    void prepareUpload() {
        // upload the collected errors as post meta
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < errors.size(); i++) {
            builder.append(errors.get(i).toString());
            if (i < errors.size() - 1) {
                builder.append(", ");
            }
        }
        builder.append("]");

        try {
            uploadMeta("upload_errors", builder.toString());
        } catch (Exception e) {
            LogUtils.e("upload_errors", "Unable to upload errors", e);
        }
    }

    /**
     * Removes upload_errors meta left by an earlier run once a run ends without errors. The local
     * row is deleted even when the remote delete throws.
     */
    @Override
    void uploadMedia() {
        // check if any stored errors exist; if they do, delete them
        MetadataEntity metadata = getMojoDatabase().metadataDao()
                .getMetadataForKey(blogId, postUid, "upload_errors");
        if (metadata != null) {
            try {
                getClientRetrofit().deletePostMeta(post.id, metadata.extId).execute();
            } catch (Exception e) {
                LogUtils.w("clear_errors", "Unable to clear error metadata", e);
            }

            getMojoDatabase().metadataDao()
                    .deleteMetadataForPost(blogId, postUid, "upload_errors");
        }
    }

    /**
     * Does for warnings what prepareUpload does for errors: the same bracketed list, written as
     * upload_warnings meta.
     */
    @Override
    void finishUpload() {
        // upload the collected warnings as post meta
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < warnings.size(); i++) {
            builder.append(warnings.get(i).toString());
            if (i < warnings.size() - 1) {
                builder.append(", ");
            }
        }
        builder.append("]");

        try {
            uploadMeta("upload_warnings", builder.toString());
        } catch (Exception e) {
            LogUtils.w("upload_warnings", "Unable to upload warnings", e);
        }
    }

    /**
     * Does for warnings what uploadMedia does for errors: clears upload_warnings both remotely and
     * locally when no warnings were recorded.
     */
    @Override
    void onUploadComplete() {
        // check if any stored warnings exist; if they do, delete them
        MetadataEntity metadata = getMojoDatabase().metadataDao()
                .getMetadataForKey(blogId, postUid, "upload_warnings");
        if (metadata != null) {
            try {
                getClientRetrofit().deletePostMeta(post.id, metadata.extId).execute();
            } catch (Exception e) {
                LogUtils.w("clear_warnings", "Unable to clear warning metadata", e);
            }

            getMojoDatabase().metadataDao()
                    .deleteMetadataForPost(blogId, postUid, "upload_warnings");
        }
    }

    /**
     * Deletes every remote meta entry of the post whose id is not among the external ids stored
     * locally, so keys removed locally also disappear from the site. Delete responses are not
     * checked, and any exception ends the sweep and is only printed.
     */
    private void removeStaleMeta() {
        try {
            List<Long> metaIds = getMojoDatabase().metadataDao()
                    .getMetadataExtIds(blogId, postUid);

            Response<List<WpMetadata>> response = getClientRetrofit()
                    .getPostMetas(post.id).execute();

            if (response.isSuccessful()) {
                for (WpMetadata metadata : response.body()) {
                    if (!metaIds.contains(metadata.id)) {
                        getClientRetrofit()
                                .deletePostMeta(post.id, metadata.id).execute();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
