/*
 * Lists MediaInfoDto rows, each inflated from the media info layout and bound through the shared
 * holder.
 */
package com.weltanix.core.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.weltanix.core.data.adapter.dto.MediaInfoDto;
import com.weltanix.core.data.adapter.holder.BaseDataBindingHolder;
import com.weltanix.core.databinding.HolderMediaInfoItemBinding;

public class MediaInfoAdapter extends BaseDataBindingAdapter<MediaInfoDto> {

    public MediaInfoAdapter( Context context ) {
        super( context );
    }

    @Override
    public BaseDataBindingHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        HolderMediaInfoItemBinding binding = HolderMediaInfoItemBinding.inflate( LayoutInflater.from( parent.getContext() ), parent,
                false );
        return new BaseDataBindingHolder( binding );
    }

    @Override
    public void onBindViewHolder( BaseDataBindingHolder holder, int position ) {
        holder.bind( getItem( position ) );
    }

    @Override
    public long getItemId( int position ) {
        // The position doubles as the stable id, so ids follow a row's place in the list rather
        // than its content, and a moved item takes a new id.
        return position;
    }
}
