/*
 * Exercises the bookmarks list end to end: it stores three bookmarks through
 * SetArticleBookmarkedTask, hosts BookmarkFragment in a small activity, and waits until every row
 * shows its thumbnail. It then selects two rows in selection mode, deletes them through the action
 * mode's delete item and a confirm dialog, and opens the one left. The resulting BOOKMARK intent
 * is fed to BookmarkArticleActivity, whose body must show that article's text. The bookmarks must
 * be stored before the activity is built, because the list loads them when it starts.
 */
package com.symeria.hermes.base.ui.bookmark;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.databinding.HolderBookmarkItemBinding;
import com.symeria.hermes.base.io.tasks.client.SetArticleBookmarkedTask;
import com.symeria.hermes.base.ui.HermesActivity;
import com.symeria.hermes.base.ui.HermesUiTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BookmarkFragmentTest extends HermesUiTest {

    /** The home screen's bookmarks tab (HomeVerticalActivity shows BookmarkFragment the same way). */
    public static class BookmarksTab extends HermesActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.viewstub_home_horizontal);
            // commitNow adds the fragment synchronously, so it and its list exist as soon as
            // setup() returns.
            getSupportFragmentManager().beginTransaction().add(R.id.frame_main_content, new BookmarkFragment()).commitNow();
        }

        @Override
        public boolean hasBroadcasts() {
            return false;
        }
    }

    private void bookmark(long sectionId, String contentKey) throws Exception {
        Outcome<Boolean> o = new Outcome<>();
        // The section id and content key name the article; true marks it bookmarked, and result
        // waits until the task has stored it.
        result(new SetArticleBookmarkedTask(context, TITLE, 1, DATA_SET, sectionId, contentKey, true, o), o);
    }

    @Test
    public void listsBookmarksRemovesASelectionAndOpensOneInThePager() throws Exception {
        startApp();
        bookmark(10, "n1");
        // Two bookmarks in section 10 and one in section 20 give the three rows the test waits
        // for.
        bookmark(10, "n2");
        bookmark(20, "s1");

        final BookmarksTab tab = Robolectric.buildActivity(BookmarksTab.class).setup().get();
        final RecyclerView list = tab.findViewById(R.id.recycler_view_base_bookmark);
        // The adapter fills asynchronously, so the count is polled rather than read once.
        waitFor("the bookmarks", () -> list.getAdapter().getItemCount() == 3);

        // a long press starts selecting; a second item joins the selection; remove, and confirm
        list.measure(0, 0);
        // An explicit layout creates the row views, which findViewHolderForAdapterPosition needs
        // to return a holder; 4000 pixels of height fits all three rows.
        list.layout(0, 0, 1080, 4000);
        // each row shows its article's thumbnail, fetched through the image service
        waitFor("the thumbnails", () -> {
            for (int i = 0; i < 3; i++) {
                // Returns false at the first row whose image is still missing, so the poll
                // continues until all three have loaded.
                HolderBookmarkItemBinding row = DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(i).itemView);
                if (!showsImage(row.imageView2)) {
                    return false;
                }
            }
            return true;
        });
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // While selecting, a plain click adds the row to the selection instead of opening it, so
        // two of the three rows get deleted.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        BookmarkFragment fragment = (BookmarkFragment) tab.getSupportFragmentManager().findFragmentById(R.id.frame_main_content);
        // The list keeps its action mode in a private field, read here by reflection so the delete
        // item can be sent to the fragment directly.
        android.view.ActionMode mode = org.robolectric.util.ReflectionHelpers.getField(list, "actionMode");
        fragment.onActionItemClicked(mode, mode.getMenu().findItem(R.id.menu_action_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the remaining bookmark", () -> list.getAdapter().getItemCount() == 1);

        String kept = ((com.symeria.hermes.base.data.adapter.shared.BookmarkItemRecyclerViewAdapter) list.getAdapter()).getItem(0).contentKey;
        // Which bookmark survives is not fixed by the test, so the expected article text is chosen
        // from the remaining key.
        final String keptText = kept.equals("n1") ? "The bridge reopened this morning." : kept.equals("n2") ? "Talks resumed on Monday." : "The local crew won by two seconds.";
        tap(list, 0);
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals("com.symeria.hermes.BOOKMARK", open.getAction());
        final BookmarkArticleActivity pager = Robolectric.buildActivity(BookmarkArticleActivity.class, open).setup().get();
        waitFor("the bookmarked article", () -> {
            View body = pager.findViewById(R.id.layout_article_body);
            // The body view exists only once the page has loaded, hence the null check before
            // reading its text.
            return body != null && text(body).contains(keptText);
        });
    }
}
