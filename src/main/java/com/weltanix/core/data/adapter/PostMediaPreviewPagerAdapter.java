/*
 * Pages through a post's media with two optional extra pages: a grid page at position 0 when
 * showGrid is set, and a chooser page at the end when showChooser is set. getCount adds one page
 * for each extra that is enabled. When the grid page is present, getDataItem subtracts one from
 * the position, so page positions and list indices differ by that offset. Video and audio pages
 * play from the slug instead of the uri when the entity's state is MEDIA_STATE_EXTERNAL; other
 * types get the generic media fragment.
 */
package com.weltanix.core.data.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.symeria.iris.IrisAudioFragment;
import com.symeria.iris.IrisVideoFragment;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.ui.fragment.MediaChooserFragment;
import com.weltanix.core.ui.fragment.MediaGridFragment;
import com.weltanix.core.ui.fragment.MediaItemFragment;
import com.weltanix.core.data.server.MojoStuffs;

import java.util.List;

public class PostMediaPreviewPagerAdapter extends FragmentStatePagerAdapter {

  private List<PostMediaEntity> data;
  /**
   * When true, a chooser page follows the media pages, and it still shows when there is no data.
   */
  private boolean showChooser;
  /**
   * When true, page 0 is a grid of all the media and every media page moves up by one.
   */
  private boolean showGrid;

  public PostMediaPreviewPagerAdapter(FragmentManager fragmentManager, boolean showChooser, boolean showGrid) {
    super(fragmentManager);
    this.showChooser = showChooser;
    this.showGrid = showGrid;
  }

  public PostMediaPreviewPagerAdapter(FragmentManager fragmentManager, boolean showChooser) {
    this(fragmentManager, showChooser, false);
  }

  @Override
  public Fragment getItem(int position) {

    // The grid page claims position 0 before any media index is worked out.
    if (showGrid && position == 0) {
      return MediaGridFragment.newInstance(data);
    }

    // Checked before getDataItem because the last page has no entity behind it; with both extras
    // and 3 items, the grid is page 0, the media are pages 1 to 3 and the chooser is page 4.
    if (showChooser && position == getCount() - 1) {
      return MediaChooserFragment.newInstance();
    }

    PostMediaEntity mediaEntity = getDataItem(position);

    // state 3: external media, played from its slug
    if (mediaEntity.type.equals("video")) {
      String uri = mediaEntity.state == MojoStuffs.MEDIA_STATE_EXTERNAL ? mediaEntity.slug : mediaEntity.uri;
      return IrisVideoFragment.newInstance(uri, null, false, true, false);
    } else if (mediaEntity.type.equals("audio")) {
      String uri = mediaEntity.state == MojoStuffs.MEDIA_STATE_EXTERNAL ? mediaEntity.slug : mediaEntity.uri;
      return IrisAudioFragment.newInstance(uri, null, mediaEntity.caption);
    } else {
      return MediaItemFragment.newInstance(mediaEntity);
    }
  }

  @Override
  public int getCount() {

    if (data != null) {
      // 3 items with both extras give 3 + 1 for the chooser + 1 for the grid = 5 pages.
      int dataCount = (showChooser) ? data.size() + 1 : data.size();
      dataCount = (showGrid) ? dataCount + 1 : dataCount;
      return dataCount;
    } else if (showChooser) {
      return 1;
    } else {
      return 0;
    }
  }

  public void setData(List<PostMediaEntity> data) {
    this.data = data;
    notifyDataSetChanged();
  }

  public boolean hasData() {

    // False for a null or empty list; the extra pages don't count.
    if (data != null && data.size() > 0) {
      return true;
    } else {
      return false;
    }
  }

  public PostMediaEntity getDataItem(int position) {

    // When the grid page comes first, page positions run one ahead of list indices, so page 1 maps
    // to item 0; position 0 in that case would index -1 and throw.
    if (showGrid) {
      return data.get(position - 1);
    } else {
      return data.get(position);
    }
  }

  public boolean isExtMedia(int position) {

    // In grid mode page 0 has no entity, so it is never external.
    if (showGrid && position == 0) {
      return false;
    } else {
      return getDataItem(position).state == MojoStuffs.MEDIA_STATE_EXTERNAL;
    }
  }

  @Override
  public int getItemPosition(Object object) {
    // Makes the pager drop and rebuild every page after setData, since the extra pages shift where
    // each media page sits.
    return POSITION_NONE;
  }
}
