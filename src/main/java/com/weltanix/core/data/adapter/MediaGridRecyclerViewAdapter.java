/*
 * A grid of a post's media entities with two view types. Audio entities are inflated from the
 * audio grid layout; all others use the image and video layout. Both are bound through the shared
 * holder, and each entity's uid is its stable id.
 */
package com.weltanix.core.data.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.weltanix.core.data.adapter.holder.BaseDataBindingHolder;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.databinding.HolderGridItemAudioBinding;
import com.weltanix.core.databinding.HolderGridItemBinding;

public class MediaGridRecyclerViewAdapter extends BaseDataBindingAdapter<PostMediaEntity> {

    public MediaGridRecyclerViewAdapter( Context context ) {
        super( context );
    }

    @Override
    public BaseDataBindingHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        LayoutInflater inflater = LayoutInflater.from( parent.getContext() );

        ViewDataBinding binding;

        // viewType comes from getItemViewType: 1 for audio, 0 for everything else.
        if ( viewType == 1 ) {// AUDIO
            binding = HolderGridItemAudioBinding.inflate( inflater, parent, false );

        } else {// image/video
            binding = HolderGridItemBinding.inflate( inflater, parent, false );

        }

        return new BaseDataBindingHolder( binding );
    }

    @Override
    public void onBindViewHolder( BaseDataBindingHolder holder, int position ) {
        holder.bind( getItem( position ) );

    }

    @Override
    public long getItemId( int position ) {
        // With stable ids on in the base adapter, each uid must be unique in the grid.
        return getItem( position ).uid;

    }

    @Override
    public int getItemViewType( int position ) {
        // Only an exact "audio" match gets type 1; for example "audio/mpeg" would get the
        // image/video layout.
        if ( getItem( position ).type.equals( "audio" ) ) {
            return 1;
        }

        return 0;
    }
}
