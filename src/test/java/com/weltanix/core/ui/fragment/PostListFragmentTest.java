/*
 * Seeds a draft and a published post and filters the list by status through the filter dialog. It
 * checks the action-bar title, which is formatted as label and count, for example "Drafts (1)".
 * The published post is then trashed through its row menu, and the test checks its status on the
 * WordPress side. Finally it is restored from the trash filter.
 */
package com.weltanix.core.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.PopupMenu;

import com.symeria.hermes.base.ugc.UgcMainActivity;
import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.R;
import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.ui.MojoUiTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** W2: the post list filtered by status; a published post to the trash and back. */
public class PostListFragmentTest extends MojoUiTest {

    @Test
    public void filterTrashAndRestorePosts() throws Exception {
        newsroom.addPost(RuntimeEnvironment.getApplication(), "Flood in the valley", "draft");
        PostEntity published = newsroom.addPost(RuntimeEnvironment.getApplication(), "Bridge reopens", "publish");
        UgcMainActivity activity = newsroom.signedIn();
        final RecyclerView list = activity.findViewById(R.id.recycler_view_posts);
        MojoTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("All posts (2)", activity.getSupportActionBar().getTitle().toString());

        filter(activity, R.id.btn_filter_draft);
        MojoTestSupport.waitFor(() -> "Drafts (1)".equals(activity.getSupportActionBar().getTitle().toString()));
        assertEquals(1, list.getAdapter().getItemCount());
        MojoTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The draft row's status label reads "Draft".
        assertEquals("Draft", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.text1)).getText().toString());

        // the published post goes to the trash on WordPress too
        filter(activity, R.id.btn_filter_upload);
        MojoTestSupport.waitFor(() -> "Uploaded (1)".equals(activity.getSupportActionBar().getTitle().toString()));
        postMenu(list, R.id.menu_post_item_trash);
        // Trashing changes the post's status on the server, not just locally.
        MojoTestSupport.waitFor(() -> "trash".equals(newsroom.wp.getPost(newsroom.site, published.extId).get("status").getAsString()));
        // Once trashed, the post leaves the Uploaded filter.
        MojoTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 0);

        filter(activity, R.id.btn_filter_trash);
        MojoTestSupport.waitFor(() -> "Trash (1)".equals(activity.getSupportActionBar().getTitle().toString()));
        postMenu(list, R.id.menu_post_item_restore);
        MojoTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Asserted without waiting, so the trash list must empty only after the server status is
        // back to publish.
        assertEquals("publish", newsroom.wp.getPost(newsroom.site, published.extId).get("status").getAsString());
    }

    /**
     * Opens the filter dialog and picks one filter. The first idle shows the dialog and the second
     * applies the choice.
     */
    private static void filter(UgcMainActivity activity, int filterId) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_item_filter_posts);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PostListFilterDialog");
        dialog.getDialog().findViewById(filterId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the first post's menu and confirms it. */
    private static void postMenu(RecyclerView list, int itemId) {
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_post_item_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        // The popup is never really shown, so its click listener is called directly with the
        // chosen item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
