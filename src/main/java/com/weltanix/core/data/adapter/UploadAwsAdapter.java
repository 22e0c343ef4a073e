/*
 * Binds upload records to a single upload row layout, with one view type and no extra logic per
 * row; stable ids come from each record's uid.
 */
package com.weltanix.core.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.weltanix.core.data.adapter.holder.BaseDataBindingHolder;
import com.weltanix.core.data.room.entities.UploadAwsEntity;
import com.weltanix.core.databinding.HolderUploadAwsItemBinding;

public class UploadAwsAdapter extends BaseDataBindingAdapter<UploadAwsEntity> {

  public UploadAwsAdapter(Context context) {
    super(context);
  }

  @Override
  public BaseDataBindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    HolderUploadAwsItemBinding binding = HolderUploadAwsItemBinding.inflate(inflater,
                                                                            parent, false);

    return new BaseDataBindingHolder(binding);
  }

  @Override
  public void onBindViewHolder(BaseDataBindingHolder holder, int position) {
    holder.bind(getItem(position));
  }

  @Override
  public long getItemId(int position) {

    // An id based on uid lets an upload keep its row identity when the list is reordered.
    return getItem(position).uid;
  }
}
