/*
 * Shows media items as grid cells. Audio items get a text layout with their caption, and all
 * others get an image layout whose picture URL depends on the item's kind. getItemViewType and
 * onCreateViewHolder share the codes 1 for audio and 0 for the rest.
 */
package com.symeria.hermes.base.data.adapter.shared;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.athena.utils.ImageUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.ArrayRecyclerViewAdapter;
import com.symeria.hermes.base.data.adapter.holder.MediaGridItemHolder;
import com.symeria.hermes.base.data.room.entities.MediaResourceEntity;

public class MediaGridRecyclerViewAdapter extends ArrayRecyclerViewAdapter<MediaGridItemHolder, MediaResourceEntity>
{
    public MediaGridRecyclerViewAdapter(Context context)
    {
        super(context);
    }

    @Override
    public MediaGridItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView;
        // 1 must match the value getItemViewType returns for audio items.
        if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_grid_item_audio, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_grid_item, parent, false);
        }

        return new MediaGridItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MediaGridItemHolder holder, int position)
    {
        MediaResourceEntity mediaResourceEntity = getItem(position);
        // YouTube is tested before the general video case. Its thumbnail is built from the video
        // id in the last path segment of resourceUri, not taken from thumbnailURL.
        if (mediaResourceEntity.isVideoYoutube()) {
            final String videoId = Uri.parse(mediaResourceEntity.resourceUri).getLastPathSegment();
            String thumbnailUrl = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
            ImageUtil.loadImage(holder.itemView.getContext(), holder.imageView, thumbnailUrl, holder.vProgress);
        } else if (mediaResourceEntity.isVideo()) {
            ImageUtil.loadImage(holder.itemView.getContext(), holder.imageView, mediaResourceEntity.thumbnailURL,
                    holder.vProgress);
        } else if (mediaResourceEntity.isAudio()) {
            // Audio cells only set text, and no image is loaded.
            holder.textView.setText(mediaResourceEntity.caption);
        } else {
            // Everything else is treated as an image and loaded from resourceUri itself.
            ImageUtil.loadImage(holder.itemView.getContext(), holder.imageView,
                    mediaResourceEntity.resourceUri, holder.vProgress);
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        if (getItem(position).isAudio()) {
            return 1;
        }
        return 0;
    }
}
