package com.symeria.hermes.base.data.adapter;

import android.content.Context;

import com.symeria.athena.ui.adapter.ClickableRecyclerViewAdapter;
import com.symeria.hermes.base.data.adapter.holder.BaseDataBindingHolder;
import com.symeria.hermes.base.data.room.entities.base.BaseRoomEntity;

import java.util.List;

/**
 *
 * Generalized adapter class holding a list of room entities with stable ids.
 * 
 * Make sure to override the onBindViewHolder method and assign the data in your type to the layout.
 * 
 *
 */
public abstract class DataBindingRecyclerViewAdapter<Type extends BaseRoomEntity> extends ClickableRecyclerViewAdapter<BaseDataBindingHolder> {

    protected List<Type> data = null;

    public DataBindingRecyclerViewAdapter(Context context) {
        super(context);
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (data != null) {
            itemCount = data.size();
        }
        return itemCount;
    }

    /**
     * Fetches a single item of the specified type from the collection by position
     */
    public Type getItem(int position) {
        return data.get(position);
    }

    /**
     * Assign the list of items and refresh the adapter
     */
    public void setData(List<Type> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Get the entire collection of data
     */
    public List<Type> getData() {
        return data;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).uid;
    }
}
