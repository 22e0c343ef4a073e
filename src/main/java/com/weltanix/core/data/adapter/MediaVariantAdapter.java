/*
 * Lists media variants in a grid where the first cell uses a different layout from the rest.
 * getItemViewType marks position 0 as type 0, which onCreateViewHolder inflates with the orig grid
 * binding, and every later position as type 1 with the item grid binding. Both types are bound the
 * same way.
 */
package com.weltanix.core.data.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.weltanix.core.data.adapter.holder.BaseDataBindingHolder;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.databinding.HolderMediaVariantItemGridBinding;
import com.weltanix.core.databinding.HolderMediaVariantOrigGridBinding;

public class MediaVariantAdapter extends BaseDataBindingAdapter<MediaEntity> {

  public MediaVariantAdapter(Context context) {
    super(context);
  }

  @Override
  public BaseDataBindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    ViewDataBinding binding;

    if (viewType == 0) {
      binding = HolderMediaVariantOrigGridBinding.inflate(inflater, parent, false);
    } else {
      binding = HolderMediaVariantItemGridBinding.inflate(inflater, parent, false);
    }

    return new BaseDataBindingHolder(binding);
  }

  @Override
  public void onBindViewHolder(BaseDataBindingHolder holder, int position) {
    holder.bind(getItem(position));
  }

  @Override
  public int getItemViewType(int position) {

    // The type depends only on position, so the special layout goes to whatever entity sits first;
    // if the data is reordered, the layout stays at position 0 and does not follow the item.
    if (position == 0) {
      return 0;
    } else {
      return 1;
    }
  }
}
