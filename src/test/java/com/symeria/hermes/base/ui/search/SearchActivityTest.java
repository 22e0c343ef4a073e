/*
 * Runs a search through the activity that the search intent starts, waits until two results are
 * listed and checks the second headline. It then taps that result and replays the recorded intent
 * into the article screen. After recreating that screen, it counts the fragments in the content
 * frame to check that restoring its state does not add a second article on top of the restored
 * one.
 */
package com.symeria.hermes.base.ui.search;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.shared.SearchAdapter;
import com.symeria.hermes.base.ui.HermesUiTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends HermesUiTest {

    @Test
    public void searchListsMatchingArticlesAndOpensOne() throws Exception {
        startApp();
        // the system search hands the query to the searchable activity
        Intent query = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "harbour");
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, query).setup().get();
        final RecyclerView results = search.findViewById(R.id.recycler_view_search);
        // The list fills asynchronously, so the count is polled rather than read once.
        waitFor("the results", () -> results.getAdapter().getItemCount() == 2);
        assertEquals("Harbour regatta won by locals", ((SearchAdapter) results.getAdapter()).getItem(1).headline);

        tap(results, 1);
        // Robolectric records the started intent instead of launching it, so the article screen is
        // built from that intent here.
        Intent open = shadowOf(search).getNextStartedActivity();
        final ActivityController<SearchArticleActivity> article = Robolectric.buildActivity(SearchArticleActivity.class, open).setup();
        waitFor("the found article", () -> {
            View body = article.get().findViewById(R.id.layout_article_body);
            return body != null && text(body).contains("The local crew won by two seconds.");
        });

        // a rotation recreates the screen: the restored article is the only one
        article.recreate();
        waitFor("the restored article", () -> article.get().findViewById(R.id.layout_article_body) != null);
        int shown = 0;
        for (Fragment f : article.get().getSupportFragmentManager().getFragments()) {
            // Fragments in other containers are not counted, and two here would mean a new article
            // was added beside the restored one.
            if (f.getId() == R.id.frame_content) shown++;
        }
        assertEquals(1, shown);
    }
}
