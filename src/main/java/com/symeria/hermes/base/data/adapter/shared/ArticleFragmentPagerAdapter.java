/*
 * Builds ViewPager pages for a list of article keys, one ArticleFragment per key, and can append a
 * section-list page after the last article. When showSectionList is on and the list is not empty,
 * getCount, getItem and getItemId all treat the final position as that extra page. Section id and
 * label are read each time an article fragment is created, so changeSection affects only pages
 * created after it.
 */
package com.symeria.hermes.base.data.adapter.shared;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.symeria.hermes.base.data.adapter.ArrayFragmentPagerAdapter;
import com.symeria.hermes.base.ui.fragment.ArticleFragment;
import com.symeria.hermes.base.ui.fragment.BaseSectionListFragment;

public class ArticleFragmentPagerAdapter extends ArrayFragmentPagerAdapter<String> {

    protected String sectionLabel;
    private boolean showSectionList = true;

    public ArticleFragmentPagerAdapter(FragmentManager fm, String titleKey, long editionId, String dataSetKey, long sectionId, boolean showSectionList, int updateNotificationId) {
        super(fm);
        this.titleKey = titleKey;
        this.editionId = editionId;
        this.dataSetKey = dataSetKey;
        this.sectionId = sectionId;
        this.showSectionList = showSectionList;
    }

    /**
     * Stores the new values without notifying the pager.
     */
    public void changeSection(long sectionId, String sectionLabel){
        this.sectionId = sectionId;
        this.sectionLabel = sectionLabel;
    }

    @Override
    public Fragment getItem(int position) {

        // Last page shows the section list fragment
        if (showSectionList && position == getCount() - 1) {
            return BaseSectionListFragment.newInstance(titleKey, editionId, dataSetKey);
        } else {
            return getArticleFragment(position);
        }
    }

    protected Fragment getArticleFragment(int position) {
        return ArticleFragment.newInstance(titleKey, editionId, dataSetKey, sectionId, sectionLabel, getDataItem(position), position);
    }

    @Override
    public int getCount() {
        int count =  super.getCount();
        if (showSectionList){
            // An empty list gives no pages at all, not a lone section-list page.
            if(super.getCount() == 0)
                return 0;
            else
                return count+1;
        } else {
            return count;
        }
    }

    @Override
    public long getItemId(int position) {
        // The section-list page gets a fixed id, and article pages use their key parsed as a long.
        if (showSectionList && position == (getCount() - 1)) {
            // Extra section list fragment
            return 999999;
        } else {
            try {
                // A key that is not a number falls back to position * 12345, so position 3 gives
                // 37035.
                return Long.valueOf (getDataItem(position));
            } catch (NumberFormatException e) {
                // Magic number
                return position * 12345L;
            }
        }
    }
}
