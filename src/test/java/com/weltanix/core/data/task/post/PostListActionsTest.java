/*
 * Sets up two sites on a local WordPress server, ids 2 and 5, with one user on both. Room gets
 * blog rows and categories for both sites, and site 2 is active. One test trashes and restores a
 * published post with TrashPostTask and RestorePostTask, checking the status on the server and
 * locally. The other makes site 5 active and runs PostCopyTask and PostMoveTask. It checks that
 * the copy is a new draft on site 5 while the source stays on site 2, that the moved row changes
 * site, that category ids are remapped by slug, and how media rows are copied or moved.
 */
package com.weltanix.core.data.task.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.google.gson.JsonObject;
import com.symeria.athena.utils.PasswordHashUtil;
import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.room.entities.BlogEntity;
import com.weltanix.core.data.room.entities.CategoryEntity;
import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.data.server.wordpress.WpClientRetrofit;
import com.weltanix.core.data.server.wordpress.WpConfig;
import com.weltanix.core.data.server.wordpress.WpDataUtils;
import com.weltanix.core.data.server.wordpress.dto.WpPost;
import com.weltanix.stub.WordPressServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** W2: trash and restore a published post; copy and move posts to another of the user's sites. */
@RunWith(RobolectricTestRunner.class)
public class PostListActionsTest {

