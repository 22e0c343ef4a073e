/*
 * Binds a list of media entities to recycler rows that are all laid out either as grid cells or as
 * list rows, depending on one mode shared by the whole adapter. The mode is held in viewType,
 * which getItemViewType returns for every position and onCreateViewHolder reads to choose which
 * binding to inflate. switchViewType flips the mode and rebinds all rows. Selection highlighting
 * comes from the inherited isHolderSelected check at bind time.
 */
package com.weltanix.core.data.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.weltanix.core.data.adapter.holder.BaseDataBindingHolder;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.databinding.HolderMediaItemGridBinding;
import com.weltanix.core.databinding.HolderMediaItemListBinding;

public class MediaLibraryAdapter extends BaseDataBindingAdapter<MediaEntity> {

  /**
   * View type values that getItemViewType returns; the two-argument constructor takes one of them.
   */
  public static final int VIEW_GRID = 1;
  public static final int VIEW_LIST = 2;

  public static final String DATE_FORMAT_DAY = "d MMM";
  public static final String DATE_FORMAT_TODAY = "HH:mm";

  /**
   * The layout mode for the whole adapter; onCreateViewHolder inflates the list layout for any
   * value other than VIEW_GRID.
   */
  private int viewType = VIEW_GRID;

  public MediaLibraryAdapter(Context context) {
    super(context);
  }

  /**
   * Starts in the given mode; a value that is neither VIEW_GRID nor VIEW_LIST still inflates the
   * list layout, but then isGridView and isListView both return false.
   */
  public MediaLibraryAdapter(Context context, int viewType) {
    this(context);
    this.viewType = viewType;
  }

  @Override
  public BaseDataBindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    ViewDataBinding binding;

    if (viewType == VIEW_GRID) {
      binding = HolderMediaItemGridBinding.inflate(inflater, parent, false);
    } else {
      binding = HolderMediaItemListBinding.inflate(inflater, parent, false);
    }

    return new BaseDataBindingHolder(binding);
  }

  @Override
  public void onBindViewHolder(BaseDataBindingHolder holder, int position) {
    holder.bind(getItem(position));
    // Set on every bind so a recycled view doesn't keep the selection state of the row it showed
    // before.
    holder.itemView.setSelected(isHolderSelected(position));
  }

  @Override
  public long getItemId(int position) {
    // Stable ids come from the entity uid, so two entities with the same uid would share an id.
    return getItem(position).uid;
  }

  @Override
  public int getItemViewType(int position) {
    return viewType;
  }

  public void switchViewType() {

    if (viewType == VIEW_GRID) {
      viewType = VIEW_LIST;
    } else {
      viewType = VIEW_GRID;
    }

    // Every position changes view type at once, so the whole set is rebound and each row must be
    // recreated with the other layout.
    notifyDataSetChanged();
  }

  public boolean isGridView() {
    return viewType == VIEW_GRID;
  }

  public boolean isListView() {
    return viewType == VIEW_LIST;
  }
}
