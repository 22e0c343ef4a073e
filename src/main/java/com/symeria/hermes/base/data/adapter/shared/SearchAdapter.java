/*
 * Lists article search results through data binding, one holder per ArticleEntity, and gives each
 * row an id taken from the article's content key.
 */
package com.symeria.hermes.base.data.adapter.shared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.symeria.hermes.base.data.adapter.DataBindingRecyclerViewAdapter;
import com.symeria.hermes.base.data.adapter.holder.BaseDataBindingHolder;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.databinding.HolderSearchItemBinding;

public class SearchAdapter extends DataBindingRecyclerViewAdapter<ArticleEntity>
{
    public SearchAdapter(Context context)
    {
        super(context);
    }

    @Override
    public BaseDataBindingHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        HolderSearchItemBinding searchBinding = HolderSearchItemBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseDataBindingHolder(searchBinding);
    }

    @Override
    public void onBindViewHolder(BaseDataBindingHolder holder, int position)
    {
        holder.bind(getItem(position));
    }

    @Override
    public long getItemId(int position)
    {
        try {
            // A numeric key becomes the id, so "1042" gives 1042. A missing or non-numeric key
            // throws, and the catch falls back to the row position.
            return Long.parseLong(getItem(position).contentKey);
        } catch (Exception ex) {
            return position;
        }
    }
}
