/*
 * Pages through saved bookmarks, creating one ArticleFragment per BookmarkItemDto from the title
 * key, edition, data set, section and content key stored in that bookmark.
 */
package com.symeria.hermes.base.data.adapter.shared;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.symeria.hermes.base.data.adapter.ArrayFragmentPagerAdapter;
import com.symeria.hermes.base.data.dto.BookmarkItemDto;
import com.symeria.hermes.base.ui.fragment.ArticleFragment;

public class BookmarkArticleFragmentPagerAdapter extends ArrayFragmentPagerAdapter<BookmarkItemDto> {

    public BookmarkArticleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // contentKey is passed twice, in the places where ArticleFragmentPagerAdapter passes the
        // section label and the article key.
        final BookmarkItemDto item = getDataItem(position);
        return ArticleFragment.newInstance(
                item.titleKey, item.editionId, item.dataSetKey,
                item.sectionId, item.contentKey, item.contentKey, position);
    }

}
