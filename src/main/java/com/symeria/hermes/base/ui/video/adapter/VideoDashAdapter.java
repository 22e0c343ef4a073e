/*
 * Pages dash previews, one per article held by the base adapter. Each getItem call builds a new
 * VideoDashPreviewFragment from the article at that position, with no caching here.
 */
package com.symeria.hermes.base.ui.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.symeria.hermes.base.data.adapter.ArrayFragmentPagerAdapter;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.ui.video.fragment.VideoDashPreviewFragment;

public class VideoDashAdapter extends ArrayFragmentPagerAdapter<ArticleEntity> {

    public VideoDashAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return VideoDashPreviewFragment.newInstance(getDataItem(position));
    }
}
