/*
 * Binds a list of campaign rows to RecyclerView cards that show the name, the scan date as
 * dd/MM/yyyy and the scanned image. setData replaces the whole list and redraws every row; until
 * then the adapter reports zero items.
 */
package com.symeria.augmenta.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.athena.ui.adapter.ClickableRecyclerViewAdapter;
import com.symeria.athena.utils.DateUtil;
import com.symeria.athena.utils.ImageUtil;
import com.symeria.augmenta.R;
import com.symeria.augmenta.data.adapter.viewholder.CampaignDataHolder;
import com.symeria.augmenta.data.room.entity.CampaignEntity;

import java.util.Date;
import java.util.List;

public class CampaignDataAdapter extends ClickableRecyclerViewAdapter<CampaignDataHolder> {

    private List<CampaignEntity> entities;

    public CampaignDataAdapter(Context context) {
        super(context);
    }

    @Override
    public CampaignDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View gridView = LayoutInflater.from(context).inflate(R.layout.holder_campaign_data, parent, false);
        return new CampaignDataHolder(gridView);
    }

    @Override
    public void onBindViewHolder(CampaignDataHolder holder, int position) {
        CampaignEntity entity = getItem(position);
        holder.tvTitle.setText(entity.name);
        // The Date constructor treats dateScanned as epoch milliseconds.
        holder.tvDate.setText(DateUtil.formatDateToString(new Date(entity.dateScanned), "dd/MM/yyyy"));
        ImageUtil.loadImage(context, holder.ivScannedImage, entity.scannedUrl);
    }

    @Override
    public int getItemCount() {
        // A null list, before the first setData or after setData(null), counts as empty, so
        // getItem is never reached.
        return entities != null ? entities.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The row's database uid serves as the item id.
        return getItem(position).uid;
    }

    public CampaignEntity getItem(int position) {
        return entities.get(position);
    }

    public void setData(List<CampaignEntity> entities) {
        // The list is kept by reference, so changes made to it later only appear after another
        // notify call.
        this.entities = entities;
        notifyDataSetChanged();
    }
}
