/*
 * Seeds Room with posts on site 2 and site 5 in several statuses, with site 2 active and WordPress
 * user 9 set. It then runs RunPostMaintenanceTask, passing one post's uid as an upload still
 * running. It checks that site 2's uploading and upload_queued posts outside that list become
 * draft. The running post, the published post and site 5's post keep their status.
 */
package com.weltanix.core.data.task.upload;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.data.server.wordpress.WpPreferences;
import com.weltanix.core.data.blogs.SitePreferences;
import com.weltanix.core.data.blogs.dto.MojoSiteDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** W12: posts stuck in an upload state go back to draft, except the uploads still running. */
@RunWith(RobolectricTestRunner.class)
public class RunPostMaintenanceTaskTest {

    private Context context;
    private MojoDatabase db;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        MojoTestSupport.resetProcessState();
        // Only the site id is set; site 2 is the active site for the maintenance run.
        MojoSiteDto site = new MojoSiteDto();
        site.id = 2;
        SitePreferences.get().setActiveSiteConfig(context, site);
        // User id 9 matches the authorId given to every seeded post.
        WpPreferences.get().setWordPressUser(context, 9, "jo", "Jo Doe");
        db = MojoDatabase.getInstance(context);
    }

    private long post(long blogId, String status) throws Exception {
        return MojoTestSupport.onBackground(() -> {
            PostEntity post = new PostEntity();
            post.blogId = blogId;
            post.authorId = 9;
            post.status = status;
            return db.postDao().insert(post);
        });
    }

    private String status(long uid) throws Exception {
        return MojoTestSupport.onBackground(() -> db.postDao().getPost(uid).status);
    }

    @Test
    public void resetsStuckUploadsToDraftButNotRunningOnes() throws Exception {
        long stuck = post(2, "uploading");
        long queued = post(2, "upload_queued");
        // Same status as stuck; its only difference is being passed to the task as running.
        long running = post(2, "uploading");
        long published = post(2, "publish");
        // Same status as stuck but on site 5; the test expects it unchanged.
        long otherSite = post(5, "uploading");

        MojoTestSupport.Result<Boolean> done = new MojoTestSupport.Result<>();
        new RunPostMaintenanceTask(context, Collections.singletonList(running), done).run();
        assertEquals(Boolean.TRUE, done.await().value);

        assertEquals("draft", status(stuck));
        assertEquals("draft", status(queued));
        assertEquals("uploading", status(running));
        assertEquals("publish", status(published));
        assertEquals("uploading", status(otherSite));
    }
}
