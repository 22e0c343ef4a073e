/*
 * Checks the first-run sequence against a local WordPress server. WpValidateAccountTask matches
 * the stored login to a WordPress user and saves the user's id, username and display name in
 * WpPreferences. InitialSetupTask, run after it, stores the author row and the site's categories
 * in Room. Of the three categories on the server, the test expects the UGC inbox one to be left
 * out.
 */
package com.weltanix.core.data.task;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.symeria.athena.auth.LoginAccountHelper;
import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.room.entities.AuthorEntity;
import com.weltanix.core.data.room.entities.BlogEntity;
import com.weltanix.core.data.room.entities.CategoryEntity;
import com.weltanix.core.data.server.wordpress.WpPreferences;
import com.weltanix.core.data.server.wordpress.task.WpValidateAccountTask;
import com.weltanix.stub.WordPressServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** W1 first run: the login's WordPress account, then its author row and the site's categories. */
@RunWith(RobolectricTestRunner.class)
public class InitialSetupTaskTest {

    private Context context;
    private WordPressServer wp;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Process state is reset before the server starts and before any preferences or database
        // are touched.
        MojoTestSupport.resetProcessState();
        wp = MojoTestSupport.startWordPress(context);
    }

    @After
    public void tearDown() {
        wp.stop();
    }

    @Test
    public void setsTheWordPressUserThenStoresAuthorAndCategoriesWithoutUgc() throws Exception {
        WordPressServer.Site site = wp.addSite(2, "symeria", "Symeria");
        WordPressServer.User jo = MojoTestSupport.addUsers(wp, 2);
        // Three categories are created; only news and sport are expected in Room afterwards.
        wp.addCategory(site, "News & Politics", "news", 0);
        wp.addCategory(site, "UGC inbox", "ugc-inbox", 0);
        wp.addCategory(site, "Sport", "sport", 0);
        // No WordPress user is preset here; the asserts after the validate task show that it sets
        // one.
        MojoTestSupport.useSite(context, wp, site, null);
        // Stores the login account that the validate task starts from.
        LoginAccountHelper.get().addAll(context, "fb1", "jo@example.com", "Jo Doe", "Jo", "Doe", "", "facebook");
        final MojoDatabase db = MojoDatabase.getInstance(context);
        // The blog row for site 2 is in place before setup runs; the author row is expected to
        // carry blogId 2.
        MojoTestSupport.onBackground(() -> {
            BlogEntity blog = new BlogEntity();
            blog.blogId = 2;
            db.blogDao().insert(blog);
            return null;
        });

        MojoTestSupport.Result<Boolean> valid = new MojoTestSupport.Result<>();
        new WpValidateAccountTask(context, valid).run();
        assertEquals(Boolean.TRUE, valid.await().value);
        assertEquals(jo.id, WpPreferences.get().getWordPressUserId(context));
        assertEquals("jo", WpPreferences.get().getWordPressUsername(context));
        assertEquals("Jo Doe", WpPreferences.get().getWordPressDisplayName(context));

        MojoTestSupport.Result<Boolean> setup = new MojoTestSupport.Result<>();
        new InitialSetupTask(context, setup).run();
        assertEquals(Boolean.TRUE, setup.await().value);

        List<CategoryEntity> categories = MojoTestSupport.onBackground(() -> db.categoryDao().getAll(2));
        // 3 server categories minus the UGC inbox one leaves 2, read back as news then sport.
        assertEquals(2, categories.size());
        assertEquals("news", categories.get(0).slug);
        assertEquals("sport", categories.get(1).slug);
        // The author row is looked up by the WordPress user id.
        AuthorEntity author = MojoTestSupport.onBackground(() -> db.authorDao().getAuthor(jo.id));
        assertEquals(2, author.blogId);
        assertEquals("jo", author.username);
    }
}
