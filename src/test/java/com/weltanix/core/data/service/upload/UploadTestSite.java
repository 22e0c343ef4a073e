/*
 * Builds the shared setup for the upload tests. The constructor resets process state, starts a
 * local WordPress server and an S3 server with two buckets, adds site 2 and a user, and stores the
 * active site config and WordPress user in preferences. draftWithMedia then writes an image file
 * and a video file and inserts a blog row, a draft post and two media rows into Room. config()
 * reads postUid, so it only points at a real post after draftWithMedia has run. stop() shuts both
 * servers down after each test.
 */
package com.weltanix.core.data.service.upload;

import android.content.Context;
import android.net.Uri;

import com.symeria.athena.crypto.KeyStoreUtil;
import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.R;
import com.weltanix.core.data.blogs.SitePreferences;
import com.weltanix.core.data.blogs.dto.MojoSiteDto;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.room.entities.BlogEntity;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.data.server.wordpress.WpPreferences;
import com.weltanix.stub.S3Server;
import com.weltanix.stub.WordPressServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;

/**
 * A signed-in author on site 2 with its S3 settings, the WordPress and S3 stand-ins, and a draft
 * post with one image and one video, as the editor leaves it before an upload.
 */
class UploadTestSite {

    final Context context;
    final WordPressServer wp;
    final S3Server s3;
    final WordPressServer.Site site;
    final WordPressServer.User jo;
    final MojoDatabase db;
    File image;
    File video;
    long postUid;

    UploadTestSite(Context context) throws Exception {
        this.context = context;
        MojoTestSupport.resetProcessState();
        wp = MojoTestSupport.startWordPress(context);
        // The S3 server listens on the port of the endpoint URI in the app's string resources, so
        // it sits where that configured endpoint points; Uri.getPort returns -1 when the URI names
        // no port.
        s3 = new S3Server(Uri.parse(context.getString(R.string.mojo_s3_endpoint)).getPort());
        s3.start();
        // These bucket names match dto.awsBucketTranscode and dto.awsBucketAssets set below.
        s3.createBucket("transcode-2");
        s3.createBucket("assets-2");
        site = wp.addSite(2, "symeria", "Symeria");
        jo = MojoTestSupport.addUsers(wp, 2);
        // The user is passed here, unlike the first-run test, which passes null.
        MojoTestSupport.useSite(context, wp, site, jo);

        MojoSiteDto dto = new MojoSiteDto();
        dto.id = 2;
        dto.name = "Symeria";
        dto.baseUrl = wp.baseUrl(site);
        dto.cdnHost = "cdn2.localhost";
        // The plain key and secret match what the tests later pass to s3.addAccessKey; the retry
        // test skips that call on its first run so the S3 upload is refused.
        dto.awsKey = KeyStoreUtil.encryptMessage(context, "AKSYMERIA");
        dto.awsSecret = KeyStoreUtil.encryptMessage(context, "secret-2");
        dto.awsMojoSite = "site2";
        dto.awsBucketTranscode = "transcode-2";
        dto.awsBucketAssets = "assets-2";
        SitePreferences.get().setActiveSiteConfig(context, dto);
        WpPreferences.get().setWordPressUser(context, jo.id, jo.username, jo.name);
        db = MojoDatabase.getInstance(context);
    }

    /** A draft with an image and a video of the given size. */
    long draftWithMedia(int videoBytes) throws Exception {
        // The video's name has a space; the tests expect the S3 key to end in clip_one.mp4.
        image = new File(context.getFilesDir(), "flood.png");
        // The source path is relative to the test's working directory. Files.copy with no options
        // throws if flood.png already exists, so a second call against the same files directory
        // fails here.
        Files.copy(Paths.get("src/main/res/drawable/ic_image_black_24dp.png"), image.toPath());
        video = new File(context.getFilesDir(), "clip one.mp4");
        byte[] bytes = new byte[videoBytes];
        // Seed 1 gives the same bytes on every run. For example, videoBytes 100 * 1024 writes
        // 102400 bytes.
        new Random(1).nextBytes(bytes);
        Files.write(video.toPath(), bytes);
        // The inserts run through MojoTestSupport.onBackground, whose return value is the lambda's
        // result: the new post uid, also kept in postUid for config().
        postUid = MojoTestSupport.onBackground(() -> {
            BlogEntity blog = new BlogEntity();
            blog.blogId = 2;
            // The blog row for site 2 goes in before the post that names blogId 2.
            db.blogDao().insert(blog);
            PostEntity post = new PostEntity();
            post.blogId = 2;
            post.authorId = jo.id;
            post.title = "Flood in town";
            post.content = "The river rose overnight.";
            post.status = "draft";
            long uid = db.postDao().insert(post);
            attach(uid, "image", image);
            attach(uid, "video", video);
            return uid;
        });
        return postUid;
    }

    /**
     * Adds one MediaEntity and one PostMediaEntity that links it to the post by both uids, with
     * blogId 2 and the same type and file path. The link's state is not set here; the tests expect
     * 1 after a successful upload.
     */
    private void attach(long postUid, String type, File file) {
        MediaEntity media = new MediaEntity();
        media.type = type;
        media.uri = file.getPath();
        long mediaUid = db.mediaDao().insert(media);
        PostMediaEntity postMedia = new PostMediaEntity();
        postMedia.blogId = 2;
        postMedia.postUid = postUid;
        postMedia.mediaUid = mediaUid;
        postMedia.type = type;
        postMedia.uri = file.getPath();
        db.postMediaDao().insert(postMedia);
    }

    /**
     * Turns on every media kind for the draft's post. With resizeImages set, the tests expect the
     * PNG to reach WordPress as a JPEG.
     */
    TaskConfig config() {
        TaskConfig config = new TaskConfig();
        config.postUid = postUid;
        config.uploadImages = true;
        config.uploadVideos = true;
        config.uploadAudio = true;
        config.resizeImages = true; // the upload dialog's default
        return config;
    }

    /**
     * Only the two servers are stopped; the database is not closed here.
     */
    void stop() {
        wp.stop();
        s3.stop();
    }
}
