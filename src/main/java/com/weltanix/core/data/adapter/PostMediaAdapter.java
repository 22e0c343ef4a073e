/*
 * Shows at most six media thumbnails for a post; when there are more than six, the sixth cell
 * becomes a "more" tile with a count of the hidden items. getItemCount caps the visible count at
 * six, and getItemViewType returns type 2 for position 5 only when the data holds more than six.
 * onBindViewHolder then fills that tile's counter from the full inherited count.
 */
package com.weltanix.core.data.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanix.core.R;
import com.weltanix.core.data.adapter.holder.BaseDataBindingHolder;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.databinding.HolderPostMediaItemBinding;
import com.weltanix.core.databinding.HolderPostMediaMoreBinding;

public class PostMediaAdapter extends BaseDataBindingAdapter<PostMediaEntity> {

  public PostMediaAdapter(Context context) {
    super(context);
  }

  @Override
  public BaseDataBindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    ViewDataBinding binding;

    if (viewType == 2) {
      binding = HolderPostMediaMoreBinding.inflate(inflater, parent, false);
    } else {
      binding = HolderPostMediaItemBinding.inflate(inflater, parent, false);
    }

    return new BaseDataBindingHolder(binding);
  }

  @Override
  public void onBindViewHolder(BaseDataBindingHolder holder, int position) {
    holder.bind(getItem(position));

    if (getItemViewType(position) == 2) {
      TextView tvMediaMoreCount = (TextView) holder.itemView.findViewById(R.id.tv_media_more_count);
      // With 9 items, the tile at position 5 still binds item 5 and its text is 9 - 6 = "+3",
      // counting the items at positions 6 to 8.
      tvMediaMoreCount.setText("+" + (super.getItemCount() - (position + 1)));
    }
  }

  @Override
  public int getItemCount() {

    // Exactly six items give six normal cells, because the more tile needs more than six.
    if (super.getItemCount() >= 6) {
      return 6;
    } else {
      return super.getItemCount();
    }
  }

  @Override
  public int getItemViewType(int position) {

    // With exactly 6 items, position 5 stays a normal thumbnail; with 7 it becomes the tile and
    // shows "+1".
    if (super.getItemCount() > 6 && position == 5) {
      return 2;
    } else {
      return 1;
    }
  }
}
