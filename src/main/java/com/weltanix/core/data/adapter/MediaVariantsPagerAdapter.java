/*
 * Pages through media entities with one fragment each: a video player fragment for entries of type
 * "video" and a generic media fragment for every other type, audio included. setData replaces the
 * list and notifies the pager. getItemPosition reports POSITION_NONE, so every page is rebuilt on
 * each change.
 */
package com.weltanix.core.data.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.symeria.iris.IrisVideoFragment;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.ui.fragment.MediaItemFragment;

import java.util.List;

public class MediaVariantsPagerAdapter extends FragmentStatePagerAdapter {

  private List<MediaEntity> data;

  public MediaVariantsPagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
  }

  @Override
  public Fragment getItem(int position) {

    MediaEntity mediaEntity = getDataItem(position);

    // There is no audio branch here, so audio entities fall through to the generic media fragment.
    if (mediaEntity.type.equals("video")) {
      return IrisVideoFragment.newInstance(mediaEntity.uri, mediaEntity.thumbUrl, false, false, false);
    } else {
      return MediaItemFragment.newInstance(mediaEntity);
    }
  }

  @Override
  public int getCount() {

    // Zero pages until setData supplies a list.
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
    return data.get(position);
  }

  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }
}
