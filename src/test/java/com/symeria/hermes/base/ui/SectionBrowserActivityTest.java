/*
 * Drives the section browser through HermesUiTest's app start and launcher. One test opens the
 * continuous root section, waits for its sub-section grid, taps News, waits for a new fragment
 * with the News articles, then taps an article and checks the extras of the intent for the article
 * screen. The other stores the list feed type, opens News directly, flips the type from the menu
 * and waits for the same article's card view type to change. Lists are read through their adapter
 * data rather than rendered views, and every check on them polls with waitFor because the items
 * arrive after the screen is set up.
 */
package com.symeria.hermes.base.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.feed.BaseFeedItem;
import com.symeria.hermes.base.data.adapter.feed.FeedContentItem;
import com.symeria.hermes.base.data.adapter.feed.SectionGridItem;
import com.symeria.hermes.base.data.adapter.DataBindingRecyclerViewAdapter;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SectionBrowserActivityTest extends HermesUiTest {

    @Test
    public void gridOfSubSectionsOpensTheSectionsArticleListAndAnArticle() throws Exception {
        startApp();
        // The continuous section id kept in preferences is the root whose sub-sections fill the
        // grid.
        final long rootId = HermesPreferences.get().getContinuousSectionId(context);
        android.app.Activity home = launcher();
        // Compare the second test: the section id comes before a second id, 0 for the root here
        // and the root id when News (10) is opened directly.
        SectionBrowserActivity.openSection(home, TITLE, 1, DATA_SET, rootId, 0, "Sections");
        final SectionBrowserActivity activity = startedFrom(home, SectionBrowserActivity.class);

        final RecyclerView grid = activity.findViewById(R.id.recycler_view_feed);
        // Both labels must be present before the test moves on, so a partly loaded grid is not
        // tapped.
        waitFor("the sub-section grid", () -> labels(grid).contains("News") && labels(grid).contains("Sport"));

        // indexOf on the adapter data is also the adapter position that tap needs, since labels
        // keeps the adapter's order.
        tap(grid, labels(grid).indexOf("News"));
        waitFor("the News article list", () -> {
            RecyclerView list = visibleFeed(activity);
            // Requiring a different RecyclerView than the grid makes sure the wait ends on the
            // News fragment, not on the grid read again.
            return list != grid && labels(list).contains("Harbour bridge reopens");
        });
        assertEquals("News", activity.getSupportActionBar().getTitle());

        RecyclerView list = visibleFeed(activity);
        tap(list, labels(list).indexOf("Budget talks resume"));
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(HermesArticleActivity.class.getName(), article.getComponent().getClassName());
        // "Budget talks resume" is the second News article, so its key n2, index 1 and the News
        // section id 10 travel as extras.
        assertEquals("n2", article.getStringExtra("com.symeria.hermes.base.extra.content_key"));
        assertEquals(1, article.getIntExtra("com.symeria.hermes.base.extra.content_index", -1));
        // With 0 as the default, a missing section extra fails this check too.
        assertTrue(article.getLongExtra("com.symeria.hermes.base.extra.section_id", 0) == 10L);
    }

    @Test
    public void feedToggleSwitchesTheSectionListLayout() throws Exception {
        startApp();
        // the list layout, as the app's start (HermesMigrationTask) stores it
        HermesPreferences.get().setContinuousFeedType(context, 1);
        android.app.Activity home = launcher();
        SectionBrowserActivity.openSection(home, TITLE, 1, DATA_SET, 10, HermesPreferences.get().getContinuousSectionId(context), "News");
        final SectionBrowserActivity activity = startedFrom(home, SectionBrowserActivity.class);
        final RecyclerView list = activity.findViewById(R.id.recycler_view_feed);
        waitFor("the article list", () -> labels(list).contains("Harbour bridge reopens"));
        // The view type of one known article before the toggle is the baseline the wait below
        // compares against.
        final int typeBefore = list.getAdapter().getItemViewType(labels(list).indexOf("Harbour bridge reopens"));

        shadowOf(activity).clickMenuItem(R.id.menu_item_feed_toggler);
        // The toggle stores the new type at once (1 becomes 2); only the redrawn cards arrive
        // later, hence the wait after it.
        assertEquals(2, HermesPreferences.get().getContinuousFeedType(context));
        waitFor("the other card layout", () -> labels(list).contains("Harbour bridge reopens")
                && list.getAdapter().getItemViewType(labels(list).indexOf("Harbour bridge reopens")) != typeBefore);
    }

    /**
     * Takes the last fragment in the manager's list as the one on screen; that fragment must have
     * a view or getView returns null before the lookup.
     */
    private static RecyclerView visibleFeed(SectionBrowserActivity activity) {
        List<android.support.v4.app.Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView().findViewById(R.id.recycler_view_feed);
    }

    /**
     * Returns an empty list when the view, its adapter or its data is missing, so waitFor lambdas
     * can call it before loading ends; items other than grid and content items fall back to
     * String.valueOf.
     */
    @SuppressWarnings("unchecked")
    private static List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        if (list == null || list.getAdapter() == null) {
            return labels;
        }
        List<BaseFeedItem> items = ((DataBindingRecyclerViewAdapter<BaseFeedItem>) list.getAdapter()).getData();
        if (items == null) {
            return labels;
        }
        for (BaseFeedItem item : items) {
            if (item instanceof SectionGridItem) {
                labels.add(((SectionGridItem) item).sectionLabel);
            } else if (item instanceof FeedContentItem) {
                labels.add(((FeedContentItem) item).contentLabel);
            } else {
                labels.add(String.valueOf(item));
            }
        }
        return labels;
    }
}
