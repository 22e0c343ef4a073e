package com.symeria.hermes.base.data.adapter.continuous;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.symeria.hermes.base.data.adapter.ArrayFragmentPagerAdapter;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.ui.feed.HorizontalSectionContentFragment;

/**
 * Pager for sub-sections. It passes false as the last fragment argument, where
 * FeedSectionPagerAdapter passes true.
 */
public class FeedSubSectionPagerAdapter extends ArrayFragmentPagerAdapter<SectionEntity> {

    public FeedSubSectionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        SectionEntity data = getDataItem(position);
        return HorizontalSectionContentFragment.newInstance(data.titleKey, data.editionId, data.dataSetKey, data.sectionId, data.parentId, data.sectionLabel, false);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        SectionEntity data = getDataItem(position);
        return data.sectionLabel;
    }

    @Override
    public long getItemId(int position) {
        SectionEntity data = getDataItem(position);
        // Page ids follow uid rather than sectionId, so uid values must be unique among the pages.
        return data.uid;
    }
}
