/*
 * Turns each SectionEntity in the inherited data array into one pager page holding a
 * HorizontalSectionContentFragment. The page title is the section label and the page id is the
 * sectionId. It matches FeedSubSectionPagerAdapter except for the last fragment flag, which is
 * true here, and the id field used.
 */
package com.symeria.hermes.base.data.adapter.continuous;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.symeria.hermes.base.data.adapter.ArrayFragmentPagerAdapter;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.ui.feed.HorizontalSectionContentFragment;

public class FeedSectionPagerAdapter extends ArrayFragmentPagerAdapter<SectionEntity> {

    public FeedSectionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        SectionEntity data = getDataItem(position);
        // The entity's keys and labels are passed to the fragment unchanged. The trailing true is
        // the only argument that differs from the sub-section pages.
        return HorizontalSectionContentFragment.newInstance(data.titleKey, data.editionId, data.dataSetKey, data.sectionId, data.parentId, data.sectionLabel, true);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        SectionEntity data = getDataItem(position);
        return data.sectionLabel;
    }

    @Override
    public long getItemId(int position) {
        SectionEntity data = getDataItem(position);
        // Pages are keyed by sectionId, so two entries with the same sectionId would report the
        // same item id.
        return data.sectionId;
    }
}
