/*
 * Holds the views of one media grid cell, an image, a progress view and an audio text label,
 * looked up once by id and left public for callers to fill; it does no binding itself.
 */
package com.symeria.hermes.base.data.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeria.hermes.base.R;

public class MediaGridItemHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public TextView textView;
    public View vProgress;

    public MediaGridItemHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.iv_grid_item);
        vProgress = itemView.findViewById(R.id.v_grid_progress);
        textView = (TextView) itemView.findViewById(R.id.tv_audio_grid_item);
    }
}
