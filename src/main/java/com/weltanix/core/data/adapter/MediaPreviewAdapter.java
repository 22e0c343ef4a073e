/*
 * Shows post media previews followed by one extra trailing cell that no data item backs.
 * getItemCount adds one to the data count, and getItemViewType, getItemId and onBindViewHolder all
 * treat the last position as that extra cell. View type 2 inflates the chooser layout, audio items
 * get type 0 and every other item type 1. selectedPosition remembers the last selection so
 * setSelectedItem can refresh both the old row and the new one.
 */
package com.weltanix.core.data.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.weltanix.core.data.adapter.holder.BaseDataBindingHolder;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.databinding.HolderMediaPreviewItemAudioBinding;
import com.weltanix.core.databinding.HolderMediaPreviewItemBinding;
import com.weltanix.core.databinding.HolderMediaPreviewItemChooserBinding;

public class MediaPreviewAdapter extends BaseDataBindingAdapter<PostMediaEntity> {

  /**
   * -1 means nothing has been selected yet.
   */
  private int selectedPosition = -1;

  public MediaPreviewAdapter(Context context) {
    super(context);
  }

  @Override
  public BaseDataBindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    ViewDataBinding binding;

    if (viewType == 2) {
      binding = HolderMediaPreviewItemChooserBinding.inflate(inflater, parent, false);
    } else if (viewType == 0) {
      binding = HolderMediaPreviewItemAudioBinding.inflate(inflater, parent, false);
    } else {
      binding = HolderMediaPreviewItemBinding.inflate(inflater, parent, false);
    }

    return new BaseDataBindingHolder(binding);
  }

  @Override
  public void onBindViewHolder(BaseDataBindingHolder holder, int position) {

    // The last position is the chooser cell, which has no entity behind it, so it is left unbound;
    // getItem would otherwise be asked for an index one past the end of the data.
    if (position != getItemCount() - 1) {
      holder.bind(getItem(position));
    }
  }

  public void removeItem(int position) {
    // Removing from the inherited data list and notifying only this position lets the later rows
    // and the chooser cell move up by one.
    getData().remove(position);
    notifyItemRemoved(position);
  }

  public void setSelectedItem(int position) {

    // Refreshes the previously selected row first so it redraws as unselected, then the new one;
    // with no earlier selection only the new row is refreshed.
    if (selectedPosition != -1) {
      notifyItemChanged(selectedPosition);
    }

    selectedPosition = position;
    notifyItemChanged(selectedPosition);
  }

  @Override
  public long getItemId(int position) {
    if (position == getItemCount() - 1) {
      // A constant id for the chooser cell; it matches an item's id only if some uid equals
      // Long.MAX_VALUE - 1.
      return Long.MAX_VALUE - 1;
    } else {
      return getItem(position).uid;
    }
  }

  @Override
  public int getItemCount() {
    // With empty data this is 1, so only the chooser cell shows; 3 items give 4 positions, with
    // items at 0 to 2 and the chooser at 3.
    return super.getItemCount() + 1;
  }

  @Override
  public int getItemViewType(int position) {

    if (position == getItemCount() - 1) {
      return 2;
    }

    PostMediaEntity mediaEntity = getItem(position);

    // Only the exact string "audio" selects the audio layout; any other type, video included, uses
    // the generic preview.
    if (mediaEntity.type.equals("audio")) {
      return 0;
    } else {
      return 1;
    }
  }
}
