/*
 * Opens HermesArticleActivity from a plain launcher activity after startApp(), at an article of
 * section 10 in daily/JSON, and inspects the current pager page through page(). One test covers
 * the body, the next-article list, the media container, the text size dialog, sharing and
 * bookmarking. Another shows the paid article n2 to a reader without entitlement and then to a
 * subscriber. The last moves between the two article pages and the final section-list page.
 */
package com.symeria.hermes.base.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HermesArticleActivityTest extends HermesUiTest {

    /**
     * start() records an intent on the launcher, and startedFrom builds the activity from it;
     * index is the article's pager position.
     */
    private HermesArticleActivity open(String contentKey, int index) {
        android.app.Activity home = launcher();
        HermesArticleActivity.start(home, TITLE, 1, DATA_SET, 10, contentKey, index, null, null, "News");
        return startedFrom(home, HermesArticleActivity.class);
    }

    private static View page(HermesArticleActivity activity) {
        // instantiateItem is asked for the fragment at the current item, and that fragment's view
        // is the page root the tests search.
        Object item = activity.viewPager.getAdapter().instantiateItem(activity.viewPager, activity.viewPager.getCurrentItem());
        return ((Fragment) item).getView();
    }

    @Test
    public void readsBodyMediaAndNextArticlesThenSizesSharesAndBookmarks() throws Exception {
        startApp();
        final HermesArticleActivity activity = open("n1", 0);
        waitFor("the article body", () -> text(page(activity).findViewById(R.id.layout_article_body)).contains("Repairs took six weeks."));
        // the section's two articles and the section list
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        waitFor("the next articles", () -> page(activity).findViewById(R.id.recycler_view_article_related).getVisibility() == View.VISIBLE);
        // under their header, with their thumbnails from the image service
        final RecyclerView next = page(activity).findViewById(R.id.recycler_view_article_related);
        // UNSPECIFIED specs from measure(0, 0) and a fixed 1080x2000 layout give the list bounds,
        // so it binds view holders; findViewHolderForAdapterPosition returns null for items that
        // are not laid out.
        next.measure(0, 0);
        next.layout(0, 0, 1080, 2000);
        // Position 0 is the header, and position 1 holds the first next article.
        assertEquals(activity.getString(R.string.article_related_header),
                text(next.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_article_related)));
        // Each poll through showsImage advances the main looper by 250 ms.
        waitFor("a next article's thumbnail", () ->
                showsImage((ImageView) next.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_article_related)));

        // the body's two figures: the first shown with its caption and the count, a tap opens both
        View media = page(activity).findViewById(R.id.v_article_image_container);
        waitFor("the article media", () -> media.getVisibility() == View.VISIBLE);
        assertEquals("The reopened bridge", text(media.findViewById(R.id.tv_article_media_caption)));
        // The count on the first figure reads "2", one for each figure in the body.
        assertEquals("2", text(media.findViewById(R.id.tv_item_article_media_image)));
        media.performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery receives both figures under the resource list extra.
        assertEquals(2, gallery.getParcelableArrayListExtra("com.symeria.hermes.base.extra.resource_list").size());

        shadowOf(activity).clickMenuItem(R.id.menu_item_text_size);
        AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the third row's view, at position 2 with id 2, and the stored text size becomes
        // 2.
        sizes.getListView().performItemClick(sizes.getListView().getChildAt(2), 2, 2);
        assertEquals(2, HermesPreferences.get().getTextSize(context));

        shadowOf(activity).clickMenuItem(R.id.menu_item_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share intent is wrapped inside the chooser as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Harbour bridge reopens", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text must include a line from the article.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Traffic flows again"));

        shadowOf(activity).clickMenuItem(R.id.menu_item_bookmarks);
        // The toast appears at once, while the database write is awaited below.
        assertEquals(activity.getString(R.string.bookmark_added), ShadowToast.getTextOfLatestToast());
        waitFor("the bookmark stored", () -> db(new Callable<Boolean>() {
            public Boolean call() {
                // Looks in section 10, where n1 was opened.
                ArticleEntity a = database().articleDao().getArticleByContentKey(TITLE, 1, DATA_SET, 10, "n1");
                return a.bookmarked;
            }
        }));
    }

    @Test
    public void paidArticlePromptsAReaderWithoutEntitlementAndOpensForASubscriber() throws Exception {
        startApp();
        // n2, at pager index 1, is the paid article.
        HermesArticleActivity activity = open("n2", 1);
        waitFor("the teaser", () -> text(page(activity).findViewById(R.id.layout_article_body)).contains("Talks resumed on Monday."));
        View page = page(activity);
        assertEquals(View.VISIBLE, page.findViewById(R.id.v_article_entitlement).getVisibility());
        // Without entitlement the page shows the entitlement view and the teaser but not the paid
        // sentence.
        assertTrue(!text(page.findViewById(R.id.layout_article_body)).contains("a deal is close"));

        subscribe("reader@example.org");
        // A second activity is opened after subscribe(), so the page loads the article again and
        // shows the decrypted body with the entitlement view gone.
        HermesArticleActivity again = open("n2", 1);
        waitFor("the decrypted body", () -> text(page(again).findViewById(R.id.layout_article_body)).contains("The paid part: a deal is close."));
        assertEquals(View.GONE, page(again).findViewById(R.id.v_article_entitlement).getVisibility());
    }

    @Test
    public void swipesBetweenArticlesAndToTheSectionList() throws Exception {
        startApp();
        final HermesArticleActivity activity = open("n1", 0);
        waitFor("the next articles", () -> page(activity).findViewById(R.id.recycler_view_article_related).getVisibility() == View.VISIBLE);

        // a tap on the next article (the row under the list's header) moves the pager to it
        tap((android.support.v7.widget.RecyclerView) page(activity).findViewById(R.id.recycler_view_article_related), 1);
        waitFor("the second article", () -> activity.viewPager.getCurrentItem() == 1
                && text(page(activity).findViewById(R.id.layout_article_body)).contains("Talks resumed on Monday."));

        // the last page lists the sections
        activity.viewPager.setCurrentItem(2);
        waitFor("the section list", () -> {
            android.support.v7.widget.RecyclerView sections = page(activity).findViewById(R.id.recycler_view_section_list);
            return sections.getAdapter() != null && sections.getAdapter().getItemCount() > 1;
        });
        // Going back to page 0 must show the first article's body again.
        activity.viewPager.setCurrentItem(0);
        waitFor("the first article again", () -> text(page(activity).findViewById(R.id.layout_article_body)).contains("The bridge reopened this morning."));
    }
}
