/*
 * Creates a post on a local WordPress server through the app's Retrofit client and links it to a
 * local Room post by extId. It then runs CreateMetadataTask twice, checking after each run that
 * az_post_likes has gone up by one. The last check shows that this key is the post's only meta.
 */
package com.weltanix.core.data.task.meta;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.symeria.athena.utils.PasswordHashUtil;
import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.data.server.wordpress.WpConfig;
import com.weltanix.core.data.server.wordpress.dto.WpPost;
import com.weltanix.stub.WordPressServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J19: each like adds one to the post's az_post_likes meta on WordPress. */
@RunWith(RobolectricTestRunner.class)
public class CreateMetadataTaskTest {

    private Context context;
    private WordPressServer wp;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        MojoTestSupport.resetProcessState();
        wp = MojoTestSupport.startWordPress(context);
    }

    @After
    public void tearDown() {
        wp.stop();
    }

    @Test
    public void countsLikesInPostMeta() throws Exception {
        WordPressServer.Site site = wp.addSite(2, "symeria", "Symeria");
        WordPressServer.User jo = MojoTestSupport.addUsers(wp, 2);
        MojoTestSupport.useSite(context, wp, site, jo);
        final WpPost wpPost = new WpPost();
        wpPost.title.raw = "Flood in town";
        // execute() is a blocking call, so it runs inside onBackground. The password goes through
        // PasswordHashUtil.encrypt before the client gets it, and the server's new post id becomes
        // extId.
        long extId = MojoTestSupport.onBackground(() ->
                WpConfig.getClient(context, "jo", PasswordHashUtil.encrypt("jo")).createPost(wpPost).execute().body().id);
        final MojoDatabase db = MojoDatabase.getInstance(context);
        long uid = MojoTestSupport.onBackground(() -> {
            PostEntity post = new PostEntity();
            post.blogId = 2;
            post.authorId = jo.id;
            // The task is given only the local uid; extId is what ties that row to the server
            // post.
            post.extId = extId;
            return db.postDao().insert(post);
        });

        // like 1 then 2: the meta must read "1" and then "2", so each run adds to the stored count
        // rather than writing a fixed value.
        for (int like = 1; like <= 2; like++) {
            MojoTestSupport.Result<Boolean> done = new MojoTestSupport.Result<>();
            new CreateMetadataTask(context, uid, done).run();
            assertEquals(Boolean.TRUE, done.await().value);
            assertEquals(String.valueOf(like), wp.getPostMeta(site, extId).get("az_post_likes"));
        }
        // After two runs the post carries exactly one meta key.
        assertEquals(1, wp.getPostMeta(site, extId).size());
    }
}
