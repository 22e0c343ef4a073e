/*
 * Copies one freelance post and moves another into the newsroom through the post manager screen.
 * It checks which site each stored post belongs to. It then switches to the freelance site and
 * checks the share text of the post left there. managePost opens the manager, lays out every row
 * so all can be found, clicks the rows matching a title and presses copy or move.
 */
package com.weltanix.core.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.symeria.hermes.base.ugc.UgcMainActivity;
import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.R;
import com.weltanix.core.data.blogs.SitePreferences;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.ui.MojoUiTest;
import com.weltanix.core.ui.MojoUiTestSupport;
import com.weltanix.core.ui.PostManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * W3: the freelance post manager of a newsroom reporter who also has the freelance site: a
 * freelance post copied and another moved to the newsroom; on the freelance site a post is shared.
 */
public class PostManagerFragmentTest extends MojoUiTest {

    @Test
    public void copyAndMoveFreelancePostsThenShareOne() throws Exception {
        // Both posts start on the other site, whose id the test expects to be 3.
        PostEntity copied = newsroom.addPost(RuntimeEnvironment.getApplication(), newsroom.other, "Market day", "publish");
        PostEntity moved = newsroom.addPost(RuntimeEnvironment.getApplication(), newsroom.other, "Harbour lights", "draft");
        UgcMainActivity main = newsroom.signedIn();

        managePost(main, "Market day", R.id.btn_post_manage_copy);
        managePost(main, "Harbour lights", R.id.btn_post_manage_move);

        final MojoDatabase db = MojoDatabase.getInstance(main);
        List<PostEntity> posts = MojoTestSupport.onBackground(() -> db.postDao().getAll());
        // Three rows: copying adds a row for site 2 and keeps the original, while moving just
        // changes the moved post's site.
        assertEquals(3, posts.size());
        for (PostEntity post : posts) {
            if (post.uid == copied.uid) assertEquals(3, post.blogId);
            else assertEquals(2, post.blogId);
        }

        // on the freelance site the published post offers its link for sharing
        shadowOf(main).clickMenuItem(R.id.menu_item_ugc_account);
        shadowOf(Looper.getMainLooper()).idle();
        // Remembered so the wait below can see that the shown content changed after the switch.
        final Object account = MojoUiTestSupport.shown(main);
        shadowOf(main).clickMenuItem(R.id.menu_item_ugc_switch_site);
        MojoTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The first site in the chooser must be the freelance one, as the next assertion checks.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        MojoTestSupport.waitFor(() -> MojoUiTestSupport.shown(main) != account);
        assertTrue(SitePreferences.get().isFreelanceUser(main));
        shadowOf(main).clickMenuItem(R.id.menu_item_ugc_posts);
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = main.findViewById(R.id.recycler_view_posts);
        // Only the original "Market day" stays on the freelance site, because "Harbour lights" was
        // moved.
        MojoTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_post_item_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the title, a blank line, then the post's slug.
        assertEquals("Market day\n\n" + copied.slug, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Searches a view tree depth-first for a TextView whose text equals the given string exactly.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView) return text.equals(((android.widget.TextView) view).getText().toString());
        if (!(view instanceof android.view.ViewGroup)) return false;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Opens the post manager from the post list's import item, picks the post and copies or moves it. */
    private void managePost(UgcMainActivity main, String title, int buttonId) throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_item_import_posts);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PostManagerActivity.class.getName(), started.getComponent().getClassName());
        PostManagerActivity manager = Robolectric.buildActivity(PostManagerActivity.class, started).setup().get();
        final RecyclerView list = manager.findViewById(R.id.recycler_view_post_manager);
        MojoTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Measuring and laying out with a tall height makes every row bound;
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000); // every row laid out, as on a tall screen
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Each row that shows the title is clicked, so duplicate titles would all be selected.
            if (shows(row, title)) {
                row.performClick();
            }
        }
        manager.findViewById(buttonId).performClick();
        // Copy and move finish the manager screen, and the idle then lets the main activity react.
        MojoTestSupport.waitFor(manager::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
