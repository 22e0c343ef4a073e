/*
 * Holds the title, date and image views of one campaign card. They are looked up once when the
 * holder is created, so each bind reuses them.
 */
package com.symeria.augmenta.data.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeria.augmenta.R;

public class CampaignDataHolder extends RecyclerView.ViewHolder {

    public TextView tvTitle;
    public TextView tvDate;
    public ImageView ivScannedImage;

    public CampaignDataHolder(View v) {
        super(v);
        tvTitle = v.findViewById(R.id.tv_holder_title);
        tvDate = v.findViewById(R.id.tv_holder_date);
        ivScannedImage = v.findViewById(R.id.iv_holder_image);
    }
}
