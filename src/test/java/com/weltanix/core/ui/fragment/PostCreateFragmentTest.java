/*
 * Creates a post through the editor and checks the row saved when the editor is torn down. It then
 * reopens that post from the post list, edits its title, and checks that pausing updates the same
 * row. The checks cover line-break conversion, the site and author ids, the draft status and the
 * selected category.
 */
package com.weltanix.core.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.symeria.hermes.base.ugc.UgcMainActivity;
import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.R;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.data.server.wordpress.WpDataUtils;
import com.weltanix.core.ui.MojoUiTest;
import com.weltanix.core.ui.PostEditorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** W4: a new post from the post list's button (title, story, a category), then edited again. */
public class PostCreateFragmentTest extends MojoUiTest {

    @Test
    public void createAndEditAPost() throws Exception {
        newsroom.addCategory("Politics", "politics");
        long sport = newsroom.addCategory("Sport", "sport");
        // This category is kept out of the editor's list, so only two show.
        newsroom.addCategory("Reader stories", "ugc-readers");
        UgcMainActivity main = newsroom.signedIn();

        main.findViewById(R.id.fab_new_post).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PostEditorActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PostEditorActivity> editor = Robolectric.buildActivity(PostEditorActivity.class, started).setup();
        final RecyclerView categories = editor.get().findViewById(R.id.recycler_view_categories);
        // the site's categories without the readers' (ugc) one
        MojoTestSupport.waitFor(() -> categories.getAdapter().getItemCount() == 2);
        ((EditText) editor.get().findViewById(R.id.ti_post_title)).setText("Cup final");
        ((EditText) editor.get().findViewById(R.id.ti_post_description)).setText("Kick-off at 3\nTickets sold out");
        // Position 1 has to be Sport, since the stored categories are later asserted to hold only
        // sport's id.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Nothing is saved yet; tearing the editor down is what writes the draft.
        editor.pause().stop().destroy();

        final MojoDatabase db = MojoDatabase.getInstance(main);
        MojoTestSupport.waitFor(() -> MojoTestSupport.onBackground(() -> db.postDao().getAll()).size() == 1);
        PostEntity post = MojoTestSupport.onBackground(() -> db.postDao().getAll()).get(0);
        assertEquals("Cup final", post.title);
        assertEquals("Kick-off at 3<br />Tickets sold out", post.content);
        assertEquals(2, post.blogId);
        assertEquals(newsroom.reporter.id, post.authorId);
        assertEquals("draft", post.status);
        // Categories are stored in a form that makeCategoryIdList turns back into ids.
        assertEquals(java.util.Collections.singletonList(sport), WpDataUtils.makeCategoryIdList(post.categories));

        // the list opens it again in the editor, which shows and keeps the edit
        shadowOf(main).clickMenuItem(R.id.menu_item_ugc_account);
        // Going to the account screen and back to posts rebuilds the list, so the new post is
        // loaded.
        shadowOf(main).clickMenuItem(R.id.menu_item_ugc_posts);
        MojoTestSupport.waitFor(() -> ((RecyclerView) main.findViewById(R.id.recycler_view_posts)).getAdapter().getItemCount() == 1);
        ((RecyclerView) main.findViewById(R.id.recycler_view_posts)).findViewHolderForAdapterPosition(0).itemView.performClick();
        editor = Robolectric.buildActivity(PostEditorActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        final EditText title = editor.get().findViewById(R.id.ti_post_title);
        MojoTestSupport.waitFor(() -> "Cup final".equals(title.getText().toString()));
        assertEquals("Kick-off at 3\nTickets sold out",
                ((EditText) editor.get().findViewById(R.id.ti_post_description)).getText().toString());
        title.setText("Cup final: tickets");
        // Pausing alone saves the edit, without a destroy.
        editor.pause();
        MojoTestSupport.waitFor(() -> "Cup final: tickets".equals(
                MojoTestSupport.onBackground(() -> db.postDao().getAll()).get(0).title));
        List<PostEntity> posts = MojoTestSupport.onBackground(() -> db.postDao().getAll());
        // Still one post, so the edit updated the existing row instead of adding one.
        assertEquals(1, posts.size());
        assertEquals(java.util.Collections.singletonList(sport), WpDataUtils.makeCategoryIdList(posts.get(0).categories));
    }
}
