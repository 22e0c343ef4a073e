/*
 * Runs WpUploadTask against the fixture's local servers in three cases. The first is a full
 * upload. The second sends a cancel through UploadTaskReceiver before the task runs. The third has
 * S3 refuse the first run, then retries through a JobScheduler job run by UploadJobService. Each
 * test gets a fresh UploadTestSite in setUp and stops its servers in tearDown. Results come back
 * through MojoTestSupport.Result and are read with await(). The tests then check the local post
 * status and per-media state, the WordPress post, media and meta, and the S3 objects.
 */
package com.weltanix.core.data.service.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;

import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.data.service.JobUtil;
import com.weltanix.core.data.service.UploadJobService;
import com.weltanix.core.data.service.receiver.UploadTaskReceiver;
import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.data.room.entities.PostMediaEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** W11: a post with an image and a video goes to WordPress, the video to S3. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs: the photo is decoded and resized from its file
public class WpUploadTaskTest {

    private UploadTestSite env;

    @Before
    public void setUp() throws Exception {
        env = new UploadTestSite(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void uploadsPostImageAndVideo() throws Exception {
        // The key is registered before the run, so S3 accepts the video.
        env.s3.addAccessKey("AKSYMERIA", "secret-2");
        long uid = env.draftWithMedia(100 * 1024);

        MojoTestSupport.Result<TaskResult> result = new MojoTestSupport.Result<>();
        // run() is called directly on the test thread; the outcome arrives through result.
        new WpUploadTask(env.context, env.config(), result).run();
        assertTrue(result.await().value.isSuccess());

        PostEntity local = MojoTestSupport.onBackground(() -> env.db.postDao().getPost(uid));
        assertEquals("publish", local.status);
        JsonObject post = env.wp.getPost(env.site, local.extId);
        assertEquals("publish", post.get("status").getAsString());
        assertEquals("Flood in town", post.getAsJsonObject("title").get("raw").getAsString());

        List<JsonObject> media = env.wp.getMedia(env.site);
        // Only the image becomes a WordPress media item; the video is checked on S3 instead.
        assertEquals(1, media.size());
        // The uploaded image is set as the post's featured media and attached to it.
        assertEquals(media.get(0).get("id").getAsLong(), post.get("featured_media").getAsLong());
        assertEquals(local.extId, media.get(0).get("post").getAsLong());
        // the PNG photo is sent re-encoded as JPEG, and labelled so
        assertEquals("image/jpeg", media.get(0).get("mime_type").getAsString());
        assertEquals("jpg", media.get(0).get("extension").getAsString());

        // The key is built from dto.awsMojoSite "site2", the user's username, and the file name
        // with its space turned into an underscore.
        String key = "site2/jo/clip_one.mp4";
        assertArrayEquals(Files.readAllBytes(env.video.toPath()), env.s3.getObject("transcode-2", key));
        Map<String, String> meta = env.wp.getPostMeta(env.site, local.extId);
        assertEquals("1", meta.get("az_images_expected"));
        assertEquals(media.get(0).get("id").getAsString(), meta.get("az_gallery_images"));
        assertEquals("https://cdn2.localhost/" + key, meta.get("az_gallery_videos"));
        assertEquals("1", meta.get("az_videos"));

        List<PostMediaEntity> postMedia = MojoTestSupport.onBackground(() -> env.db.postMediaDao().getAllForPost(2, uid));
        for (PostMediaEntity item : postMedia) {
            // item.type is the assertion message, so a failure shows which media row did not reach
            // state 1.
            assertEquals(item.type, 1, item.state);
        }
    }

    @Test
    public void cancelFromTheNotificationStopsBeforeThePostIsSent() throws Exception {
        env.s3.addAccessKey("AKSYMERIA", "secret-2");
        long uid = env.draftWithMedia(1024);
        MojoTestSupport.Result<TaskResult> result = new MojoTestSupport.Result<>();
        // The task is built before the cancel is sent, so it already exists when the broadcast is
        // delivered.
        WpUploadTask task = new WpUploadTask(env.context, env.config(), result);

        Intent cancel = new Intent(env.context, UploadTaskReceiver.class);
        cancel.setAction(UploadTaskReceiver.ACTION_CANCEL_TASK);
        // The extra carries the local post uid, so the cancel names this post's task.
        cancel.putExtra("com.weltanix.core.extra.post_uid", uid);
        new UploadTaskReceiver().onReceive(env.context, cancel);
        // the local broadcast reaches the task on the main thread
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        task.run();

        assertTrue(result.await().value.isCancelled());
        // No post reached WordPress, and the local row keeps its draft status.
        assertEquals(0, env.wp.getPosts(env.site).size());
        assertEquals("draft", MojoTestSupport.onBackground(() -> env.db.postDao().getPost(uid).status));
    }

    @Test
    public void retryJobResumesAFailedS3Upload() throws Exception {
        // 6 * 1024 * 1024 = 6291456 bytes of video.
        long uid = env.draftWithMedia(6 * 1024 * 1024);
        Context context = env.context;

        // S3 refuses the site's key: the post goes up, the video does not
        MojoTestSupport.Result<TaskResult> first = new MojoTestSupport.Result<>();
        new WpUploadTask(context, env.config(), first).run();
        // The first run reports upload exceptions, and the post is marked upload_with_error.
        assertTrue(first.await().value.getUploadExceptions().size() > 0);
        assertEquals("upload_with_error", MojoTestSupport.onBackground(() -> env.db.postDao().getPost(uid).status));
        List<PostMediaEntity> media = MojoTestSupport.onBackground(() -> env.db.postMediaDao().getAllForPost(2, uid));
        for (PostMediaEntity item : media) {
            // The video row is left in state 2 and the image in state 1, so only the video has to
            // be sent again.
            assertEquals(item.type, "video".equals(item.type) ? 2 : 1, item.state);
        }

        // The job is scheduled from the same config. get(0) assumes it is the only pending job.
        JobUtil.scheduleJob(context, env.config());
        JobInfo job = ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        // The key is added only after the failed run, so the retry is the first run S3 accepts.
        env.s3.addAccessKey("AKSYMERIA", "secret-2");
        // JobParameters has no public constructor, so one is made by reflection from the job's id
        // and extras. The parameter list must match the hidden constructor of the Android level
        // Robolectric runs, or getConstructor throws NoSuchMethodException.
        JobParameters params = JobParameters.class.getConstructor(IBinder.class, String.class, int.class,
                PersistableBundle.class, Bundle.class, ClipData.class, int.class, boolean.class, boolean.class,
                boolean.class, Uri[].class, String[].class, Network.class)
                .newInstance(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null);
        // onStartJob returns before the upload ends, so the test waits for the post's status
        // below.
        Robolectric.setupService(UploadJobService.class).onStartJob(params);

        MojoTestSupport.waitFor(() -> "publish".equals(
                MojoTestSupport.onBackground(() -> env.db.postDao().getPost(uid).status)));
        assertArrayEquals(Files.readAllBytes(env.video.toPath()), env.s3.getObject("transcode-2", "site2/jo/clip_one.mp4"));
        // No unfinished upload is left open on the S3 server.
        assertEquals(0, env.s3.pendingUploads());
        PostEntity local = MojoTestSupport.onBackground(() -> env.db.postDao().getPost(uid));
        // Still one WordPress post, so the retry did not create a second one.
        assertEquals(1, env.wp.getPosts(env.site).size());
        media = MojoTestSupport.onBackground(() -> env.db.postMediaDao().getAllForPost(2, uid));
        for (PostMediaEntity item : media) {
            assertEquals(item.type, 1, item.state);
        }
        assertEquals("https://cdn2.localhost/site2/jo/clip_one.mp4",
                env.wp.getPostMeta(env.site, local.extId).get("az_gallery_videos"));
    }
}
