/*
 * Lists bookmarks with a single row layout: every row inflates HolderBookmarkItemBinding and hands
 * its BookmarkItemDto to the holder's bind method, which fills in the views. With only one view
 * type, no row depends on its position.
 */
package com.symeria.hermes.base.data.adapter.shared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.symeria.hermes.base.data.adapter.DataBindingRecyclerViewAdapter;
import com.symeria.hermes.base.data.adapter.holder.BaseDataBindingHolder;
import com.symeria.hermes.base.data.dto.BookmarkItemDto;
import com.symeria.hermes.base.databinding.HolderBookmarkItemBinding;

public class BookmarkItemRecyclerViewAdapter extends DataBindingRecyclerViewAdapter<BookmarkItemDto> {

    public BookmarkItemRecyclerViewAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseDataBindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HolderBookmarkItemBinding binding = HolderBookmarkItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseDataBindingHolder(binding);
    }

    @Override
    public void onBindViewHolder(BaseDataBindingHolder holder, int position) {
        // No header or extra rows are inserted, so adapter positions map directly onto the data
        // list.
        BookmarkItemDto item = getItem(position);
        holder.bind(item);
    }
}
