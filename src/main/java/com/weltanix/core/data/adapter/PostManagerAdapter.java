/*
 * Binds post list DTOs to the post manager row layout, using a single view type and no per-row
 * wiring. Ids are taken from each DTO's postUid.
 */
package com.weltanix.core.data.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.weltanix.core.data.adapter.dto.PostListItemDto;
import com.weltanix.core.data.adapter.holder.BaseDataBindingHolder;
import com.weltanix.core.databinding.HolderPostManagerItemBinding;

public class PostManagerAdapter extends BaseDataBindingAdapter<PostListItemDto> {

  public PostManagerAdapter(Context context) {
    super(context);
  }

  @NonNull
  @Override
  public BaseDataBindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    HolderPostManagerItemBinding binding = HolderPostManagerItemBinding.inflate(inflater,
        parent, false);

    return new BaseDataBindingHolder(binding);
  }

  @Override
  public void onBindViewHolder(@NonNull BaseDataBindingHolder holder, int position) {

    holder.bind(getItem(position));
  }

  @Override
  public long getItemId(int position) {

    // Using postUid means an item keeps its id when its position changes.
    return getItem(position).postUid;
  }
}
