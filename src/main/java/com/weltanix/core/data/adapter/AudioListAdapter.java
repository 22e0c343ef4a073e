/*
 * Shows audio items in a RecyclerView through data binding. Each row is inflated from the audio
 * item layout, wrapped in the shared holder, and bound to its AudioItemDto. Each row's rename
 * button reports the row's adapter position to a callback. The item's uid serves as the stable id
 * the base adapter asks for.
 */
package com.weltanix.core.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.weltanix.core.R;
import com.weltanix.core.data.adapter.dto.AudioItemDto;
import com.weltanix.core.data.adapter.holder.BaseDataBindingHolder;
import com.weltanix.core.databinding.HolderAudioItemListBinding;

public class AudioListAdapter extends BaseDataBindingAdapter<AudioItemDto> {

    /**
     * May be null, in which case rename clicks are ignored.
     */
    private AudioListItemCallback callback;

    public AudioListAdapter( Context context, AudioListItemCallback callback ) {
        super( context );
        this.callback = callback;
    }

    @Override
    public BaseDataBindingHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        HolderAudioItemListBinding binding = HolderAudioItemListBinding.inflate( LayoutInflater.from( parent.getContext() ), parent, false );
        return new BaseDataBindingHolder( binding );
    }

    @Override
    public void onBindViewHolder( final BaseDataBindingHolder holder, int position ) {
        holder.bind( getItem( position ) );

        ImageButton btn = holder.itemView.findViewById( R.id.btn_audio_rename );
        // A new listener is set on every bind, replacing the one left on a recycled row.
        btn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if ( callback != null ) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays correct after rows move; RecyclerView gives -1 (NO_POSITION) if the
                    // row has already been removed.
                    callback.onRenameAudio( holder.getAdapterPosition() );
                }
            }
        } );
    }

    @Override
    public long getItemId( int position ) {
        // Stable ids are on in the base adapter, so each uid must be unique within the list.
        return getItem( position ).uid;
    }

    public interface AudioListItemCallback {
        void onRenameAudio( int adapterPosition );
    }
}
