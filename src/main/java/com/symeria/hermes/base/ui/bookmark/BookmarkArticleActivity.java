/*
 * Pages through bookmarked articles in the inherited viewPager, opening at an index passed in the
 * launch intent. runGetArticlesTask loads the items with GetBookmarkedItemsTask and hands them to
 * the pager adapter. It then jumps to the requested index, if any, and sets the toolbar title from
 * the current item. The page-change listener keeps the title in step with later swipes. The load
 * callback uses pagerAdapter, which onCreate creates and attaches.
 */
package com.symeria.hermes.base.ui.bookmark;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.hermes.base.data.adapter.shared.BookmarkArticleFragmentPagerAdapter;
import com.symeria.hermes.base.data.dto.BookmarkItemDto;
import com.symeria.hermes.base.io.tasks.client.GetBookmarkedItemsTask;
import com.symeria.hermes.base.ui.HermesArticleActivity;

import java.util.List;

public class BookmarkArticleActivity extends HermesArticleActivity {

    private BookmarkArticleFragmentPagerAdapter pagerAdapter;
    private TextView titleView;
    /**
     * -1 means no start page was requested; a caller passing -1 to start gets the same result, and
     * the pager stays on its current item.
     */
    private int initialIndex = -1;

    /**
     * The extra key must match the one read in onCreate, or the activity opens without an initial
     * index.
     */
    public static void start(Context context, int startIndex) {
        Intent starter = new Intent(context, BookmarkArticleActivity.class);
        starter.putExtra("com.symeria.hermes.base.extra.content_index", startIndex);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(false);

        // Falls back to -1 when the extra is missing, for example when the activity is launched
        // without start.
        initialIndex = getIntent().getIntExtra("com.symeria.hermes.base.extra.content_index", -1);

        // Only onPageSelected matters; the title follows the page the user lands on.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                showTitleForPage(position);
            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });
        pagerAdapter = new BookmarkArticleFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Find the toolbar's title view among its children.
        for (int i = 0; i < getToolbar().getChildCount(); i++) {
            View child = getToolbar().getChildAt(i);
            if (child != null && child instanceof TextView) {
                titleView = (TextView) child;
                break;
            }
        }
    }

    /**
     * A null item leaves the current title unchanged, for example before data arrives or for an
     * out-of-range position.
     */
    private void showTitleForPage(int position) {
        BookmarkItemDto item = pagerAdapter.getDataItem(position);
        if (item != null) {
            setToolbarTitle(item.titleLabel);
        }
    }

    /**
     * Section selection has no effect on this screen.
     */
    @Override
    public void onSectionSelected(long categoryId, String categoryTitle) {
    }

    @Override
    public void runGetArticlesTask() {
        new GetBookmarkedItemsTask(this, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                final List<BookmarkItemDto> items = (List<BookmarkItemDto>) result;
                onBookmarksLoaded(items);
            }

            // The jump to initialIndex happens on every load, so a reload returns to the requested
            // page. The title is set explicitly because onPageSelected fires only on a page
            // change, and landing on the current page, such as index 0 on first load, produces
            // none.
            public void onBookmarksLoaded(final List<BookmarkItemDto> items) {
                pagerAdapter.setData(items);
                if (initialIndex != -1) {
                    viewPager.setCurrentItem(initialIndex);
                }
                showTitleForPage(viewPager.getCurrentItem());
                // Asks the framework to rebuild the options menu now that the items are loaded.
                invalidateOptionsMenu();
            }

        }).run();
    }
}