    private Context context;
    private WordPressServer wp;
    private WordPressServer.Site symeria;
    private WordPressServer.Site other;
    private WordPressServer.User jo;
    private MojoDatabase db;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        MojoTestSupport.resetProcessState();
        wp = MojoTestSupport.startWordPress(context);
        symeria = wp.addSite(2, "symeria", "Symeria");
        other = wp.addSite(5, "other", "Other");
        // The user is added to both site ids, so either can be made active for the user.
        jo = MojoTestSupport.addUsers(wp, 2, 5);
        MojoTestSupport.useSite(context, wp, symeria, jo);
        db = MojoDatabase.getInstance(context);
        MojoTestSupport.onBackground(() -> {
            for (long id : new long[]{2, 5}) {
                BlogEntity blog = new BlogEntity();
                blog.blogId = id;
                db.blogDao().insert(blog);
            }
            // Site 2 has news (11) and sport (12); site 5 has only news (51), so sport has no
            // match there.
            category(2, 11, "news");
            category(2, 12, "sport");
            category(5, 51, "news");
            return null;
        });
    }

    @After
    public void tearDown() {
        wp.stop();
    }

    /**
     * Inserts one local category; its title is set to the slug.
     */
    private void category(long blogId, long extId, String slug) {
        CategoryEntity category = new CategoryEntity();
        category.blogId = blogId;
        category.extId = extId;
        category.slug = slug;
        category.title = slug;
        db.categoryDao().insert(category);
    }

    /**
     * Inserts a local post on site 2 with the given status and categories 11 and 12, plus one
     * image row already uploaded (extId 77, state 1).
     */
    private long localPost(long extId, String status) throws Exception {
        return MojoTestSupport.onBackground(() -> {
            PostEntity post = new PostEntity();
            post.blogId = 2;
            post.authorId = jo.id;
            post.extId = extId;
            post.title = "Flood in town";
            post.status = status;
            post.categories = WpDataUtils.makeCategoryString(Arrays.asList(11L, 12L));
            long uid = db.postDao().insert(post);
            PostMediaEntity media = new PostMediaEntity();
            media.blogId = 2;
            media.postUid = uid;
            media.type = "image";
            media.uri = "/sdcard/flood.jpg";
            media.extId = 77;
            media.state = 1;
            db.postMediaDao().insert(media);
            return uid;
        });
    }

    @Test
    public void trashesAndRestoresAPublishedPost() throws Exception {
        WpClientRetrofit client = WpConfig.getClient(context, "jo", PasswordHashUtil.encrypt("jo"));
        final WpPost wpPost = new WpPost();
        wpPost.title.raw = "Flood in town";
        wpPost.status = "publish";
        // A real server post is made first so the trash and restore have something to act on.
        long extId = MojoTestSupport.onBackground(() -> client.createPost(wpPost).execute().body().id);
        long uid = localPost(extId, "publish");

        MojoTestSupport.Result<Boolean> trashed = new MojoTestSupport.Result<>();
        new TrashPostTask(context, uid, trashed).run();
        assertEquals(Boolean.TRUE, trashed.await().value);
        // Trashing changes the status on the server and in the local row alike.
        assertEquals("trash", wp.getPost(symeria, extId).get("status").getAsString());
        assertEquals("trash", MojoTestSupport.onBackground(() -> db.postDao().getPost(uid).status));

        MojoTestSupport.Result<Boolean> restored = new MojoTestSupport.Result<>();
        new RestorePostTask(context, uid, restored).run();
        assertEquals(Boolean.TRUE, restored.await().value);
        JsonObject onServer = wp.getPost(symeria, extId);
        assertEquals("publish", onServer.get("status").getAsString());
        assertEquals("Flood in town", onServer.getAsJsonObject("title").get("raw").getAsString());
        assertEquals("publish", MojoTestSupport.onBackground(() -> db.postDao().getPost(uid).status));
    }

    @Test
    public void copiesAndMovesPostsIntoTheActiveSiteWithMatchingCategories() throws Exception {
        // No WordPress posts exist with ids 100 and 101; the copy and move are checked only in
        // Room.
        long copied = localPost(100, "publish");
        long moved = localPost(101, "publish");
        // Site 5 is made active before the copy and move, and the expected rows below land on site
        // 5.
        MojoTestSupport.useSite(context, wp, other, jo);

        MojoTestSupport.Result<Boolean> copy = new MojoTestSupport.Result<>();
        new PostCopyTask(context, Collections.singletonList(copied), copy).run();
        assertEquals(Boolean.TRUE, copy.await().value);
        MojoTestSupport.Result<Boolean> move = new MojoTestSupport.Result<>();
        new PostMoveTask(context, Collections.singletonList(moved), move).run();
        assertEquals(Boolean.TRUE, move.await().value);

        // The lookup assumes the copy gets the next uid after the moved post and that the rows
        // come back in the order asked. For example, copied 1 and moved 2 give a copy with uid 3.
        List<PostEntity> inOther = MojoTestSupport.onBackground(() -> db.postDao().getAllPosts(Arrays.asList(copied, moved, moved + 1)));
        PostEntity source = inOther.get(0);
        PostEntity movedPost = inOther.get(1);
        PostEntity copy1 = inOther.get(2);
        assertEquals(2, source.blogId);
        assertEquals(100, source.extId);
        assertEquals(5, copy1.blogId);
        assertEquals("draft", copy1.status);
        // Categories 11 and 12 become only 51: news matches by slug, and sport has no counterpart
        // on site 5.
        assertEquals(Collections.singletonList(51L), WpDataUtils.makeCategoryIdList(copy1.categories));
        assertEquals(5, movedPost.blogId);
        // The moved post is no longer linked to a server post (extId -1) and is back to draft.
        assertEquals(-1, movedPost.extId);
        assertEquals("draft", movedPost.status);
        assertEquals(Collections.singletonList(51L), WpDataUtils.makeCategoryIdList(movedPost.categories));

        List<PostMediaEntity> sourceMedia = MojoTestSupport.onBackground(() -> db.postMediaDao().getAllForPost(2, copied));
        List<PostMediaEntity> copyMedia = MojoTestSupport.onBackground(() -> db.postMediaDao().getAllForPost(5, copy1.uid));
        assertEquals(1, sourceMedia.size());
        // The source's media row is left as it was, still uploaded as 77.
        assertEquals(77, sourceMedia.get(0).extId);
        assertEquals(1, copyMedia.size());
        assertEquals(-1, copyMedia.get(0).extId);
        // The copy has its own media row with a new uid and no server id.
        assertNotEquals(sourceMedia.get(0).uid, copyMedia.get(0).uid);
        List<PostMediaEntity> movedMedia = MojoTestSupport.onBackground(() -> db.postMediaDao().getAllForPost(5, moved));
        assertEquals(1, movedMedia.size());
        // The moved post keeps its uid, so its single media row is now found under site 5 with
        // state reset to 0.
        assertEquals(0, movedMedia.get(0).state);
    }
}
