/*
 * Pages one VideoSectionListFragment per section held by the base adapter, titling each tab with
 * that section's label.
 */
package com.symeria.hermes.base.ui.video.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.symeria.hermes.base.data.adapter.ArrayFragmentPagerAdapter;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.ui.video.fragment.VideoSectionListFragment;

public class VideoSectionsPagerAdapter extends ArrayFragmentPagerAdapter<SectionEntity> {

    public VideoSectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        // Every section page gets the two flags as false and true, while VideoItemFragment derives
        // them from its arguments.
        return VideoSectionListFragment.newInstance(getDataItem(i).sectionId, getDataItem(i).sectionLabel, false, true);
    }

    @Override
    public long getItemId(int i) {
        // Pages are identified by the section's uid rather than by their position.
        return getDataItem(i).uid;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return getDataItem(position).sectionLabel;
    }
}
