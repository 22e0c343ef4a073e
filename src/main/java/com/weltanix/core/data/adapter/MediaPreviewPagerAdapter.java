/*
 * Pages through a list of media entities and creates one fragment per page by media type: a video
 * player fragment for "video", an audio player fragment for "audio" and a generic media fragment
 * otherwise. setData swaps in the whole list, and because getItemPosition returns POSITION_NONE,
 * the pager recreates every page after each change.
 */
package com.weltanix.core.data.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.symeria.iris.IrisAudioFragment;
import com.symeria.iris.IrisVideoFragment;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.ui.fragment.MediaItemFragment;

import java.util.List;

public class MediaPreviewPagerAdapter extends FragmentStatePagerAdapter {

  private List<MediaEntity> data;

  public MediaPreviewPagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
  }

  @Override
  public Fragment getItem(int position) {

    MediaEntity mediaEntity = getDataItem(position);

    if (mediaEntity.type.equals("video")) {
      return IrisVideoFragment.newInstance(mediaEntity.uri, mediaEntity.thumbUrl, false, false, false);
    } else if (mediaEntity.type.equals("audio")) {
      return IrisAudioFragment.newInstance(mediaEntity.uri, null, null);
    } else {
      return MediaItemFragment.newInstance(mediaEntity);
    }
  }

  @Override
  public int getCount() {

    // Until setData supplies a list, the pager has no pages.
    if (data != null) {
      return data.size();
    } else {
      return 0;
    }
  }

  public void setData(List<MediaEntity> data) {
    this.data = data;
    notifyDataSetChanged();
  }

  public MediaEntity getDataItem(int position) {
    // Requires setData to have been called first; with a null list this throws.
    return data.get(position);
  }

  @Override
  public int getItemPosition(Object object) {
    // FragmentStatePagerAdapter otherwise keeps existing fragments in place; reporting every
    // object as gone forces them to be rebuilt against the new list.
    return POSITION_NONE;
  }
}
