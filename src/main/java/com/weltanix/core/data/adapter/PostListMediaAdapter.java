/*
 * Binds each post media entity to a single post list media layout, with one view type, no click
 * handling and stable ids taken from the entity uid.
 */
package com.weltanix.core.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.weltanix.core.data.adapter.holder.BaseDataBindingHolder;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.databinding.HolderPostListMediaItemBinding;

public class PostListMediaAdapter extends BaseDataBindingAdapter<PostMediaEntity> {

  public PostListMediaAdapter(Context context) {
    super(context);
  }

  @Override
  public BaseDataBindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    HolderPostListMediaItemBinding binding = HolderPostListMediaItemBinding.inflate(inflater,
        parent, false);

    return new BaseDataBindingHolder(binding);
  }

  @Override
  public void onBindViewHolder(BaseDataBindingHolder holder, int position) {
    holder.bind(getItem(position));
  }

  @Override
  public long getItemId(int position) {

    // Ids depend only on uid, so two entities with the same uid in one list would get the same id.
    return getItem(position).uid;
  }
}
