/*
 * Binds articles into a RecyclerView list, choosing between a regular and a large item layout from
 * the continuous feed type preference. getItemViewType reads the preference for every position, so
 * all rows share one type at a time, and onCreateViewHolder inflates the data-binding layout that
 * matches it; onBindViewHolder then hands the article at that position to the holder.
 */
package com.symeria.hermes.base.ui.video.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.DataBindingRecyclerViewAdapter;
import com.symeria.hermes.base.data.adapter.holder.BaseDataBindingHolder;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

public class VideoSectionContentAdapter extends DataBindingRecyclerViewAdapter<ArticleEntity> {

    public VideoSectionContentAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseDataBindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // View type 1 comes only from feed type 2 in getItemViewType; any other feed type,
        // including 0, gets the regular layout.
        if (viewType == 1) {
            binding = DataBindingUtil.inflate(inflater, R.layout.holder_video_content_item_large, parent, false);
        } else {
            binding = DataBindingUtil.inflate(inflater, R.layout.holder_video_content_item, parent, false);
        }
        return new BaseDataBindingHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseDataBindingHolder holder, int position) {
        ArticleEntity entity = getItem(position);
        holder.bind(entity);
    }

    @Override
    public int getItemViewType(int position) {
        // Read on every call rather than stored, so rows created after the feed type is toggled
        // pick up the new layout.
        int feedType = HermesPreferences.get().getContinuousFeedType(context);
        // feed type 2 uses the large item layout
        if (feedType == 2) {
            return 1;
        }
        return 0;
    }
}
