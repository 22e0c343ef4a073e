/*
 * Shows post categories as toggleable rows, each bound from a category DTO that carries a selected
 * flag. switchItemState flips that flag in the DTO itself and rebinds only that row. Selection
 * therefore lives in the data and survives view recycling.
 */
package com.weltanix.core.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.weltanix.core.data.adapter.dto.PostCategoryDto;
import com.weltanix.core.data.adapter.holder.BaseDataBindingHolder;
import com.weltanix.core.databinding.HolderPostCategoryItemBinding;

public class PostCategoryAdapter extends BaseDataBindingAdapter<PostCategoryDto> {

  public PostCategoryAdapter(Context context) {
    super(context);
  }

  @Override
  public BaseDataBindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    HolderPostCategoryItemBinding binding = HolderPostCategoryItemBinding.inflate(inflater,
        parent, false);

    return new BaseDataBindingHolder(binding);
  }

  @Override
  public void onBindViewHolder(BaseDataBindingHolder holder, int position) {
    holder.bind(getItem(position));
  }

  @Override
  public long getItemId(int position) {
    // Ids come from the uid of the wrapped category entity, not from the DTO.
    return getItem(position).categoryEntity.uid;
  }

  public void switchItemState(int position) {
    // Mutates the DTO in place; the change shows only because notifyItemChanged makes the row bind
    // again and read the new flag.
    getItem(position).selected = !getItem(position).selected;
    notifyItemChanged(position);
  }
}
